/*
 * Activity base that, after every setContentView variant, colours the status bar and makes room
 * for it, then adds a back arrow to the toolbar when the subclass asks for one. The optional root,
 * toolbar and title fields are read right after the superclass's setContentView returns. Each
 * missing view just skips its part.
 */
package cn.com.galtavik.als.android;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

import butterknife.BindView;

public abstract class BaseStatusbarActivity extends BaseActivity {
    @Nullable @BindView(R.id.layout_rootview) protected View mRootView;
    @Nullable @BindView(R.id.toolbar) protected Toolbar mToolbar;
    /**
     * This field is optional because some layouts have no title view.
     */
    @Nullable @BindView(R.id.title_view) TextView mTitleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        drawStatusBar(mRootView, mToolbar);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        drawStatusBar(mRootView, mToolbar);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        drawStatusBar(mRootView, mToolbar);
    }

    /**
     * Actionbar是否需要回退键
     * @return true需要， false不需要
     */
    protected abstract boolean shouldBack();

    protected void setTitleInternal(@StringRes int resId) {
        setTitleInternal(getText(resId));
    }

    protected void setTitleInternal(CharSequence title) {
        // 部分界面没有title_view，因此进行空检查
        if (mTitleView == null) return;

        mTitleView.setText(title);
    }

    /**
     * 沉浸状态栏
     */
    private void drawStatusBar(View rootView, Toolbar toolbar) {
        Window win = getWindow();
        // From Lollipop on, content is laid out under the status bar, which is painted
        // colorPrimary. Marking the root view as fitting system windows then pads it so that
        // nothing is hidden under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Without a root view only the back-arrow setup below is left to do.
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
                rootView.requestApplyInsets();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (toolbar == null) return;

            int toolbarDimension;
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                toolbarDimension = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
            } else {
                toolbarDimension = 0;
            }

            // This early return, like the one without a toolbar, also skips the back-arrow setup
            // below. Below KitKat, only that back-arrow setup runs.
            if (toolbarDimension == 0) return;

            int statusbarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = toolbarDimension + statusbarHeight;
            toolbar.setLayoutParams(layoutParams);
            toolbar.setPadding(toolbar.getPaddingLeft(), statusbarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        // The back arrow marks the result as cancelled before going back.
        if (toolbar != null && shouldBack()) {
            toolbar.setNavigationIcon(R.mipmap.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Reads the status bar dimension id by reflection from the platform's internal resource class
     * and converts it to pixels. Any failure returns 0, which adds no height or padding.
     */
    @SuppressLint("PrivateApi")
    private int getStatusBarHeight() {
        int statusBarHeight = 0;

        try {
            Class<?> physicClass = Class.forName("com.android.internal.R$dimen");
            Object physicClassInstantce = physicClass.newInstance();
            Field field = physicClass.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(physicClassInstantce).toString());

            // 获取状态栏高度
            statusBarHeight = getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }
}
