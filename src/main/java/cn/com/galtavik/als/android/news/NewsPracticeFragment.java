/*
 * Shows the current student's PracticeModel task records as a paged list, fetched ten at a time.
 * The pull-refresh and load-more callbacks share mLoadPage and mTaskRecordList: refresh replaces
 * the list, load-more appends to it, and both advance the page counter only on success.
 * PracticeAdapter reads that same field to draw each row, with its submit time, course icon and
 * colored total, correct and wrong counts. A tap opens QuestionListActivity for the record and
 * then asks the server to mark it read, clearing the unread marker once the server confirms.
 */
package cn.com.galtavik.als.android.news;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.PracticeModel;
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
 * 练习题消息
 */
public final class NewsPracticeFragment extends BaseDataListFragment {

    /**
     * Created on the first showData call and reused afterwards.
     */
    private PracticeAdapter mAdapter;
    /**
     * Null until the first successful fetch. The adapter always reads this field, so replacing it
     * is enough to switch what the rows show.
     */
    private List<PracticeModel.TaskRecord> mTaskRecordList;

    public static NewsPracticeFragment newInstance() {
        return new NewsPracticeFragment();
    }

    @Override
    protected void doPullRefreshWork() {
        // With no current student, nothing is requested and the empty view is shown.
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
        } else {
            // Asks for page mLoadPage with ten records per page, and keeps the call in mNetCall.
            mNetCall = NetConnector.getPracticeList(
                    mLoadPage,
                    10,
                    new NetCallback<PracticeModel>() {
                        @Override
                        public void onSuccess(PracticeModel practiceModel) {
                            // The counter advances on every success, including pages that hold no
                            // records.
                            mLoadPage++;
                            if (mTaskRecordList != null) {
                                // The old list is emptied, and then the field takes the response's
                                // list, which may be null and then leads to the empty view.
                                mTaskRecordList.clear();
                            }
                            mTaskRecordList = practiceModel.getTaskRecords();
                            if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                                showDataView();
                            } else {
                                showNoDataView();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // On failure only a toast appears, and list and page stay unchanged,
                            // so the next attempt asks for the same page.
                            showToast(error);
                        }
                    });
        }
    }

    @Override
    protected void doLoadMoreWork() {
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
        } else {
            mNetCall = NetConnector.getPracticeList(
                    mLoadPage,
                    10,
                    new NetCallback<PracticeModel>() {
                        @Override
                        public void onSuccess(PracticeModel practiceModel) {
                            mLoadPage++;
                            // Load-more may finish before any refresh has set the list, so it
                            // starts from an empty one.
                            if (mTaskRecordList == null) {
                                mTaskRecordList = new ArrayList<>();
                            }
                            // New records are appended, so rows stay in page order.
                            // A page past the end may carry no list.
                            if (practiceModel.getTaskRecords() != null) {
                                mTaskRecordList.addAll(practiceModel.getTaskRecords());
                            }
                            if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                                showDataView();
                            } else {
                                showNoDataView();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            showToast(error);
                        }
                    });
        }
    }

    @Override
    protected boolean syncInitialRefreshData() {
        return true;
    }

    @Override
    protected void actionBeforeInitRefreshData() {

    }

    @Override
    protected void showData() {
        // The adapter and layout manager are set up once; later calls only report that every row
        // may have changed.
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new PracticeAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean shouldPullRefresh() {
        return true;
    }

    @Override
    protected boolean shouldLoadmore() {
        return true;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    static class PracticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.click_layout)
        View mClickView;
        @BindView(R.id.unread)
        ImageView mIvUnread;
        @BindView(R.id.course_type)
        ImageView mIvCourseType;
        @BindView(R.id.time)
        TextView mTvTime;
        @BindView(R.id.title)
        TextView mTvTitle;
        @BindView(R.id.total)
        TextView mTvTotal;
        @BindView(R.id.correct)
        TextView mTvCorrect;
        @BindView(R.id.wrong)
        TextView mTvWrong;

        PracticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class PracticeAdapter extends RecyclerView.Adapter<PracticeViewHolder> {

        /**
         * Course icons indexed by course id minus one, so ids 1 to 9 cover the nine entries.
         */
        @DrawableRes
        private final int[] DRAWABLE_IDS = new int[]{
                R.mipmap.ic_course_type_shuxue,     // 数学
                R.mipmap.ic_course_type_yuwen,      // 语文
                R.mipmap.ic_course_type_wuli,       // 物理
                R.mipmap.ic_course_type_huaxue,     // 化学
                R.mipmap.ic_course_type_shengwu,    // 生物
                R.mipmap.ic_course_type_lishi,      // 历史
                R.mipmap.ic_course_type_dili,       // 地理
                R.mipmap.ic_course_type_zhengzhi,   // 政治
                R.mipmap.ic_course_type_yingyu      // 英语
        };

        @Override
        public int getItemCount() {
            // Returns zero rows until a fetch has set the list.
            return mTaskRecordList != null ? mTaskRecordList.size() : 0;
        }

        @Override
        public PracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.practice_item_view, parent, false);
            return new PracticeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PracticeViewHolder holder, final int position) {
            final PracticeModel.TaskRecord taskRecord = mTaskRecordList.get(position);

            // getSubmitTime is passed to Date as milliseconds since the epoch. The pattern puts no
            // space between the date and the time.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy年M月d日HH:mm", Locale.SIMPLIFIED_CHINESE);
            String formattedTime = simpleDateFormat.format(new Date(taskRecord.getSubmitTime()));
            holder.mTvTime.setText(formattedTime);

            holder.mTvTitle.setText(taskRecord.getTitle());

            // courseId 1 selects the first icon and courseId 9 the last. Ids outside 1 to 9 index
            // outside DRAWABLE_IDS and throw.
            holder.mIvCourseType.setImageResource(DRAWABLE_IDS[taskRecord.getCourseId() - 1]);

            SpannableString total = new SpannableString(
                    String.valueOf(taskRecord.getTotalCount()));
            // Each count is its own SpannableString colored over its full length, then placed
            // between a fixed prefix and suffix, so only the number takes the color.
            ForegroundColorSpan totalColor = new ForegroundColorSpan(Color.parseColor("#FF8611"));
            total.setSpan(totalColor, 0, total.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder totalBuilder = new SpannableStringBuilder("共做");
            totalBuilder.append(total).append("道");
            holder.mTvTotal.setText(totalBuilder);

            SpannableString correct = new SpannableString(
                    String.valueOf(taskRecord.getCorrectCount()));
            ForegroundColorSpan correctColor = new ForegroundColorSpan(Color.parseColor("#2EC5C2"));
            correct.setSpan(correctColor, 0, correct.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder correctBuilder = new SpannableStringBuilder("正确");
            correctBuilder.append(correct).append("道");
            holder.mTvCorrect.setText(correctBuilder);

            SpannableString wrong = new SpannableString(
                    String.valueOf(taskRecord.getTotalCount() - taskRecord.getCorrectCount()));
            ForegroundColorSpan wrongColor = new ForegroundColorSpan(Color.parseColor("#FF3B3B"));
            wrong.setSpan(wrongColor, 0, wrong.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder wrongBuilder = new SpannableStringBuilder("错误");
            wrongBuilder.append(wrong).append("道");
            holder.mTvWrong.setText(wrongBuilder);

            // Visibility is set both ways because a recycled row keeps the previous record's
            // state.
            holder.mIvUnread.setVisibility(taskRecord.isRead() ? View.GONE : View.VISIBLE);

            // The position is stored on the view and read back on click, so a tap follows the
            // latest bind.
            holder.mClickView.setTag(position);
            holder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (int) v.getTag();
                    final PracticeModel.TaskRecord taskRecord = mTaskRecordList.get(pos);

                    // The question list opens before the read request is sent, so it opens whether
                    // or not marking read succeeds.
                    QuestionListActivity.startActivity(getActivity(), taskRecord.getId(), -1,
                            taskRecord.getTitle(), QuestionListActivity.API_TYPE_PRACTICE);

                    NetConnector.markRead(taskRecord.getId(),
                            2,
                            new NetCallback<ResponseMsg>() {
                                @Override
                                public void onSuccess(ResponseMsg responseMsg) {
                                    // Only a confirmed mark-read clears the local flag; after a
                                    // failure the row stays unread.
                                    taskRecord.setRead();
                                    mAdapter.notifyItemChanged(pos + 1);
                                }

                                @Override
                                public void onFailure(String error) {
                                    // Do nothing
                                }
                            });
                }
            });
        }
    }
}
