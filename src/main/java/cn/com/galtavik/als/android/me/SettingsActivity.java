/*
 * Settings screen for a logged-in parent. Two rows open the password and phone editing screens. A
 * switch stores the notice preference in AccountUtility and starts or stops JPush to match it.
 * Logout wipes the stored account and children and restarts at the login screen. The switch is
 * seeded from the stored preference in onCreate, and the change handler compares against that same
 * stored value, so seeding never writes the preference or toggles push.
 */
package cn.com.galtavik.als.android.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.account.ModifyPasswordActivity;
import cn.com.galtavik.als.android.account.ModifyPhoneActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;
import cn.jpush.android.api.JPushInterface;

/**
 * 设置：修改密码、修改手机号、接收通知开关、退出登录
 */
public final class SettingsActivity extends BaseStatusbarActivity {

    /**
     * Filled by SettingsActivity_ViewBinding and set back to null by its unbind, so it is only
     * usable between those two points.
     */
    @BindView(R.id.settings_notice_switch)
    SwitchCompat mSwitchNotice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitleInternal(R.string.settings_title);

        // setChecked calls onNoticeCheckedChanged only when the state actually flips, for example
        // a stored true against an unchecked layout; the handler then sees equal values and
        // returns.
        mSwitchNotice.setChecked(AccountUtility.getAccountShowNotice());
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @OnClick(R.id.settings_modify_password)
    void onClickModifyPassword() {
        startActivity(new Intent(this, ModifyPasswordActivity.class));
    }

    @OnClick(R.id.settings_modify_phone)
    void onClickModifyPhone() {
        startActivity(new Intent(this, ModifyPhoneActivity.class));
    }

    @OnCheckedChanged(R.id.settings_notice_switch)
    void onNoticeCheckedChanged(boolean checked) {
        // 初始化开关时也会回调，设置未变时不做处理
        if (checked == AccountUtility.getAccountShowNotice()) {
            return;
        }
        // Stored before the push call, so a repeated callback with the same value hits the early
        // return above.
        AccountUtility.saveAccountShowNotice(checked);
        // 与 MainActivity 按 remain 设置推送的做法一致
        if (checked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @OnClick(R.id.settings_logout)
    void onClickLogout() {
        // The same clearing as the token-refused path in NetCallback, so an explicit logout and an
        // expired token leave the same stored state.
        AccountUtility.clearAll();
        StudentUtility.clearAllStudent();

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, not just this one,
        // so Back from the login screen cannot return into the logged-in screens; finish() then
        // ends this instance as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
