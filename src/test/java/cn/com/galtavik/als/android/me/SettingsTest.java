/*
 * Tests the settings screen reached from the me page. It covers changing the password with a wrong
 * and then a right old password, and changing the phone number with the SMS code the fake server
 * issued. It also covers turning notices off and on together with push, and logging out. Each
 * screen is followed from the one that started it, and clicks go through a helper that idles the
 * main looper first. The logout test checks that the account and stored students are cleared and
 * that login starts as a fresh task.
 */
package cn.com.galtavik.als.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.account.ModifyPasswordActivity;
import cn.com.galtavik.als.android.account.ModifyPhoneActivity;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (password, phone, notices, log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Sets the text directly, so text watchers run but no key events or focus changes happen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife ignores a click until the last one is done
        activity.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        // Polls until the latest toast equals the text exactly; an earlier toast with other text
        // does not match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private SettingsActivity openSettings() {
        MainActivity main = logIn();
        // Waiting for the children list first means the me page has loaded the students, so the
        // logout test can rely on a current student with sid 1.
        MeTest.children(main);
        click(main, R.id.me_settings_layout);
        return follow(main);
    }

    @Test
    public void changePasswordPhoneAndNotices() {
        SettingsActivity settings = openSettings();

        click(settings, R.id.settings_modify_password);
        ModifyPasswordActivity password = follow(settings);
        type(password, R.id.modify_password_edittext_origin, "111111");
        type(password, R.id.modify_password_edittext_password, "abcdef");
        type(password, R.id.modify_password_edittext_password_again, "abcdef");
        click(password, R.id.modify_password_button_reset);
        // The first attempt uses a wrong old password so the server rejects it; the same screen is
        // then reused with only the old password retyped.
        waitToast("原密码错误");
        type(password, R.id.modify_password_edittext_origin, PARENT_PASSWORD);
        click(password, R.id.modify_password_button_reset);
        waitToast("密码修改成功");
        assertTrue(password.isFinishing());
        assertEquals("abcdef", mServer.field("parent", 1, "password"));

        click(settings, R.id.settings_modify_phone);
        ModifyPhoneActivity phone = follow(settings);
        type(phone, R.id.modify_phone_edittext_phone, "13900000001");
        click(phone, R.id.modify_phone_get_authcode);
        // The button text switching to a countdown marks that the server has sent the code, so
        // lastSmsCode can be read next.
        waitFor(() -> ((TextView) phone.findViewById(R.id.modify_phone_get_authcode)).getText().toString().contains("倒计时"));
        // The code is taken from the fake server for the new number, so the test needs no fixed
        // code.
        type(phone, R.id.modify_phone_edittext_authcode, mServer.lastSmsCode("13900000001"));
        type(phone, R.id.modify_phone_edittext_password, "abcdef");
        click(phone, R.id.modify_phone_button_reset);
        waitToast("手机号修改成功");
        assertTrue(phone.isFinishing());
        assertEquals("13900000001", mServer.field("parent", 1, "phone"));
        // The new number must be saved both on the server and locally in AccountUtility.
        assertEquals("13900000001", AccountUtility.getAccountPhone());

        SwitchCompat notices = settings.findViewById(R.id.settings_notice_switch);
        assertTrue(notices.isChecked());
        // Each click flips the switch at once: the stored preference and the push stopped state
        // are checked right after it, without waiting.
        notices.performClick();
        assertTrue(!AccountUtility.getAccountShowNotice());
        assertTrue(JPushInterface.isPushStopped(settings));
        notices.performClick();
        assertTrue(AccountUtility.getAccountShowNotice());
        assertTrue(!JPushInterface.isPushStopped(settings));
    }

    @Test
    public void logoutClearsAccountAndStudents() {
        SettingsActivity settings = openSettings();
        assertEquals(1, StudentUtility.getCurrentStudent().getSid());

        click(settings, R.id.settings_logout);
        shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife take clicks again in the next test
        assertTrue(settings.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the two task flags are masked out, so other flags on the intent do not matter, but
        // both must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(AccountUtility.getAccountToken());
        assertNull(AccountUtility.getAccountUserid());
        assertNull(AccountUtility.getAccountPhone());
        assertNull(StudentUtility.getStudent("1"));
        assertNull(StudentUtility.getCurrentStudent());
        assertTrue(!LoginActivity.isLogined());
    }
}
