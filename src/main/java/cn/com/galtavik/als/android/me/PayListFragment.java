package cn.com.galtavik.als.android.me;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.PayModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 代付请求列表：下拉刷新替换列表，加载更多追加到末尾
 */
public final class PayListFragment extends BaseDataListFragment {

    private PayAdapter mAdapter;
    private List<PayModel.PayMsg> mPayList;

    @Override
    protected void doPullRefreshWork() {
        loadPayList(true);
    }

    @Override
    protected void doLoadMoreWork() {
        loadPayList(false);
    }

    private void loadPayList(final boolean refresh) {
        mNetCall = NetConnector.getPayList(mLoadPage, LOAD_PAGE_SIZE, new NetCallback<PayModel>() {
            @Override
            public void onSuccess(PayModel model) {
                // 页码只在成功后增加
                ++mLoadPage;
                if (refresh || mPayList == null) {
                    mPayList = new ArrayList<>();
                }
                if (model.getPayMsg() != null) {
                    mPayList.addAll(model.getPayMsg());
                }
                if (mPayList.isEmpty()) {
                    showNoDataView();
                } else {
                    showDataView();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                // 已有数据时保留列表，只结束刷新动画
                if (mPayList == null || mPayList.isEmpty()) {
                    showNetFailedView();
                } else {
                    showDataView();
                }
            }
        });
    }

    /**
     * 支付成功后由 PayListActivity 调用，position 为数据下标
     */
    void onPaid(int position) {
        if (mPayList == null || position < 0 || position >= mPayList.size()) {
            return;
        }
        mPayList.get(position).setPaid();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean shouldLoadmore() {
        return true;
    }

    @Override
    protected boolean shouldPullRefresh() {
        return true;
    }

    @Override
    protected boolean syncInitialRefreshData() {
        return true;
    }

    @Override
    protected void actionBeforeInitRefreshData() {
        // empty
    }

    @Override
    protected void showData() {
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new PayAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pay_child_name) TextView mTvName;
        @BindView(R.id.pay_time) TextView mTvTime;
        @BindView(R.id.pay_video_name) TextView mTvVideoName;
        @BindView(R.id.pay_coins) TextView mTvCoins;
        @BindView(R.id.pay_fee) TextView mTvFee;
        @BindView(R.id.pay_status) TextView mTvStatus;
        @BindView(R.id.pay_unread) View mUnreadView;

        PayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.pay_item_layout)
        void onClickItem() {
            // XRecyclerView 在位置 0 放了刷新头，数据下标要减 1
            int position = getAdapterPosition() - 1;
            if (position < 0 || getActivity() == null) {
                return;
            }
            final PayModel.PayMsg payMsg = mPayList.get(position);
            PayDetailActivity.startActivityForResult(getActivity(), payMsg, position,
                    PayListActivity.REQ_CODE_PAY_DETAIL);

            if (payMsg.isRead()) {
                return;
            }
            // 详情页不等待标记结果；标记失败时红点保留
            NetConnector.markRead(payMsg.getId(), 6, new NetCallback<ResponseMsg>() {
                @Override
                public void onSuccess(ResponseMsg response) {
                    payMsg.setRead();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() instanceof PayListActivity) {
                        ((PayListActivity) getActivity()).onPayRead();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // empty
                }
            });
        }
    }

    private class PayAdapter extends RecyclerView.Adapter<PayViewHolder> {
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);

        @Override
        public int getItemCount() {
            return mPayList != null ? mPayList.size() : 0;
        }

        @Override
        public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_item_view, parent, false);
            return new PayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PayViewHolder holder, int position) {
            PayModel.PayMsg payMsg = mPayList.get(position);
            holder.mTvName.setText(payMsg.getName());
            holder.mTvTime.setText(mDateFormat.format(new Date(payMsg.getCreateTime())));
            holder.mTvVideoName.setText(getString(R.string.pay_item_video, payMsg.getVideoName()));
            holder.mTvCoins.setText(getString(R.string.pay_item_coins, payMsg.getCoins()));
            holder.mTvFee.setText(getString(R.string.pay_item_fee, payMsg.getFee()));
            holder.mTvStatus.setText(payMsg.isPaid() ? R.string.pay_status_paid : R.string.pay_status_unpaid);
            holder.mTvStatus.setTextColor(ContextCompat.getColor(getContext(),
                    payMsg.isPaid() ? R.color.screens_paid : R.color.screens_unpaid));
            holder.mUnreadView.setVisibility(payMsg.isRead() ? View.GONE : View.VISIBLE);
        }
    }
}
