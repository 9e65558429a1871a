/*
 * Stand-in for the unserved library XRecyclerView: a RecyclerView whose adapter is wrapped with a
 * refresh header at position 0 and, when loading more is enabled, a load-more footer at the end.
 * Pulling down at the top refreshes; coming to rest at the end loads more. Only the members this
 * app calls.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The header and footer here are plain centred text views with fixed captions that collapse when
 * idle, unlike the library's arrow header and spinner footer. A pull does not stretch the header
 * under the finger either: it counts only on release, when the finger ends more than 80 dp below
 * where it went down at the top.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = -1001;
    private static final int TYPE_LOAD_MORE_FOOTER = -1002;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = newStateView(context);
        mFooterView = newStateView(context);
        showState(mHeaderView, null);
        showState(mFooterView, null);
    }

    private static TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the text, or collapses the view when there is none. */
    private void showState(TextView view, String text) {
        view.setText(text);
        int pad = text == null ? 0 : (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) showState(mFooterView, null);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** Refreshes as a pull down would; each call asks the listener again (e.g. after a child switch). */
    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null) {
            mRefreshing = true;
            showState(mHeaderView, "正在刷新…");
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        showState(mHeaderView, null);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        showState(mFooterView, null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mRefreshing || mWrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // 停在最后一项（加载更多的底部）时加载下一页
        if (last >= mWrapAdapter.getItemCount() - 2 && mWrapAdapter.mAdapter.getItemCount() > 0) {
            mLoadingMore = true;
            showState(mFooterView, "正在加载…");
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 在这里看手势：按下常被可点击的行接走，到不了 onTouchEvent
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过一定距离时刷新
                if (mDownY >= 0 && !mRefreshing && !canScrollVertically(-1)
                        && e.getRawY() - mDownY > 80 * getResources().getDisplayMetrics().density) {
                    refresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** Adds the header and the footer around the caller's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // 内部适配器的通知按原位置转发：调用方传给它的已是含刷新头的位置
            // （notifyItemChanged(pos + 1)、notifyItemChanged(getAdapterPosition())）
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        private boolean hasFooter() {
            return mLoadingMoreEnabled;
        }

        @Override
        public int getItemCount() {
            return 1 + mAdapter.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (hasFooter() && position == getItemCount() - 1) return TYPE_LOAD_MORE_FOOTER;
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                View view = viewType == TYPE_REFRESH_HEADER ? mHeaderView : mFooterView;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                return new ViewHolder(view) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH_HEADER && type != TYPE_LOAD_MORE_FOOTER) {
                mAdapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
