/*
 * Hosts three pages (news, study, me) in a ViewPager that is kept in step with a bottom navigation
 * bar, and drives the toolbar title, course label, dim overlay and red-dot badges around them.
 * Tapping a nav item moves the pager by the item's order, and every page change comes back through
 * onPageSelected, which checks the matching nav item and sets the title. The study and me
 * fragments call back through the two implemented interfaces to set the course name, anchor
 * popups, dim the screen and ask for a read-state refresh. Read info fetched over the network
 * decides which nav items show a badge, and parent info decides whether push is resumed or
 * stopped. Back presses go first to the study fragment, then need two presses within the interval
 * to exit.
 */
package cn.com.galtavik.als.android.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.com.galtavik.als.android.BaseFragment;
import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.model.ParentInfoModel;
import cn.com.galtavik.als.android.model.ReadInfoModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.DensityUtil;
import cn.com.galtavik.als.android.utility.StudentUtility;
import cn.jpush.android.api.JPushInterface;

import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面
 */
public final class MainActivity extends BaseStatusbarActivity implements MainStudyFragment.SelectCourseCallback,
        MainMeFragment.LoadReadInfoCallback {

    // 再按一次退出程序时间间隔
    private static final long BACK_EXIT_INTERVAL = 2000;
    // 显示角标的view name
    private static final String BADGE_VIEW_NAME = "android.support.design.internal.BottomNavigationItemView";

    /**
     * Page indexes are shared by the pager adapter, the nav menu (item order and getItem index)
     * and the badge lookup, so menu order, adapter order and these constants must agree.
     */
    private static final int NEWS_PAGE_INDEX = 0;
    private static final int STUDY_PAGE_INDEX = 1;
    private static final int ME_PAGE_INDEX = 2;

    private ViewPagerAdapter mVpAdapter;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the interval.
     */
    private long mFirstBackTime;

    @BindView(R.id.main_bottom_nav)
    BottomNavigationView mNavView;
    @BindView(R.id.main_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.title_course)
    TextView mTvStudyCourse;
    @BindView(R.id.dim_view)
    View mDimView;

    /**
     * Badges are created on first use and reused, so each later read-info update rebinds one badge
     * per page.
     */
    private QBadgeView mNewsBadgeView;
    private QBadgeView mMeBadgeView;
    /**
     * Last course reported by the study fragment, kept so the course label can be restored when
     * the study page is selected again.
     */
    private String mCourseName;
    /**
     * Running count of matching nav item views seen during one recursive search; showHideBadge
     * resets it to -1 so the first match gets index 0.
     */
    private int mViewCount = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The nav item's order is used directly as the page index.
        mNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                mViewPager.setCurrentItem(item.getOrder());
                return true;
            }
        });

        mVpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mVpAdapter);

        // 设置初始界面
        onPageSelected(STUDY_PAGE_INDEX);
        // The explicit onPageSelected call above sets the title and checked nav item even if
        // moving the pager does not report a change.
        mViewPager.setCurrentItem(STUDY_PAGE_INDEX);
        // Fetches the parent's notice setting, which turns push on or off.
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Badges are refreshed on every resume; the news fragment also refreshes its own read
        // state when it is the visible page.
        getReadInfoUpdate();
        if (mViewPager.getCurrentItem() == NEWS_PAGE_INDEX) {
            mVpAdapter.getNewsFragment().getReadInfoUpdate();
        }
    }

    @Override
    protected boolean shouldBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The study fragment gets the first chance at back; if it consumes the press (returns
        // true), neither the toast nor exit happens.
        if (mViewPager.getCurrentItem() == STUDY_PAGE_INDEX) {
            if (mVpAdapter.getStudyFragment().onBackPressed()) {
                return;
            }
        }

        // 连续点击两次退出程序
        if (System.currentTimeMillis() - mFirstBackTime > BACK_EXIT_INTERVAL) {
            showToast("再次点击退出程序");
            // Example: presses at 10000 ms and 11500 ms differ by 1500, within the 2000 ms
            // interval, so the second press reaches super.onBackPressed; a second press at 12500
            // ms would show the toast again and restart the window.
            mFirstBackTime = System.currentTimeMillis();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onSelectCourse(String courseName) {
        // The name is stored and the text always updated even while another page shows, but the
        // label is made visible only on the study page, so onPageSelected can show it current
        // later.
        mCourseName = courseName;
        if (mViewPager.getCurrentItem() == STUDY_PAGE_INDEX) {
            mTvStudyCourse.setVisibility(View.VISIBLE);
        }
        mTvStudyCourse.setText(courseName);
    }

    @Override
    public View getPopupWindowAnchor() {
        return mToolbar;
    }

    @Override
    public void showDimView(boolean show) {
        showAndHideAnimation(show);
    }

    @Override
    public void onLoadReadInfo() {
        getReadInfoUpdate();
    }

    @OnPageChange(R.id.main_viewpager)
    void onPageSelected(int position) {
        // Swipes do not go through the nav listener, so the bottom bar's checked item is set here
        // for every page change.
        mNavView.getMenu().getItem(position).setChecked(true);

        switch (position) {
            case NEWS_PAGE_INDEX:
                setTitleInternal(R.string.main_title_news);
                mTvStudyCourse.setVisibility(View.GONE);
                break;
            case STUDY_PAGE_INDEX:
                // The study title is the current student's name, or empty with no student; the
                // course label appears only once a course name has arrived.
                ChildrenAssociateListModel.Student student = StudentUtility.getCurrentStudent();
                setTitleInternal(student != null ? student.getSname() : "");
                if (!TextUtils.isEmpty(mCourseName)) {
                    mTvStudyCourse.setVisibility(View.VISIBLE);
                    mTvStudyCourse.setText(mCourseName);
                }
                break;
            case ME_PAGE_INDEX:
                setTitleInternal(R.string.main_title_me);
                mTvStudyCourse.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("bad position = " + position);
        }
    }

    @OnClick(R.id.title_course)
    void onClickCourseView() {
        mVpAdapter.getStudyFragment().openCloseCourseSelectionView();
    }

    private void getReadInfoUpdate() {
        // With no current student no request is made and the badges are left as they are.
        if (StudentUtility.getCurrentStudent() == null) {
            return;
        }

        mNetCall = NetConnector.getReadInfo(new NetCallback<ReadInfoModel>(){

            @Override
            public void onSuccess(ReadInfoModel model) {
                showHideBadge(NEWS_PAGE_INDEX, model.showNewsDot());
                showHideBadge(ME_PAGE_INDEX, model.showMeDot());
            }

            @Override
            public void onFailure(String message) {
                // On failure both badges are hidden rather than left in their last state.
                showHideBadge(NEWS_PAGE_INDEX, false);
                showHideBadge(ME_PAGE_INDEX, false);
            }
        });
    }

    /**
     * 底部导航角标
     */
    private void showHideBadge(int position, boolean isShow) {
        // Reset before each search so matches are counted from the start of the nav view tree.
        mViewCount = -1;
        View targetView = findViewByNameAndPosition(mNavView, BADGE_VIEW_NAME, position);
        if (targetView == null) {
            return;
        }
        // The badge is offset from the item centre: an item 180 px wide where 22 dp is 66 px gives
        // 90 - 66 = 24 px.
        int gravityOffsetX = targetView.getWidth() / 2 - DensityUtil.dip2px(this, 22);
        int gravityOffsetY = DensityUtil.dip2px(this, 10);

        QBadgeView badgeView;
        // Only the news and me pages carry badges; the study index reaches the default branch and
        // throws.
        switch (position) {
            case NEWS_PAGE_INDEX:
                if (mNewsBadgeView == null) {
                    mNewsBadgeView = new QBadgeView(this);
                }
                badgeView = mNewsBadgeView;
                break;
            case ME_PAGE_INDEX:
                if (mMeBadgeView == null) {
                    mMeBadgeView = new QBadgeView(this);
                }
                badgeView = mMeBadgeView;
                break;
            default:
                throw new IllegalArgumentException("bad position = " + position);
        }
        // -1在android上默认显示一个小红点；0则不显示；1显示1
        badgeView.bindTarget(targetView).setBadgeNumber(isShow ? -1 : 0).setGravityOffset(gravityOffsetX,
                gravityOffsetY, false);
    }

    /**
     * Depth-first search returning the position-th view, counting from 0 in child order across the
     * whole tree, whose class canonical name equals canonicalName; matching views are not searched
     * inside. With three nav items and position 2, mViewCount goes 0, 1, 2 and the third item is
     * returned. Returns null for a null root or when there are too few matches.
     */
    private View findViewByNameAndPosition(ViewGroup root, String canonicalName, int position) {

        if (root == null) {
            return null;
        }

        View targetView = null;
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View child = root.getChildAt(i);
            if (canonicalName.equals(child.getClass().getCanonicalName())) {
                mViewCount++;
                if (mViewCount == position)
                    return child;
            } else if (child instanceof ViewGroup) {
                // A hit from a nested group ends the loop; on a miss scanning continues with the
                // siblings while mViewCount keeps its count.
                targetView = findViewByNameAndPosition((ViewGroup) child, canonicalName, position);
                if (targetView != null)
                    break;
            }
        }
        return targetView;
    }

    /**
     * mFragments records the fragment for each position whenever getItem or instantiateItem
     * supplies one, which is how the activity reaches the study and news fragments.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Created once with the adapter; every getItem call for the news index returns this same
         * instance, while study and me get a new instance per call.
         */
        BaseFragment newsFragment = MainNewsFragment.newInstance();
        private SparseArray<BaseFragment> mFragments;

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case NEWS_PAGE_INDEX:
                    fragment = newsFragment;
                    break;
                case STUDY_PAGE_INDEX:
                    fragment = MainStudyFragment.newInstance();
                    break;
                case ME_PAGE_INDEX:
                    fragment = MainMeFragment.newInstance();
                    break;
                default:
                    throw new IllegalArgumentException("bad position = " + position);
            }
            if (mFragments == null) {
                mFragments = new SparseArray<>();
            }
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the fragment manager (after recreation) skips getItem, so it is
            // recorded here too.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            if (mFragments == null) {
                mFragments = new SparseArray<>();
            }
            mFragments.put(position, fragment);
            return fragment;
        }

        /**
         * Pages leaving the pager are neither detached nor removed, and their mFragments entries
         * stay.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // ignore
        }

        @Override
        public int getCount() {
            // Matches the three page index constants.
            return 3;
        }

        MainStudyFragment getStudyFragment() {
            // Returns whichever fragment was last recorded for the page.
            return (MainStudyFragment) mFragments.get(STUDY_PAGE_INDEX);
        }

        MainNewsFragment getNewsFragment() {
            return (MainNewsFragment) mFragments.get(NEWS_PAGE_INDEX);
        }
    }

    /**
     * Visibility switches at once, then alpha runs 0 to 1 on show or 1 to 0 on hide over 200 ms.
     */
    private void showAndHideAnimation(boolean isShow) {
        float startAlpha = isShow ? 0 : 1;
        float endAlpha = isShow ? 1 : 0;
        if (isShow) {
            mDimView.setVisibility(View.VISIBLE);
        } else {
            mDimView.setVisibility(View.INVISIBLE);
        }
        AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        // 设置动画时间为200毫秒
        animation.setDuration(200);
        // 动画结束后保留结束状态
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation drops the kept end state, leaving the visibility
                // set above to decide what shows.
                mDimView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDimView.setAnimation(animation);
        animation.start();
    }

    private void loadUserInfo() {
        mNetCall = NetConnector.getParentInfo(new NetCallback<ParentInfoModel>() {
            @Override
            public void onSuccess(ParentInfoModel model) {
                // Notices are on only when the remain value equals "1"; any other value, null
                // included, saves false and stops push.
                final String state = "1";
                boolean isOpenNotice = state.equals(model.getRemain());
                AccountUtility.saveAccountShowNotice(isOpenNotice);
                if (isOpenNotice) {
                    JPushInterface.resumePush(MainActivity.this);
                } else {
                    JPushInterface.stopPush(MainActivity.this);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
