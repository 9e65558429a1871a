/*
 * Binds the views of a MicroLessionViewHolder's inflated row to its fields and later drops those
 * references. The constructor fills seven holder fields by resource id. unbind nulls the same
 * seven, so the holder no longer holds on to the view tree. unbind is meant to run once for each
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

public class NewsMicroLessionFragment$MicroLessionViewHolder_ViewBinding implements Unbinder {
  private NewsMicroLessionFragment.MicroLessionViewHolder target;

  @UiThread
  public NewsMicroLessionFragment$MicroLessionViewHolder_ViewBinding(NewsMicroLessionFragment.MicroLessionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source. The typed lookups also throw if the view
    // is not of the given class, and the quoted field name appears in the error, so layout and
    // holder must agree.
    target.mClickView = Utils.findRequiredView(source, R.id.click_layout, "field 'mClickView'");
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mIvThumb'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mTvDuration'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
    target.mIvUnread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'mIvUnread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsMicroLessionFragment.MicroLessionViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClickView = null;
    target.mIvThumb = null;
    target.mTvTitle = null;
    target.mTvTeacher = null;
    target.mTvDuration = null;
    target.mTvTime = null;
    target.mIvUnread = null;
  }
}
