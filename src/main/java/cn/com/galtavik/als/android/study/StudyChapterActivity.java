/*
 * Shows one student's mastery rate for a course and a paged list of their study records. The
 * launch extras carry the course id and name. onCreate marks a pull refresh at page 1 and calls
 * refreshData, whose network callback merges each page into mLearningHistoryList and then calls
 * showDataView. showDataView renders the student, class-best and class-average rates as styled
 * spans. On its first call it also sets up the list and its refresh and load-more listener, which
 * call back into refreshData through mLoadPage, mIsPullRefresh and mIsLoadMore. RecordAdapter
 * reads that shared list to build each record row and to open the record when the row is tapped.
 */
package cn.com.galtavik.als.android.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.StudyModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.news.MicroLessionDetailActivity;
import cn.com.galtavik.als.android.news.QuestionListActivity;
import cn.com.galtavik.als.android.utility.StudentUtility;
import cn.com.galtavik.als.android.views.CircleProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StudyChapterActivity extends BaseStatusbarActivity {
    /**
     * Intent extra keys shared by startActivity and onCreate; onCreate finds the course id and
     * name only under these keys.
     */
    private static final String PARAM_COURSE_ID = "PARAM_COURSE_ID";
    private static final String PARAM_COURSE_NAME = "PARAM_COURSE_NAME";

    @BindView(R.id.study_progress)
    CircleProgressBar mPbStudy;
    @BindView(R.id.study_progress_text)
    TextView mTvProgress;
    @BindView(R.id.max_class_progress)
    TextView mTvMaxProgress;
    @BindView(R.id.average_class_progress)
    TextView mTvAverageProgress;
    @BindView(R.id.list_title)
    TextView mTvListTitle;
    @BindView(R.id.study_record_list)
    XRecyclerView mRvStudyRecord;

    /**
     * Lower bounds used by getProgressColor; that method decides which comparisons are strict.
     */
    private static final int RED_THRESHOLD = 0;
    private static final int YELLOW_THRESHOLD = 60;
    private static final int PINK_THRESHOLD = 80;
    private static final int GREEN_THRESHOLD = 85;

    /**
     * Rows requested from the server per page.
     */
    private static final int PAGE_SIZE = 10;

    private String mCourseId;
    /**
     * Next page to request. It is reset to 1 on pull refresh and advanced only after a successful
     * response, so a failed request is retried with the same page.
     */
    private int mLoadPage;
    /**
     * Rows shown by RecordAdapter; a pull refresh replaces the list and a load more appends to it.
     */
    private List<StudyModel.LearningHistory> mLearningHistoryList;
    /**
     * These flags mark which kind of request is in flight. The callback uses them to choose
     * between replacing and appending rows and to stop the matching list indicator.
     */
    private boolean mIsPullRefresh = false;
    private boolean mIsLoadMore = false;


    /**
     * Launches the screen with both extras; onCreate assumes the course id extra is present.
     */
    public static void startActivity(final Activity activity, final String courseId, final String courseName) {
        Intent intent = new Intent(activity, StudyChapterActivity.class);
        intent.putExtra(PARAM_COURSE_ID, courseId);
        intent.putExtra(PARAM_COURSE_NAME, courseName);
        activity.startActivity(intent);
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_chapter);
        // The first character of the passed course id is dropped before the id is used in
        // requests. A missing extra makes substring throw here.
        mCourseId = getIntent().getStringExtra(PARAM_COURSE_ID).substring(1);
        setTitleInternal(getIntent().getStringExtra(PARAM_COURSE_NAME));

        mRvStudyRecord.setPullRefreshEnabled(true);
        mRvStudyRecord.setLoadingMoreEnabled(true);

        // The first load counts as a pull refresh, so its rows replace the still-null list.
        mIsPullRefresh = true;
        mLoadPage = 1;
        refreshData();
    }


    @SuppressLint("SetTextI18n")
    private void showDataView(final StudyModel model) {
        // The rates are whole percents from the response summary. The student's rate also picks
        // the color used for the ring and the big number.
        int studentHandPercent = model.getLearningsummary().getStudentrate();
        int classMaxHandPercent = model.getLearningsummary().getClasshighrate();
        int classAverageHandPercent = model.getLearningsummary().getClassmedialrate();
        @ColorInt int progressColor = getProgressColor(studentHandPercent);

        // 设置当前学生掌握率
        mPbStudy.setProgress(studentHandPercent);
        mPbStudy.setColor(progressColor);
        String progress = String.valueOf(studentHandPercent);
        // For a rate of 72, this builds "72" at 140px and "%" at 70px, both in the rate color,
        // then a line break and the student's name plus label at 40px grey. AbsoluteSizeSpan sizes
        // here are in pixels.
        SpannableStringBuilder ssb = new SpannableStringBuilder(progress);
        ssb.setSpan(new ForegroundColorSpan(progressColor), 0, progress.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(140), 0, progress.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("%");
        ssb1.setSpan(new ForegroundColorSpan(progressColor), 0, ssb1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(new AbsoluteSizeSpan(70), 0, ssb1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(
                StudentUtility.getCurrentStudent().getSname() + "掌握率");
        ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb2.setSpan(new AbsoluteSizeSpan(40), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvProgress.setText(ssb.append(ssb1).append('\n').append(ssb2));

        // 设置班级最高掌握率
        String maxProgress = classMaxHandPercent + "%\n班级最高掌握率";
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(maxProgress);
        // For 72 the text is "72%\n班级最高掌握率" and indexOf('%') is 2. Only "72" gets 56px dark grey;
        // the "%" keeps the view's own style, and index 3 onward (the line break and the label)
        // gets 40px light grey.
        ssb3.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, maxProgress.indexOf('%'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb3.setSpan(new AbsoluteSizeSpan(56), 0, maxProgress.indexOf('%'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb3.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), maxProgress.indexOf('\n'), maxProgress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb3.setSpan(new AbsoluteSizeSpan(40), maxProgress.indexOf('\n'), maxProgress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMaxProgress.setText(ssb3);

        // 设置班级平均掌握率
        String averageProgress = classAverageHandPercent + "%\n班级平均掌握率";
        SpannableStringBuilder ssb4 = new SpannableStringBuilder(averageProgress);
        // Same span ranges and styles as the class-best text above.
        ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, averageProgress.indexOf('%'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb4.setSpan(new AbsoluteSizeSpan(56), 0, averageProgress.indexOf('%'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), averageProgress.indexOf('\n'), averageProgress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb4.setSpan(new AbsoluteSizeSpan(40), averageProgress.indexOf('\n'), averageProgress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAverageProgress.setText(ssb4);

        // 设置学习记录
        mTvListTitle.setText(StudentUtility.getCurrentStudent().getSname() + "的学习记录");
        // The list is set up on the first page only; later pages refresh its rows in place, so
        // the scroll position stays.
        if (mRvStudyRecord.getAdapter() != null) {
            mRvStudyRecord.getAdapter().notifyDataSetChanged();
            return;
        }
        mRvStudyRecord.setHasFixedSize(true);
        mRvStudyRecord.setNestedScrollingEnabled(false);
        mRvStudyRecord.setLayoutManager(new LinearLayoutManager(this));
        // A pull refresh restarts at page 1 and replaces the rows. A load more keeps mLoadPage,
        // which the last success already advanced to the next page.
        mRvStudyRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                mLoadPage = 1;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                mIsLoadMore = true;
                refreshData();
            }
        });
        // The adapter reads mLearningHistoryList directly, so later changes to the list only need
        // the notifyDataSetChanged above.
        mRvStudyRecord.setAdapter(new RecordAdapter());
    }

    private void refreshData() {
        // The pending call is kept in mNetCall, a field of the base activity. The callback clears
        // whichever flag it finds set, so it handles only the request kind that started it.
        mNetCall = NetConnector.getCourseContentDetail(mCourseId, mLoadPage, PAGE_SIZE, new NetCallback<StudyModel>() {
            @Override
            public void onSuccess(final StudyModel model) {
                // The page is advanced before the flags are checked, so after page 1 succeeds the
                // next load more asks for page 2.
                ++mLoadPage;

                if (mIsPullRefresh) {
                    mRvStudyRecord.refreshComplete();
                    mIsPullRefresh = false;
                    // The previous list is emptied and then replaced by the new page's list. That
                    // list may be null if the response has none, and getItemCount treats null as
                    // zero rows.
                    if (null != mLearningHistoryList) mLearningHistoryList.clear();
                    mLearningHistoryList = model.getLearninghistory();
                }

                if (mIsLoadMore) {
                    mRvStudyRecord.loadMoreComplete();
                    mIsLoadMore = false;
                    // A load more that runs before any list exists starts from an empty list.
                    if (null == mLearningHistoryList) mLearningHistoryList = new ArrayList<>();
                    // A page past the end may carry no list.
                    if (null != model.getLearninghistory()) {
                        mLearningHistoryList.addAll(model.getLearninghistory());
                    }
                }

                showDataView(model);
            }

            @Override
            public void onFailure(final String msg) {
                // On failure only the indicators stop and a toast shows. mLoadPage and the rows
                // already shown are kept, so the next request asks for the same page.
                if (mIsPullRefresh) {
                    mRvStudyRecord.refreshComplete();
                    mIsPullRefresh = false;
                }

                if (mIsLoadMore) {
                    mRvStudyRecord.loadMoreComplete();
                    mIsLoadMore = false;
                }
                showToast(msg);
            }
        });
    }


    /**
     * Maps a percent to a color: above 85 is green, 81 to 85 pink, 60 to 80 yellow, 1 to 59 red,
     * and 0 or below grey. For example, 85 is pink, not green, because that test is strict, while
     * 60 is already yellow.
     */
    @ColorInt
    private int getProgressColor(final int progress) {
        if (progress > GREEN_THRESHOLD) {
            return ContextCompat.getColor(this, R.color.course_progress_green_dark);
        } else if (progress > PINK_THRESHOLD) {
            return ContextCompat.getColor(this, R.color.course_progress_pink_dark);
        } else if (progress >= YELLOW_THRESHOLD) {
            return ContextCompat.getColor(this, R.color.course_progress_yellow_dark);
        } else if (progress > RED_THRESHOLD) {
            return ContextCompat.getColor(this, R.color.course_progress_red_dark);
        } else {
            return ContextCompat.getColor(this, R.color.course_progress_gray_dark);
        }
    }


    private class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder never reads a null list.
            return null != mLearningHistoryList ? mLearningHistoryList.size() : 0;
        }

        @Override
        public RecordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(StudyChapterActivity.this).inflate(
                    R.layout.study_record_item_view, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecordViewHolder holder, final int position) {
            // The record's date is read as epoch milliseconds and shown as month and day, e.g.
            // "3月5日". Types 1, 2, 3 and 5 get a built sentence; any other type shows the title
            // unchanged.
            StudyModel.LearningHistory recordEntry = mLearningHistoryList.get(position);
            String pattern = "M月d日";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
            String date = simpleDateFormat.format(new Date(recordEntry.getDate()));
            String recordStr = recordEntry.getTitle();
            switch (recordEntry.getType()) {
                case 1: // 作业
                    recordStr = date + "提交了" + recordEntry.getCourseName() + "科目的作业";
                    break;
                case 3: // 测评
                    recordStr = date + recordEntry.getCourseName() + "科目测评，得分" + recordEntry.getScore() + "分";
                    break;
                case 2: // 练习
                    // The wrong count is total minus correct: 10 done with 7 correct reads
                    // "…7题正确，3题错误".
                    recordStr = date + "共做了" + recordEntry.getTotalcount() + "题"
                            + recordEntry.getCourseName() + "科目的练习，" + recordEntry.getCorrectcount() + "题正确，"
                            + (recordEntry.getTotalcount() - recordEntry.getCorrectcount()) + "题错误";
                    break;
                case 5: // 微课
                    recordStr = date + "查看了" + recordEntry.getTitle() + "的微课";
                    break;
            }

            holder.mTvRecord.setText(recordStr);
            // The divider is hidden only under the last row.
            holder.mDividerView.setVisibility(position + 1 == mLearningHistoryList.size() ? View.GONE : View.VISIBLE);
            // The position is stored as a tag and set again on every bind, so a recycled row opens
            // the record it now shows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int pos = (int) v.getTag();
                    StudyModel.LearningHistory recordEntry = mLearningHistoryList.get(pos);

                    // Homework and test open the question list by task id, and practice by record
                    // id; homework passes an empty title. Micro-lessons open their detail screen
                    // by record id, and other types do nothing.
                    switch (recordEntry.getType()) {
                        case 1: // 作业
                            QuestionListActivity.startActivity(StudyChapterActivity.this,
                                    recordEntry.getTaskId(),
                                    recordEntry.getStatus(),
                                    "", QuestionListActivity.API_TYPE_HOMEWORK);
                            break;
                        case 3: // 测评
                            QuestionListActivity.startActivity(StudyChapterActivity.this,
                                    recordEntry.getTaskId(),
                                    recordEntry.getStatus(),
                                    recordEntry.getTitle(),
                                    QuestionListActivity.API_TYPE_TEST);
                            break;
                        case 2: // 练习
                            QuestionListActivity.startActivity(StudyChapterActivity.this,
                                    recordEntry.getId(),
                                    recordEntry.getStatus(),
                                    recordEntry.getTitle(),
                                    QuestionListActivity.API_TYPE_PRACTICE);
                            break;
                        case 5: // 微课
                            MicroLessionDetailActivity.startActivity(StudyChapterActivity.this,
                                    recordEntry.getId());
                            break;
                    }
                }
            });
        }
    }

    /**
     * The fields stay package-visible so the binding class can assign them; ButterKnife.bind fills
     * them from the row view.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView mTvRecord;
        @BindView(R.id.divider)
        View mDividerView;

        RecordViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
