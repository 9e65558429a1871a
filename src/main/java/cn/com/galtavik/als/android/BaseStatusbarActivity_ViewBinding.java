package cn.com.galtavik.als.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds BaseStatusbarActivity's three optional views. The one-argument constructor searches the
 * window's decor view, and a missing view leaves its field null instead of failing.
 */
public class BaseStatusbarActivity_ViewBinding implements Unbinder {
  private BaseStatusbarActivity target;

  @UiThread
  public BaseStatusbarActivity_ViewBinding(BaseStatusbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseStatusbarActivity_ViewBinding(BaseStatusbarActivity target, View source) {
    this.target = target;

    // The root only needs to be a View, so a plain lookup without a type cast is enough.
    target.mRootView = source.findViewById(R.id.layout_rootview);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseStatusbarActivity target = this.target;
    // Bindings can be cleared only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mToolbar = null;
    target.mTitleView = null;
  }
}
