/*
 * Fills a CourseContentViewHolder's name text, progress text and progress bar fields by looking
 * each one up by id in the row view. Each lookup must find a view of the named type. unbind sets
 * those fields back to null.
 */
package cn.com.galtavik.als.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class MainStudyFragment$CourseContentViewHolder_ViewBinding implements Unbinder {

    private MainStudyFragment.CourseContentViewHolder target;

    @UiThread
    public MainStudyFragment$CourseContentViewHolder_ViewBinding(MainStudyFragment.CourseContentViewHolder target,
            View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.news_course_name,
                "field 'mTvName'", TextView.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.news_course_progress_text,
                "field 'mTvProgress'", TextView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.news_course_progress,
                "field 'mPbProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainStudyFragment.CourseContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so a second unbind call throws
        // instead of running again.
        this.target = null;

        target.mTvName = null;
        target.mTvProgress = null;
        target.mPbProgress = null;
    }
}
