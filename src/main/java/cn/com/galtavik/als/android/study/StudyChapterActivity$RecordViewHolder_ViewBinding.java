/*
 * Connects a record row's views to its holder: the constructor finds the text view and the divider
 * in the row view by id and stores them in the holder's fields. unbind later sets those fields
 * back to null. Each lookup throws if the id is missing from the row, and unbind may run only
 * once.
 */
package cn.com.galtavik.als.android.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class StudyChapterActivity$RecordViewHolder_ViewBinding implements Unbinder {
  private StudyChapterActivity.RecordViewHolder target;

  @UiThread
  public StudyChapterActivity$RecordViewHolder_ViewBinding(StudyChapterActivity.RecordViewHolder target,
      View source) {
    this.target = target;

    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTvRecord'", TextView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.divider, "field 'mDividerView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    StudyChapterActivity.RecordViewHolder target = this.target;
    // A second unbind finds target already null and throws here, so the holder's fields are
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRecord = null;
    target.mDividerView = null;
  }
}
