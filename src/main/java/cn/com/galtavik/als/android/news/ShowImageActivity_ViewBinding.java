/*
 * Binds ShowImageActivity's ViewPager after the base class has bound the fields it inherits, and
 * releases it again in unbind.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class ShowImageActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  private ShowImageActivity target;

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target) {
    // For an activity the source is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVpImages = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVpImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShowImageActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpImages = null;

    // The base bindings are released after this class releases its own.
    super.unbind();
  }
}
