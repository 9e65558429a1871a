/*
 * Shows the current student's homework records in a RecyclerView, fetched 10 per page using the
 * inherited page counter mLoadPage. Pull refresh replaces mTaskRecordList with the fetched page,
 * while load more appends to it. Both advance mLoadPage on success and then switch between the
 * no-data and data views. Both also show the empty view without sending a request when no student
 * is set. showData attaches the adapter once and then redraws every row from the shared list.
 * Tapping a row opens its question list and marks the record read on the server.
 */
package cn.com.galtavik.als.android.news;

import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.HomeworkModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 作业记录列表
 */
public final class NewsHomeworkFragment extends BaseDataListFragment {

    private HomeworkAdapter mAdapter;
    /**
     * Shared by both network callbacks, the adapter and the view holders. It is null before the
     * first success, and then the adapter reports zero rows.
     */
    private List<HomeworkModel.TaskRecord> mTaskRecordList;

    public static NewsHomeworkFragment newInstance() {
        return new NewsHomeworkFragment();
    }

    @Override
    protected void doPullRefreshWork() {
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }
        mNetCall = NetConnector.getHomeworkList(mLoadPage, 10, new NetCallback<HomeworkModel>() {
            @Override
            public void onSuccess(HomeworkModel response) {
                // The counter advances only on success, so a failed request asks for the same page
                // next time.
                ++mLoadPage;
                if (mTaskRecordList != null) {
                    mTaskRecordList.clear();
                }
                // Replaces rather than appends, so after a refresh the list holds only this
                // response's records, or null.
                mTaskRecordList = response.getTaskRecords();
                if (mTaskRecordList == null || mTaskRecordList.size() == 0) {
                    showNoDataView();
                } else {
                    showDataView();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure leaves the list, the page counter and the shown view unchanged.
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void doLoadMoreWork() {
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }
        mNetCall = NetConnector.getHomeworkList(mLoadPage, 10, new NetCallback<HomeworkModel>() {
            @Override
            public void onSuccess(HomeworkModel response) {
                ++mLoadPage;
                if (mTaskRecordList == null) {
                    // Created on demand, so load more works even if no refresh has stored a list
                    // yet.
                    mTaskRecordList = new ArrayList<>();
                }
                // A page past the end may carry no list.
                if (response.getTaskRecords() != null) {
                    mTaskRecordList.addAll(response.getTaskRecords());
                }
                // Checks the accumulated list rather than this page alone, so an empty later page
                // keeps the earlier rows on screen.
                if (mTaskRecordList == null || mTaskRecordList.size() == 0) {
                    showNoDataView();
                } else {
                    showDataView();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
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
            // The layout manager and adapter are set only on the first call; later calls reuse
            // them and only redraw the rows.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new HomeworkAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    class HomeworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView mTvTitle;
        @BindView(R.id.time) TextView mTvTime;
        @BindView(R.id.status) ImageView mIvStatus;
        @BindView(R.id.unread) ImageView mIvUnread;

        HomeworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.click_layout)
        void onClickItem() {
            final int position = getAdapterPosition();
            final HomeworkModel.TaskRecord record = mTaskRecordList.get(position - 1);
            QuestionListActivity.startActivity(getActivity(), record.getId(), record.getStatus(), "", QuestionListActivity.API_TYPE_HOMEWORK);
            // The question list opens first, and the read mark is sent with argument 1. Only on
            // success is the local record flagged and its row redrawn, which hides the unread
            // icon. A failure leaves the row marked unread.
            NetConnector.markRead(record.getId(), 1, new NetCallback<ResponseMsg>() {
                @Override
                public void onSuccess(ResponseMsg response) {
                    record.setRead();
                    mAdapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // empty
                }
            });
        }
    }

    private class HomeworkAdapter extends RecyclerView.Adapter<HomeworkViewHolder> {
        /**
         * Indexed by status minus 1, so statuses 1 to 4 map, in order, to these four icons.
         */
        @DrawableRes private final int[] DRAWABLES = {
                R.mipmap.ic_homework_seen,
                R.mipmap.ic_homework_part_seen,
                R.mipmap.ic_homework_not_seen,
                R.mipmap.ic_homework_not_done
        };

        @Override
        public int getItemCount() {
            return mTaskRecordList != null ? mTaskRecordList.size() : 0;
        }

        @Override
        public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.homework_item_view, parent, false);
            return new HomeworkViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(HomeworkViewHolder holder, int position) {
            HomeworkModel.TaskRecord record = mTaskRecordList.get(position);

            // 发布时间
            SimpleDateFormat startDf = new SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE);
            // Publish, end and submit times are all read as milliseconds since the epoch. The
            // publish date shows only month and day, while the end time also shows the year and
            // the clock time.
            String startTime = startDf.format(new Date(record.getPublishTime()));

            // 截止时间
            SimpleDateFormat endDf = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE);
            String endTime = endDf.format(new Date(record.getEndTime()));

            // The title reads: publish date, the record title, the end time inside full-width
            // brackets, then the question count.
            holder.mTvTitle.setText(startTime + record.getTitle() + "（截止日期" + endTime + "）共" +
                    record.getQuestionCount() + "道题");
            // Rows with status 4 show no submit time; every other status shows the formatted
            // submit time.
            if (record.getStatus() == 4) {
                holder.mTvTime.setText(null);
            } else {
                SimpleDateFormat submitDf = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE);
                String submitTime = submitDf.format(new Date(record.getSubmitTime()));
                holder.mTvTime.setText("提交时间：" + submitTime);
            }
            holder.mIvStatus.setImageResource(getStatusDrawable(record.getStatus()));
            // The unread marker is visible only while isRead returns false.
            holder.mIvUnread.setVisibility(record.isRead() ? View.GONE : View.VISIBLE); // 未阅读
        }

        @DrawableRes
        private int getStatusDrawable(int status) {
            // Example: status 2 gives index 1, the part-seen icon, and status 4 gives index 3, the
            // not-done icon.
            return DRAWABLES[status - 1];
        }
    }
}
