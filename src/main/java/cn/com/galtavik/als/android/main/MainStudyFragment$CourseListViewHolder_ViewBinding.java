/*
 * Fills a CourseListViewHolder's name field from the row view by id, requiring a TextView there,
 * and unbind sets it back to null; a second unbind throws IllegalStateException because the first
 * call clears the target reference.
 */
package cn.com.galtavik.als.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class MainStudyFragment$CourseListViewHolder_ViewBinding implements Unbinder {

    private MainStudyFragment.CourseListViewHolder target;

    @UiThread
    public MainStudyFragment$CourseListViewHolder_ViewBinding(MainStudyFragment.CourseListViewHolder target,
            View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.name,
                "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainStudyFragment.CourseListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
    }
}
