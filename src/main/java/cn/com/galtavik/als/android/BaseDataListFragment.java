/*
 * Base for a list screen built on an XRecyclerView that shows one of four sibling views at a time:
 * loading, network failure, no data, or the list itself. Subclasses answer the abstract hooks and
 * do the actual fetching. A pull-to-refresh or load-more gesture sets a flag and calls the
 * matching do*Work hook. The subclass then calls one of the show*View methods, which ends
 * whichever animation the flag marks. A local broadcast about the current student changing reruns
 * the same startup path. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView.
 */
package cn.com.galtavik.als.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.galtavik.als.android.utility.StudentUtility;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class BaseDataListFragment extends BaseFragment {
    protected static final int LOAD_PAGE_SIZE = 10;

    @BindView(R.id.layout_loading)
    View mLoadingView;
    @BindView(R.id.layout_loading_net_failed)
    View mNetFailedView;
    @BindView(R.id.layout_loading_no_data)
    View mNoDataView;
    @BindView(R.id.listview)
    protected XRecyclerView mRecyclerView;

    /**
     * These two flags record which XRecyclerView animation is still running. Each show*View method
     * calls the matching complete method and clears the flag, so each animation is ended only
     * once.
     */
    protected boolean mIsPullRefresh = false;
    protected boolean mIsLoadMore = false;
    /**
     * Both refresh paths reset this to 1. Nothing in this class advances it for load-more.
     */
    protected int mLoadPage;
    private BroadcastReceiver mChildReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_data_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclass hooks decide which gestures the list accepts, before the listener is
        // attached.
        mRecyclerView.setPullRefreshEnabled(shouldPullRefresh());
        mRecyclerView.setLoadingMoreEnabled(shouldLoadmore());
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // A pull refresh always restarts from the first page.
                mLoadPage = 1;
                doPullRefreshWork();
            }

            @Override
            public void onLoadMore() {
                mIsLoadMore = true;
                doLoadMoreWork();
            }
        });

        // 注册本地广播，学生切换之后需要刷新列表
        mChildReceiver = new OnChildViewedSetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.child_current_viewed_changed));
        // The receiver is registered for this view's lifetime and released in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mChildReceiver, intentFilter);

        // With no current student, no request is made and the empty view is shown at once.
        if (StudentUtility.getCurrentStudent() == null) {
            // 如果没有学生信息，显示无数据界面
            showNoDataView();
        } else {
            actionBeforeInitRefreshData();
            // When the subclass declines an initial refresh, the four views keep whatever
            // visibility the layout gives them until the user pulls.
            if (syncInitialRefreshData()) {
                // The flag is set ahead of time so that the show*View call after the data arrives
                // also ends the programmatic refresh with refreshComplete.
                mIsPullRefresh = true;
                refreshData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mChildReceiver);
    }

    @SuppressLint("StaticFieldLeak")
    protected void refreshData() {
        // Only the loading view stays visible while the first page loads.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        mLoadPage = 1;
        // The fetch is started through the list's own refresh rather than by calling
        // doPullRefreshWork directly.
        mRecyclerView.refresh();
    }

    protected void showDataView() {
        mLoadingView.setVisibility(View.GONE);
        mNetFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
            mIsPullRefresh = false;
        }

        if (mIsLoadMore) {
            mRecyclerView.loadMoreComplete();
            mIsLoadMore = false;
        }

        // showData runs only after the list is visible. The no-data and failure paths never reach
        // it.
        showData();
    }

    protected void showNoDataView() {
        mLoadingView.setVisibility(View.GONE);
        mNetFailedView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
            mIsPullRefresh = false;
        }

        if (mIsLoadMore) {
            mRecyclerView.loadMoreComplete();
            mIsLoadMore = false;
        }
    }

    protected void showNetFailedView() {
        mLoadingView.setVisibility(View.GONE);
        mNetFailedView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
            mIsPullRefresh = false;
        }

        if (mIsLoadMore) {
            mRecyclerView.loadMoreComplete();
            mIsLoadMore = false;
        }
    }

    /**
     * 数据刷新前需要执行的动作，比如清空数据源
     */
    protected abstract void actionBeforeInitRefreshData();

    /**
     * 在子类中标识是否需要下拉刷新
     * @return true-启用下拉刷新 false-禁用下拉刷新
     */
    protected abstract boolean shouldPullRefresh();

    /**
     * 在子类中标识是否需要加载更多
     * @return true-启用加载更多 false-禁用加载更多
     */
    protected abstract boolean shouldLoadmore();

    /**
     * 是否在初始化时立即刷新数据
     * @return true-启用第一次刷新 false-等待用户自己触发下拉刷新
     */
    protected abstract boolean syncInitialRefreshData();

    /**
     * 刷新正在显示的数据
     */
    protected abstract void showData();

    /**
     * 下拉刷新动作
     */
    protected abstract void doPullRefreshWork();

    /**
     * 加载更多动作
     */
    protected abstract void doLoadMoreWork();

    private class OnChildViewedSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view fields are null once the bindings are cleared, so a broadcast arriving
            // without bound views is ignored instead of touching null views.
            if (mLoadingView != null) {
                actionBeforeInitRefreshData();
                if (syncInitialRefreshData()) {
                    mIsPullRefresh = true;
                    refreshData();
                }
            }
        }
    }
}
