/*
 * Binds the views of a PracticeViewHolder's inflated row to its fields and later drops those
 * references. The constructor fills eight holder fields by resource id. unbind nulls the same
 * eight, so the holder no longer holds on to the view tree. unbind is meant to run once for each
 * binding.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class NewsPracticeFragment$PracticeViewHolder_ViewBinding implements Unbinder {
  private NewsPracticeFragment.PracticeViewHolder target;

  @UiThread
  public NewsPracticeFragment$PracticeViewHolder_ViewBinding(NewsPracticeFragment.PracticeViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a typed view of another class, makes the lookup throw with the quoted field
    // name in the message.
    target.mClickView = Utils.findRequiredView(source, R.id.click_layout, "field 'mClickView'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTvTotal'", TextView.class);
    target.mTvCorrect = Utils.findRequiredViewAsType(source, R.id.correct, "field 'mTvCorrect'", TextView.class);
    target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.wrong, "field 'mTvWrong'", TextView.class);
    target.mIvCourseType = Utils.findRequiredViewAsType(source, R.id.course_type, "field 'mIvCourseType'", ImageView.class);
    target.mIvUnread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'mIvUnread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPracticeFragment.PracticeViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClickView = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mTvTotal = null;
    target.mTvCorrect = null;
    target.mTvWrong = null;
    target.mIvCourseType = null;
    target.mIvUnread = null;
  }
}
