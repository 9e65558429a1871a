/*
 * Connects the chapter screen's views to the activity. The constructor first lets the base binding
 * bind its views, then finds the progress ring, the three rate texts, the list title and the
 * record list by id and stores them in the activity's fields. unbind nulls these fields and then
 * calls the base unbind. Each lookup throws if the id is missing or the view has another type.
 */
package cn.com.galtavik.als.android.study;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.views.CircleProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class StudyChapterActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
    private StudyChapterActivity target;

    @UiThread
    public StudyChapterActivity_ViewBinding(StudyChapterActivity target) {
        // With no view given, lookups run against the window's decor view, which holds the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyChapterActivity_ViewBinding(final StudyChapterActivity target, final View source) {
        super(target, source);
        this.target = target;
        target.mPbStudy = Utils.findRequiredViewAsType(source, R.id.study_progress, "field 'mPbStudy'", CircleProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.study_progress_text, "field 'mTvProgress'", TextView.class);
        target.mTvMaxProgress = Utils.findRequiredViewAsType(source, R.id.max_class_progress, "field 'mTvMaxProgress'", TextView.class);
        target.mTvAverageProgress = Utils.findRequiredViewAsType(source, R.id.average_class_progress, "field 'mTvAverageProgress'", TextView.class);
        target.mTvListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mTvListTitle'", TextView.class);
        target.mRvStudyRecord = Utils.findRequiredViewAsType(source, R.id.study_record_list, "field 'mRvStudyRecord'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        final StudyChapterActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before the fields, so a repeated unbind fails the null check above.
        this.target = null;
        target.mPbStudy = null;
        target.mTvProgress = null;
        target.mTvMaxProgress = null;
        target.mTvAverageProgress = null;
        target.mTvListTitle = null;
        target.mRvStudyRecord = null;
        super.unbind();
    }
}
