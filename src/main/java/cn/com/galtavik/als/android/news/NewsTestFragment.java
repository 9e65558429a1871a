/*
 * Shows the current student's test records as a paged list, using the refresh and load-more flow
 * of BaseDataListFragment. Pull refresh and load more both ask NetConnector for ten records at
 * page mLoadPage and advance the page on success. A refresh replaces mTaskRecordList and a load
 * more appends to it; the adapter reads that list directly. showData creates the adapter once and
 * afterwards only notifies it. Tapping a row opens QuestionListActivity for that record and then
 * reports it as read in the background.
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

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.TestModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NewsTestFragment extends BaseDataListFragment {

    /**
     * Created on the first showData call and reused after that.
     */
    private TestAdapter mAdapter;
    /**
     * Shared by both network callbacks and the adapter, and null until a first successful
     * response. A refresh may also set it to null if the response carries no list.
     */
    private List<TestModel.TaskRecord> mTaskRecordList;

    public static NewsTestFragment newInstance() {
        return new NewsTestFragment();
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
        // do nothing
    }

    /**
     * With no current student the empty view is shown and no request is sent.
     */
    @Override
    protected void doPullRefreshWork() {

        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }

        mNetCall = NetConnector.getTestList(mLoadPage, 10, new NetCallback<TestModel>() {
            @Override
            public void onSuccess(TestModel model) {

                // The page advances only after a successful response, so the next load more asks
                // for the page after this one.
                mLoadPage++;
                // The old list is emptied and then replaced by the response's list, which may be
                // null or empty.
                if (mTaskRecordList != null) {
                    mTaskRecordList.clear();
                }
                mTaskRecordList = model.getTaskRecords();
                if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                    showDataView();
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure only the message is shown, and both the page and the current list
                // stay as they were.
                showToast(message);
            }
        });

    }

    @Override
    protected void doLoadMoreWork() {

        // Same guard as the refresh: with no current student nothing is requested.
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }

        mNetCall = NetConnector.getTestList(mLoadPage, 10, new NetCallback<TestModel>() {
            @Override
            public void onSuccess(TestModel model) {

                mLoadPage++;
                // Covers a load more that succeeds before any refresh has set the list.
                if (mTaskRecordList == null) {
                    mTaskRecordList = new ArrayList<>();
                }
                // A page past the end may carry no list.
                if (model.getTaskRecords() != null) {
                    mTaskRecordList.addAll(model.getTaskRecords());
                }
                // The empty view appears only when no page so far has supplied a record.
                if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                    showDataView();
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * The first call gives mRecyclerView a vertical linear layout and the adapter. Later calls
     * only notify, so the rows are read again from mTaskRecordList.
     */
    @Override
    protected void showData() {
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new TestAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The view fields are filled by ButterKnife.bind in the constructor and must exist in
     * test_item_view.
     */
    static class TestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.click_layout)
        View mClickView;
        @BindView(R.id.title)
        TextView mTvTitle;
        @BindView(R.id.time)
        TextView mTvTime;
        @BindView(R.id.status)
        ImageView mIvStatus;
        @BindView(R.id.unread)
        ImageView mIvUnread;

        TestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reads the fragment's mTaskRecordList at each call, so its row count and contents follow
     * whatever the callbacks last stored there.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

        /**
         * Status icons ordered by 1-based status: status 1 uses the first entry and status 4 the
         * last.
         */
        @DrawableRes
        private final int[] DRAWABLES = {
                R.mipmap.ic_homework_seen, R.mipmap.ic_homework_part_seen,
                R.mipmap.ic_homework_not_seen, R.mipmap.ic_homework_not_done
        };

        @Override
        public int getItemCount() {
            // A null list, before the first successful load, shows zero rows.
            if (mTaskRecordList != null) {
                return mTaskRecordList.size();
            } else {
                return 0;
            }
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent but not attached to it, because RecyclerView
            // attaches it itself.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.test_item_view, parent, false);
            return new TestViewHolder(v);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(TestViewHolder holder, int position) {
            final TestModel.TaskRecord taskRecord = mTaskRecordList.get(position);
            // Dates use the Simplified Chinese locale and the device's default time zone. The
            // title line joins the publish month and day, the title, the deadline, the question
            // count and the score.
            String startDateString = new SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE).format(new Date(taskRecord.getPublishTime()));
            String endDateString = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(taskRecord.getEndTime()));
            holder.mTvTitle.setText(startDateString + taskRecord.getTitle() + "（截止日期" + endDateString + "）共" +
                    taskRecord.getQuestionCount() + "道题，得分" + taskRecord.getScore() + "分");
            // Status 4 clears the time line; any other status shows the submit time.
            if (taskRecord.getStatus() != 4) { // not complete
                String submitTimeString = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(taskRecord.getSubmitTime()));
                holder.mTvTime.setText("提交时间：" + submitTimeString);
            } else {
                holder.mTvTime.setText(null);
            }
            // For example, status 2 maps to index 1 and shows ic_homework_part_seen.
            holder.mIvStatus.setImageResource(getStatusDrawable(taskRecord.getStatus()));
            // The unread marker shows only while the record is not marked read.
            holder.mIvUnread.setVisibility(taskRecord.isRead() ? View.GONE : View.VISIBLE);

            // The row's position goes into the tag, and the click handler reads it back at click
            // time to find its record in the current list.
            holder.mClickView.setTag(position);
            holder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (int) v.getTag();
                    final TestModel.TaskRecord record = mTaskRecordList.get(position);
                    // The question list opens first; the read report below runs without delaying
                    // the navigation.
                    QuestionListActivity.startActivity(getActivity(), record.getId(), record.getStatus(), "", QuestionListActivity.API_TYPE_TEST);

                    NetConnector.markRead(record.getId(), 3, new NetCallback<ResponseMsg>() {
                        @Override
                        public void onSuccess(ResponseMsg responseMsg) {
                            // The flag is set locally only after the server accepts the read mark,
                            // and then the adapter is asked to redraw.
                            record.setRead();
                            mAdapter.notifyItemChanged(position + 1);
                        }

                        // A failed read mark is ignored, so the record stays unread locally and
                        // keeps its marker.
                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
            });
        }

        /**
         * Turns a 1-based status into a drawable id; for example, status 3 gives index 2, which is
         * ic_homework_not_seen.
         */
        @DrawableRes
        private int getStatusDrawable(int status) {
            return DRAWABLES[status - 1];
        }
    }
}
