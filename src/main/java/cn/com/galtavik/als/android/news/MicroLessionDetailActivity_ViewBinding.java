/*
 * Connects the annotated fields of MicroLessionDetailActivity and its play-area click handler to
 * views looked up by id, and undoes that connection in unbind. The base binding runs first in the
 * constructor and last in unbind, so inherited fields are bound before this class's own fields and
 * released after them.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class MicroLessionDetailActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    private MicroLessionDetailActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View view2131230802;

    @UiThread
    public MicroLessionDetailActivity_ViewBinding(MicroLessionDetailActivity target) {
        // Uses the window's decor view as the root, so each id is searched for across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MicroLessionDetailActivity_ViewBinding(final MicroLessionDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, fails here with the
        // field name in the message.
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mIvThumb'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mRatingView = Utils.findRequiredView(source, R.id.rating, "field 'mRatingView'");
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mTvDuration'", TextView.class);
        target.mTvWatchTimes = Utils.findRequiredViewAsType(source, R.id.watch_times, "field 'mTvWatchTimes'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mTvPrice'", TextView.class);
        target.mTvSuitablePeople = Utils.findRequiredViewAsType(source, R.id.suitable_people, "field 'mTvSuitablePeople'", TextView.class);
        target.mTvStudyGoal = Utils.findRequiredViewAsType(source, R.id.study_goal, "field 'mTvStudyGoal'", TextView.class);
        target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mTvIntroduction'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTvTeacherName'", TextView.class);
        target.mTvTeacherIntroduction = Utils.findRequiredViewAsType(source, R.id.teacher_introduction, "field 'mTvTeacherIntroduction'", TextView.class);

        view2131230802 = Utils.findRequiredView(source, R.id.click_play_layout, "method 'onClickPlayLayout'");
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap runs onClickPlayLayout once.
        view2131230802.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPlayLayout();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local first, so the field can be cleared before the view fields
        // are nulled through the local.
        MicroLessionDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvThumb = null;
        target.mTvTitle = null;
        target.mRatingView = null;
        target.mTvDuration = null;
        target.mTvWatchTimes = null;
        target.mTvTime = null;
        target.mTvPrice = null;
        target.mTvSuitablePeople = null;
        target.mTvStudyGoal = null;
        target.mTvIntroduction = null;
        target.mTvTeacherName = null;
        target.mTvTeacherIntroduction = null;

        // Removes the listener before dropping the reference, so the view no longer calls back
        // into a released activity.
        view2131230802.setOnClickListener(null);
        view2131230802 = null;

        super.unbind();
    }
}
