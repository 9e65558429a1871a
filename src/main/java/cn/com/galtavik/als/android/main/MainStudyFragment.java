/*
 * Shows the current student's study content for one course as an indented chapter and section
 * list, with a drop-down popup for switching courses. Before the first refresh, getCourseList
 * fetches the courses, reports the first title to the host's SelectCourseCallback and selects that
 * course. onSelectCourse stores mCurrentCourseIndex and calls refreshData, and doPullRefreshWork
 * fetches the selected course's content. formatChapterSectionData turns the flat server items into
 * an ordered list of CourseContentListModel rows, which CourseContentAdapter draws with
 * depth-based indentation and score colours. mCourseList and mCurrentCourseIndex are shared by the
 * refresh, the popup's CourseListAdapter and the selection path.
 */
package cn.com.galtavik.als.android.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.NewsCourseContentModel;
import cn.com.galtavik.als.android.model.NewsCourseModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.study.StudyChapterActivity;
import cn.com.galtavik.als.android.utility.DensityUtil;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class MainStudyFragment extends BaseDataListFragment {

    private CourseContentAdapter mCourseContentAdapter;
    /**
     * Display rows rebuilt by formatChapterSectionData on each content load; null until the first
     * load, which getItemCount treats as zero rows.
     */
    private ArrayList<CourseContentListModel> mCourseContentListModelList;

    private CourseListAdapter mCourseListAdapter;
    private RecyclerView mRvCourseList;

    /**
     * Set from the host in onAttach and nulled in onDetach; the popup and course-selection paths
     * call it directly and rely on it being set.
     */
    private SelectCourseCallback mCallback;
    /**
     * Courses from getCourseList; null until that call succeeds, and doPullRefreshWork reads it by
     * mCurrentCourseIndex.
     */
    private List<NewsCourseModel.CourseModel> mCourseList;
    private PopupWindow mPwCourseList;
    /**
     * Index into mCourseList of the selected course; starts at 0 and changes only in
     * onSelectCourse.
     */
    private int mCurrentCourseIndex;

    public static MainStudyFragment newInstance() {
        return new MainStudyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SelectCourseCallback; any other context fails this cast with
        // ClassCastException.
        mCallback = (SelectCourseCallback) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same contract for the Activity overload.
        mCallback = (SelectCourseCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    protected void actionBeforeInitRefreshData() {
        // Loads the course list first; content for a course is fetched only after one is selected.
        getCourseList();
    }

    @Override
    protected boolean syncInitialRefreshData() {
        return false;
    }

    @Override
    protected void doPullRefreshWork() {
        // With no current student there is nothing to load, so the no-data view is shown.
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }

        // Fetches content for the selected course, which needs mCourseList already filled by
        // getCourseList.
        mNetCall = NetConnector.getCourseContent(mCourseList.get(mCurrentCourseIndex).getId(), new NetCallback<NewsCourseContentModel>() {
            @Override
            public void onSuccess(NewsCourseContentModel data) {
                // A missing model or an empty textbook list counts as no data rather than as a
                // failure.
                if (data == null || data.getTextbookList().size() == 0) {
                    showNoDataView();
                    return;
                }
                formatChapterSectionData(data); //对数据进行排序, 添加章,节等信息
                showDataView();
            }

            @Override
            public void onFailure(String error) {
                showNetFailedView();
            }
        });
    }

    @Override
    protected boolean shouldPullRefresh() {
        return true;
    }

    @Override
    protected boolean shouldLoadmore() {
        return false;
    }

    @Override
    protected void doLoadMoreWork() {

    }

    @Override
    protected void showData() {
        // The adapter and layout manager are set up once; later calls only tell the list that its
        // rows changed.
        if (mCourseContentAdapter == null) {
            mCourseContentAdapter = new CourseContentAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mCourseContentAdapter);
        }
        mCourseContentAdapter.notifyDataSetChanged();
    }

    public void openCloseCourseSelectionView() {
        // Builds the popup, its three-column course grid and its adapter once, on first use.
        if (mPwCourseList == null) {
            View courseListContentView = View.inflate(getContext(), R.layout.course_list_popup_window, null);
            mRvCourseList = (RecyclerView) courseListContentView.findViewById(R.id.course_list);
            mRvCourseList.setLayoutManager(new GridLayoutManager(getContext(), 3));

            mPwCourseList = new PopupWindow(courseListContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable makes a touch outside the popup dismiss it, which
            // goes through onDismiss and clears the dim.
            mPwCourseList.setFocusable(true);
            mPwCourseList.setOutsideTouchable(true);
            mPwCourseList.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCallback.showDimView(false);
                }
            });

            mCourseListAdapter = new CourseListAdapter();
        }
        // Toggles the popup: a showing popup is dismissed; otherwise the adapter is refreshed so
        // the selected course is highlighted, the host dims its view and the popup drops below the
        // host's anchor.
        if (mPwCourseList.isShowing()) {
            mPwCourseList.dismiss();
        } else {
            mRvCourseList.setAdapter(mCourseListAdapter);
            mCourseListAdapter.notifyDataSetChanged();
            mCallback.showDimView(true);
            mPwCourseList.showAsDropDown(mCallback.getPopupWindowAnchor());
        }
    }

    public boolean onBackPressed() {
        // Returns true when the back press was used to close the course popup, and false to let
        // the caller handle it.
        if (mPwCourseList != null && mPwCourseList.isShowing()) {
            mPwCourseList.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 获取可选课程列表
     */
    private void getCourseList() {
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
            return;
        }

        mNetCall = NetConnector.getCourseList(new NetCallback<NewsCourseModel>() {
            @Override
            public void onSuccess(NewsCourseModel data) {
                mCourseList = data.getCourseModelList();
                // An empty or missing course list shows the no-data view, and no course is
                // selected.
                if (mCourseList == null || mCourseList.size() == 0) {
                    showNoDataView();
                    return;
                }

                //默认选第一个课程
                String courseTitle = mCourseList.get(0).getTitle();
                mCallback.onSelectCourse(courseTitle);
                // Selecting the first course sets mCurrentCourseIndex to 0 and starts the content
                // refresh.
                onSelectCourse(mCourseList.get(0).getId());
            }

            @Override
            public void onFailure(String error) {
                showNetFailedView();
            }
        });
    }

    private void onSelectCourse(String courseId) {
        // Looks up the index by id; if no course matches, the previous index is kept and the
        // refresh still runs.
        for (NewsCourseModel.CourseModel course: mCourseList) {
            if (course.getId().equals(courseId)) {
                mCurrentCourseIndex = mCourseList.indexOf(course);
                break;
            }
        }
        refreshData();
    }

    /**
     * 此次格式化课程列表, 对服务器返回的课程数据进行排序, 把章分割出来
     */
    private void formatChapterSectionData(NewsCourseContentModel newsCourseContentModel) {
        // Rebuilds the row list in place, so the adapter keeps reading the same list object.
        if (mCourseContentListModelList == null) {
            mCourseContentListModelList = new ArrayList<>();
        }
        mCourseContentListModelList.clear();

        List<NewsCourseContentModel.CourseContent> contentList = newsCourseContentModel.getTextbookList();
        List<NewsCourseContentModel.CourseContentStatus> statusList = newsCourseContentModel.getStatusList();
        //排除非章节的项目
        for (Iterator<NewsCourseContentModel.CourseContent> it = contentList.iterator(); it.hasNext(); ) {
            NewsCourseContentModel.CourseContent content = it.next();
            String id = content.getId();
            if (TextUtils.isEmpty(id) || !id.startsWith("s")) {
                it.remove();
            }
        }

        //先找到结点pid为null的项目，将其作为根结点
        String rootId = null;
        // The first item with an empty parent id becomes the root; it is removed so that only its
        // descendants are placed below.
        for (Iterator<NewsCourseContentModel.CourseContent> it = contentList.iterator(); it.hasNext(); ) {
            NewsCourseContentModel.CourseContent content = it.next();
            String pid = content.getpId();
            if (TextUtils.isEmpty(pid)) {
                rootId = content.getId();
                it.remove();
                break;
            }
        }

        //所有项目都没有pid为null的请求失败，直接跳出，避免程序崩溃
        if (TextUtils.isEmpty(rootId)) {
            // The row list has already been cleared, so it stays empty for this content.
            return;
        }

        //设置头结点和后续结点
        List<NewsCourseContentModel.CourseContent> sortedContentList = new LinkedList<NewsCourseContentModel.CourseContent>();
        List<String> contentIdList = new LinkedList<String>();
        // Each pass places one item and restarts the scan; a pass that places none ends the loop,
        // dropping the items whose parent chain doesn't reach rootId. For example, s1(pid root),
        // s2(pid s1), s3(pid s1) and s4(pid root) end up in the order s1, s2, s3, s4.
        while (contentList.size() > 0) {
            final int remaining = contentList.size();
            for (Iterator<NewsCourseContentModel.CourseContent> it = contentList.iterator(); it.hasNext(); ) {
                NewsCourseContentModel.CourseContent content = it.next();
                String id = content.getId();
                String pid = content.getpId();
                // Items directly under the root are appended at the end, one per pass, so chapters
                // keep their relative server order.
                if (rootId.equals(pid)) {
                    sortedContentList.add(content);
                    contentIdList.add(id);
                    it.remove();
                    break;
                } else {
                    int pIndex = contentIdList.indexOf(pid);
                    if (pIndex != -1) {
                        int orderIndex = pIndex;
                        // Skips past the parent's subtree already placed (its children and their
                        // sections), so a new child goes after its older siblings.
                        for (orderIndex++; orderIndex < contentIdList.size();) {
                            // A following row belongs to the parent's subtree when its own parent
                            // id is among the ids from pIndex up to the row before it. For
                            // example, with [s1, s2, s3] where s2 and s3 are under s1, a new child
                            // of s1 lands at index 3.
                            if (contentIdList.subList(pIndex, orderIndex).contains(sortedContentList.get(orderIndex).getpId())) {
                                orderIndex++;
                            }else{
                                break;
                            }
                        }
                        // Inserts inside the list when a later row follows the subtree, otherwise
                        // appends at the end.
                        if (orderIndex < sortedContentList.size()) {
                            sortedContentList.add(orderIndex, content);
                            contentIdList.add(orderIndex, id);
                        }else{
                            sortedContentList.add(content);
                            contentIdList.add(id);
                        }
                        it.remove();
                        break;
                    }
                }
            }
            if (contentList.size() == remaining) {
                break;
            }
        }

        //遍历list, 构建ListModel
        List<String> formatedIdList = new LinkedList<>();
        for (int i = 0; i < sortedContentList.size(); i++) {
            NewsCourseContentModel.CourseContent content = sortedContentList.get(i);
            String id = content.getId();
            String pid = content.getpId();

            int score = 0;
            // The score comes from the status whose section id equals the number after the leading
            // "s", so "s12" matches section id 12; with no match the score stays 0. The rest of
            // the id must parse as an int.
            for (Iterator<NewsCourseContentModel.CourseContentStatus> it =statusList.iterator(); it.hasNext(); ) {
                NewsCourseContentModel.CourseContentStatus status = it.next();
                if (status.getSectionid() == Integer.valueOf(id.substring(1)).intValue()) {
                    score = status.getScore();
                    break;
                }
            }

            CourseContentListModel courseContentListModel = new CourseContentListModel();
            // A child of the root starts a new path, [id], so its depth is 0.
            if (rootId.equals(pid)) {
                formatedIdList.add(0, id);
                if (formatedIdList.indexOf(id) + 1 <= formatedIdList.size()) {
                    formatedIdList.subList(formatedIdList.indexOf(id) + 1, formatedIdList.size()).clear();
                }
                courseContentListModel.depth = formatedIdList.indexOf(id);
                courseContentListModel.id = content.getId();
                courseContentListModel.name = content.getName();
                courseContentListModel.score = score;
                mCourseContentListModelList.add(courseContentListModel);
            }else if (formatedIdList.indexOf(pid) != -1) {
                formatedIdList.add(formatedIdList.indexOf(pid) + 1, id);
                if (formatedIdList.indexOf(id) + 1 <= formatedIdList.size()) {
                    formatedIdList.subList(formatedIdList.indexOf(id) + 1, formatedIdList.size()).clear();
                }
                courseContentListModel.depth = formatedIdList.indexOf(id);
                courseContentListModel.id = content.getId();
                courseContentListModel.name = content.getName();
                courseContentListModel.score = score;
                mCourseContentListModelList.add(courseContentListModel);
            }
        }
    }

    /**
     * Implemented by the host context; the fragment uses it to dim the screen around the popup, to
     * anchor the popup and to report the selected course title.
     */
    public interface SelectCourseCallback {
        void showDimView(boolean show);

        View getPopupWindowAnchor();

        void onSelectCourse(String courseTitle);
    }

    /**
     * One display row; depth 0 is a chapter directly under the root, and each level below adds
     * one.
     */
    private static class CourseContentListModel {
        private int depth;
        private String id;
        private String name;
        private int score;
    }

    private class CourseContentAdapter extends RecyclerView.Adapter<CourseContentViewHolder> {
        /**
         * Bands for colours and bar drawables, checked from the highest down: above 85 is green,
         * 81 to 85 pink, 60 to 80 yellow, 1 to 59 red, and 0 or less gray.
         */
        private static final int RED_THRESHOLD = 0;
        private static final int PINK_THRESHOLD = 80;
        private static final int YELLOW_THRESHOLD = 60;
        private static final int GREEN_THRESHOLD = 85;
        /**
         * Lowest value drawn on the bar, so a score of 10 shows as 25.
         */
        private static final int MIN_PROGRESS = 25;

        @Override
        public int getItemCount() {
            if (mCourseContentListModelList != null) {
                return mCourseContentListModelList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The depth is used as the view type, so rows at the same depth share recycled views.
            return mCourseContentListModelList.get(position).depth;
        }

        @Override
        public CourseContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Depth 0 uses the chapter layout; every deeper row uses the section layout.
            if (viewType == 0) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.news_course_item_view_chapter, parent, false);
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.news_course_item_view_section, parent, false);
            }
            return new CourseContentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CourseContentViewHolder holder, int position) {
            CourseContentListModel model = mCourseContentListModelList.get(position);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.mTvName.getLayoutParams();
            // Indents 13 dp plus 23 dp per level, converted to pixels; depth 2 gives 59 dp.
            int marginValue = DensityUtil.dip2px(getContext(), 13 + 23 * model.depth);
            // setMarginStart exists from API 17; older versions set the left margin instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                marginParams.setMarginStart(marginValue);
            }else{
                marginParams.setMargins(marginValue, 0, 0, 0);
            }
            holder.mTvName.setLayoutParams(marginParams);
            holder.mTvName.setText(model.name);

            int progress = model.score;
            // A score of 0 shows the not-learned text instead of a number.
            holder.mTvProgress.setText(progress != 0 ? String.valueOf(progress) : getString(R.string.course_progress_not_learned));
            holder.mTvProgress.setTextColor(getProgressColor(progress));
            holder.mPbProgress.setProgress(Math.max(progress, MIN_PROGRESS));
            holder.mPbProgress.setProgressDrawable(getProgressDrawable(progress));

            // The position is stored as the tag and read back in the click handler to find the row
            // to open.
            holder.itemView.setTag(Integer.valueOf(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    CourseContentListModel model = mCourseContentListModelList.get(index);
                    // Opens the chapter screen with the row's id and name.
                    StudyChapterActivity.startActivity(getActivity(), model.id, model.name);
                }
            });
        }

        @ColorInt
        private int getProgressColor(int progress) {
            // Checked top-down, so 85 falls to pink and 80 to yellow; a negative score gets gray,
            // like 0.
            if (progress > GREEN_THRESHOLD) {
                return ContextCompat.getColor(getContext(), R.color.course_progress_green_dark);
            }
            if (progress > PINK_THRESHOLD) {
                return ContextCompat.getColor(getContext(), R.color.course_progress_pink_dark);
            }
            if (progress >= YELLOW_THRESHOLD) {
                return ContextCompat.getColor(getContext(), R.color.course_progress_yellow_dark);
            }
            if (progress > RED_THRESHOLD) {
                return ContextCompat.getColor(getContext(), R.color.course_progress_red_dark);
            }
            return ContextCompat.getColor(getContext(), R.color.course_progress_gray_dark);
        }

        private Drawable getProgressDrawable(int progress) {
            // Uses the same bands as getProgressColor, so the bar matches the text colour.
            if (progress > GREEN_THRESHOLD) {
                return ContextCompat.getDrawable(getContext(), R.drawable.course_progress_green);
            }
            if (progress > PINK_THRESHOLD) {
                return ContextCompat.getDrawable(getContext(), R.drawable.course_progress_pink);
            }
            if (progress >= YELLOW_THRESHOLD) {
                return ContextCompat.getDrawable(getContext(), R.drawable.course_progress_yellow);
            }
            if (progress > RED_THRESHOLD) {
                return ContextCompat.getDrawable(getContext(), R.drawable.course_progress_red);
            }
            return ContextCompat.getDrawable(getContext(), R.drawable.course_progress_gray);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the matching view-binding
     * class.
     */
    static class CourseContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_course_name)
        TextView mTvName;
        @BindView(R.id.news_course_progress_text)
        TextView mTvProgress;
        @BindView(R.id.news_course_progress)
        ProgressBar mPbProgress;

        CourseContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class CourseListAdapter extends RecyclerView.Adapter<CourseListViewHolder> {

        @Override
        public int getItemCount() {
            if (mCourseList != null) {
                return mCourseList.size();
            }else{
                return 0;
            }
        }

        @Override
        public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View singleCourseItemView = LayoutInflater.from(getContext()).inflate(R.layout.course_list_item_view, parent, false);
            return new CourseListViewHolder(singleCourseItemView);
        }

        @Override
        public void onBindViewHolder(CourseListViewHolder holder, final int position) {
            String name = mCourseList.get(position).getTitle();
            holder.mTvName.setText(name);
            // Highlights the course at mCurrentCourseIndex; the adapter is notified each time the
            // popup opens, so this stays current.
            holder.mTvName.setSelected(position == mCurrentCourseIndex);
            holder.mTvName.setTag(Integer.valueOf(position));
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)v.getTag();
                    // Choosing the already selected course only closes the popup; any other course
                    // reports its title to the host and reloads the content.
                    if (index != mCurrentCourseIndex) {
                        String courseTitle = mCourseList.get(index).getTitle();
                        mCallback.onSelectCourse(courseTitle);
                        onSelectCourse(mCourseList.get(index).getId());
                    }

                    mPwCourseList.dismiss();
                }
            });
        }
    }

    static class CourseListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView mTvName;

        CourseListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
