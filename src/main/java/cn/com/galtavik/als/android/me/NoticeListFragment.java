package cn.com.galtavik.als.android.me;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.NoticeModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通知列表：下拉刷新替换列表，加载更多追加到末尾
 */
public final class NoticeListFragment extends BaseDataListFragment {

    private NoticeAdapter mAdapter;
    private List<NoticeModel.Notice> mNoticeList;

    @Override
    protected void doPullRefreshWork() {
        loadNotices(true);
    }

    @Override
    protected void doLoadMoreWork() {
        loadNotices(false);
    }

    private void loadNotices(final boolean refresh) {
        mNetCall = NetConnector.getNoticeList(mLoadPage, LOAD_PAGE_SIZE, new NetCallback<NoticeModel>() {
            @Override
            public void onSuccess(NoticeModel model) {
                // 页码只在成功后增加
                ++mLoadPage;
                if (refresh || mNoticeList == null) {
                    mNoticeList = new ArrayList<>();
                }
                if (model.getData() != null) {
                    mNoticeList.addAll(model.getData());
                }
                if (mNoticeList.isEmpty()) {
                    showNoDataView();
                } else {
                    showDataView();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                // 已有数据时保留列表，只结束刷新动画
                if (mNoticeList == null || mNoticeList.isEmpty()) {
                    showNetFailedView();
                } else {
                    showDataView();
                }
            }
        });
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
            mAdapter = new NoticeAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_title) TextView mTvTitle;
        @BindView(R.id.notice_time) TextView mTvTime;
        @BindView(R.id.notice_publisher) TextView mTvPublisher;
        @BindView(R.id.notice_content) TextView mTvContent;
        @BindView(R.id.notice_unread) View mUnreadView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.notice_item_layout)
        void onClickItem() {
            // XRecyclerView 在位置 0 放了刷新头，数据下标要减 1
            int position = getAdapterPosition() - 1;
            if (position < 0) {
                return;
            }
            final NoticeModel.Notice notice = mNoticeList.get(position);
            new AlertDialog.Builder(getContext())
                    .setTitle(notice.getTitle())
                    .setMessage(notice.getContent())
                    .setPositiveButton(R.string.notice_dialog_close, null)
                    .show();

            if (notice.isRead()) {
                return;
            }
            // 标记失败时红点保留
            NetConnector.markRead(notice.getId(), 5, new NetCallback<ResponseMsg>() {
                @Override
                public void onSuccess(ResponseMsg response) {
                    notice.setRead();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() instanceof NoticeListActivity) {
                        ((NoticeListActivity) getActivity()).onNoticeRead();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // empty
                }
            });
        }
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);

        @Override
        public int getItemCount() {
            return mNoticeList != null ? mNoticeList.size() : 0;
        }

        @Override
        public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.notice_item_view, parent, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoticeViewHolder holder, int position) {
            NoticeModel.Notice notice = mNoticeList.get(position);
            holder.mTvTitle.setText(notice.getTitle());
            holder.mTvTime.setText(mDateFormat.format(new Date(notice.getPubTime())));
            // 发布人姓名可能为空，为空时不显示这一行
            String publisher = notice.getPublisherName();
            holder.mTvPublisher.setVisibility(TextUtils.isEmpty(publisher) ? View.GONE : View.VISIBLE);
            holder.mTvPublisher.setText(getString(R.string.notice_publisher, publisher));
            holder.mTvContent.setText(notice.getContent());
            holder.mUnreadView.setVisibility(notice.isRead() ? View.GONE : View.VISIBLE);
        }
    }
}
