package cn.com.galtavik.als.android.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.galtavik.als.android.BaseFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.ReadInfoModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.news.NewsHomeworkFragment;
import cn.com.galtavik.als.android.news.NewsMicroLessionFragment;
import cn.com.galtavik.als.android.news.NewsPracticeFragment;
import cn.com.galtavik.als.android.news.NewsTestFragment;
import cn.com.galtavik.als.android.utility.DensityUtil;
import cn.com.galtavik.als.android.utility.StudentUtility;

import q.rorbin.badgeview.QBadgeView;

/**
 * 消息页：作业、测试、微课、练习四个列表，每个标签带未读红点
 */
public final class MainNewsFragment extends BaseFragment {

    // 标签顺序即页面顺序
    private static final int HOMEWORK_INDEX = 0;
    private static final int TEST_INDEX = 1;
    private static final int MICRO_LESSION_INDEX = 2;
    private static final int PRACTICE_INDEX = 3;
    @StringRes
    private static final int[] TAB_TITLES = {R.string.news_tab_homework, R.string.news_tab_test,
            R.string.news_tab_micro_lession, R.string.news_tab_practice};

    @BindView(R.id.news_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.news_viewpager)
    ViewPager mViewPager;

    // 每个标签一个角标，第一次需要显示时创建
    private final QBadgeView[] mBadgeViews = new QBadgeView[TAB_TITLES.length];

    public static MainNewsFragment newInstance() {
        return new MainNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 四个列表都保留在内存中，一次全部加载
        mViewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

        getReadInfoUpdate();
    }

    /**
     * 刷新各标签的未读红点。没有视图或没有当前学生时不请求，红点保持原状。
     */
    public void getReadInfoUpdate() {
        if (mTabLayout == null || StudentUtility.getCurrentStudent() == null) {
            return;
        }
        if (mNetCall != null) {
            mNetCall.cancel();
        }

        mNetCall = NetConnector.getReadInfo(new NetCallback<ReadInfoModel>() {
            @Override
            public void onSuccess(ReadInfoModel model) {
                showDot(HOMEWORK_INDEX, model.showHomeworkDot());
                showDot(TEST_INDEX, model.showTestDot());
                showDot(MICRO_LESSION_INDEX, model.showMicroLessionDot());
                showDot(PRACTICE_INDEX, model.showPracticeDot());
            }

            @Override
            public void onFailure(String message) {
                // 请求失败时隐藏全部红点，不保留过期状态
                for (int i = 0; i < TAB_TITLES.length; i++) {
                    showDot(i, false);
                }
            }
        });
    }

    private void showDot(int index, boolean show) {
        TabLayout.Tab tab = mTabLayout != null ? mTabLayout.getTabAt(index) : null;
        if (tab == null || (mBadgeViews[index] == null && !show)) {
            return;
        }
        if (mBadgeViews[index] == null) {
            mBadgeViews[index] = new QBadgeView(getContext());
        }
        View tabView = tab.view;
        // 红点放在标签文字右上方
        int offsetX = Math.max(0, tabView.getWidth() / 2 - DensityUtil.dip2px(getContext(), 26));
        int offsetY = DensityUtil.dip2px(getContext(), 8);
        // -1显示小红点，0隐藏
        mBadgeViews[index].bindTarget(tabView).setBadgeNumber(show ? -1 : 0)
                .setGravityOffset(offsetX, offsetY, false);
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case HOMEWORK_INDEX:
                    return NewsHomeworkFragment.newInstance();
                case TEST_INDEX:
                    return NewsTestFragment.newInstance();
                case MICRO_LESSION_INDEX:
                    return NewsMicroLessionFragment.newInstance();
                case PRACTICE_INDEX:
                    return NewsPracticeFragment.newInstance();
                default:
                    throw new IllegalArgumentException("bad position = " + position);
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
