/*
 * Binds the five views of one test list row onto a TestViewHolder and later clears them. The
 * constructor looks up each required view by id in the row's source view and fails at once if an
 * id is missing or has the wrong type. unbind nulls the same fields, so the row's views can be
 * released.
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

public class NewsTestFragment$TestViewHolder_ViewBinding implements Unbinder {
  private NewsTestFragment.TestViewHolder target;

  @UiThread
  public NewsTestFragment$TestViewHolder_ViewBinding(NewsTestFragment.TestViewHolder target,
      View source) {
    this.target = target;

    target.mClickView = Utils.findRequiredView(source, R.id.click_layout, "field 'mClickView'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mIvStatus'", ImageView.class);
    target.mIvUnread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'mIvUnread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTestFragment.TestViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.mClickView = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mIvStatus = null;
    target.mIvUnread = null;
  }
}
