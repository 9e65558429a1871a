package cn.com.galtavik.als.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public final class MainNewsFragment_ViewBinding implements Unbinder {
    private MainNewsFragment target;

    @UiThread
    public MainNewsFragment_ViewBinding(MainNewsFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.news_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.news_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // getReadInfoUpdate checks mTabLayout for null once the view is gone
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
