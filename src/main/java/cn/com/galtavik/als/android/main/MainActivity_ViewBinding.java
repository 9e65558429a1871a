/*
 * Connects MainActivity's annotated fields and handlers to views found under a root view: it fills
 * the four view fields, forwards the pager's page-selected events to onPageSelected and clicks on
 * the course title to onClickCourseView. The pager with its listener and the course view are kept
 * so unbind can detach them. unbind clears the target's fields and listeners and works once; a
 * second call throws IllegalStateException.
 */
package cn.com.galtavik.als.android.main;

import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class MainActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  private MainActivity target;

  private View view2131231127;

  private View view2131230932;

  private ViewPager.OnPageChangeListener view2131230932OnPageChangeListener;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.main_bottom_nav, "field 'mNavView'", BottomNavigationView.class);
    // The quoted text names the field and method in the error raised when the required view is
    // missing.
    view = Utils.findRequiredView(source, R.id.main_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.main_viewpager, "field 'mViewPager'", ViewPager.class);
    view2131230932 = view;
    // Only page selection is forwarded; scroll and scroll-state events are ignored.
    view2131230932OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131230932OnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.title_course, "field 'mTvStudyCourse' and method 'onClickCourseView'");
    target.mTvStudyCourse = Utils.castView(view, R.id.title_course, "field 'mTvStudyCourse'", TextView.class);
    view2131231127 = view;
    // The debouncing listener keeps rapid repeated clicks from each calling onClickCourseView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCourseView();
      }
    });
    target.mDimView = Utils.findRequiredView(source, R.id.dim_view, "field 'mDimView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the check above.
    this.target = null;

    target.mNavView = null;
    target.mViewPager = null;
    target.mTvStudyCourse = null;
    target.mDimView = null;

    ((ViewPager) view2131230932).removeOnPageChangeListener(view2131230932OnPageChangeListener);
    // The listeners are removed from the kept views before their references are dropped, so the
    // views stop calling into the activity.
    view2131230932OnPageChangeListener = null;
    view2131230932 = null;
    view2131231127.setOnClickListener(null);
    view2131231127 = null;

    super.unbind();
  }
}
