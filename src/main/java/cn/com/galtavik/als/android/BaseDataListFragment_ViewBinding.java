/*
 * Connects BaseDataListFragment's four view fields to views found under a source view. The
 * constructor fills them, and unbind clears them again, which can only happen once.
 */
package cn.com.galtavik.als.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BaseDataListFragment_ViewBinding implements Unbinder {
  private BaseDataListFragment target;

  @UiThread
  public BaseDataListFragment_ViewBinding(BaseDataListFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception when the id is missing, so a layout without any of
    // these four views cannot bind.
    target.mLoadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
    target.mNetFailedView = Utils.findRequiredView(source, R.id.layout_loading_net_failed, "field 'mNetFailedView'");
    target.mNoDataView = Utils.findRequiredView(source, R.id.layout_loading_no_data, "field 'mNoDataView'");
    // The list view is also cast to XRecyclerView during lookup.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDataListFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mNetFailedView = null;
    target.mNoDataView = null;
    target.mRecyclerView = null;
  }
}
