/*
 * ButterKnife binding for SettingsActivity. The constructor looks up the notice switch and three
 * clickable rows, stores the switch in the activity's field and routes their events to the
 * activity's handlers; unbind reverses this. The view fields are kept only so unbind can detach
 * the listeners it set. Each lookup fails at once if the layout lacks the id.
 */
package cn.com.galtavik.als.android.me;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class SettingsActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
    private SettingsActivity target;

    private View modifyPasswordView;
    private View modifyPhoneView;
    private View noticeSwitchView;
    private View logoutView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // The decor view is the window's root, so every id in the activity's layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        // The base binding runs first, so its views are bound before these.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this field and method if the id is
        // absent from the layout, and castView throws if the view is not a SwitchCompat.
        view = Utils.findRequiredView(source, R.id.settings_notice_switch, "field 'mSwitchNotice' and method 'onNoticeCheckedChanged'");
        target.mSwitchNotice = Utils.castView(view, R.id.settings_notice_switch, "field 'mSwitchNotice'", SwitchCompat.class);
        noticeSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onNoticeCheckedChanged(p1);
            }
        });
        modifyPasswordView = Utils.findRequiredView(source, R.id.settings_modify_password, "method 'onClickModifyPassword'");
        // DebouncingOnClickListener ignores further clicks until a main-thread task posted after
        // the first click re-enables them, so a double tap opens only one screen.
        modifyPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModifyPassword();
            }
        });
        modifyPhoneView = Utils.findRequiredView(source, R.id.settings_modify_phone, "method 'onClickModifyPhone'");
        modifyPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModifyPhone();
            }
        });
        logoutView = Utils.findRequiredView(source, R.id.settings_logout, "method 'onClickLogout'");
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogout();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchNotice = null;

        ((CompoundButton) noticeSwitchView).setOnCheckedChangeListener(null);
        noticeSwitchView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        modifyPhoneView.setOnClickListener(null);
        modifyPhoneView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        // Base bindings are released last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
