/*
 * Drives LoginActivity through its client-side format checks and a server refusal before a good
 * login, then reads back what the login stored through AccountUtility and StudentUtility. A second
 * test pins the format rules themselves. login() and waitForToast() are public static so the other
 * account tests can reuse them. login() fills both fields and taps the button, and waitForToast()
 * waits until the latest toast has the given text.
 */
package cn.com.galtavik.als.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's checks, the server's answer, and what a successful login stores. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    public static void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edittext_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text still
        // satisfies the wait; the sequences here use a different text at each step.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInStoresAccountAndChildren() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.findViewById(R.id.login_button).isEnabled());

        // 格式不对的手机号和过短的密码在请求前就被拦下
        login(login, "12800000000", PARENT_PASSWORD);
        waitForToast("请输入正确的手机号");
        login(login, PARENT_PHONE, "12345");
        waitForToast("密码应该为6–16位");
        // No dialog has appeared, which confirms the two rejected inputs never reached a step that
        // shows a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        login(login, PARENT_PHONE, "1234567");
        waitForToast("密码错误");
        // A password refused by the server leaves no token stored.
        assertNull(AccountUtility.getAccountToken());

        login(login, PARENT_PHONE, PARENT_PASSWORD);
        // isFinishing turning true marks the login reply as handled; only after that are the
        // stored values read.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginActivity.isLogined());
        assertEquals(PARENT_PHONE, AccountUtility.getAccountPhone());
        assertEquals("1", AccountUtility.getAccountUserid());
        // The token comes from the server, so only its length of 32 characters is checked.
        assertEquals(32, AccountUtility.getAccountToken().length());
        assertEquals("王小明", StudentUtility.getCurrentStudent().getSname());
        // Child 2 is stored along with the current child, while id 3 is not among this parent's
        // children, so that lookup returns null.
        assertEquals("王小红", StudentUtility.getStudent("2").getSname());
        assertNull(StudentUtility.getStudent("3"));
    }

    /** The format rules that login and register check before any request. */
    @Test
    public void phonePasswordAndIdCardRules() {
        // The cases mark each bound. Phone numbers fail with 10 or 12 digits, when empty, or with
        // a 169 prefix, while 11-digit numbers starting 138 or 189 pass. Passwords pass at 6 and
        // 16 characters and fail at 5 and 17. ID cards need 18 characters whose last may be a
        // digit or an x in either case; a 16-character string, a letter at the end other than x,
        // or an x before the end fails.
        assertTrue(AccountUtility.isPhoneValid("13800000000"));
        assertTrue(AccountUtility.isPhoneValid("18912345678"));
        assertFalse(AccountUtility.isPhoneValid("16912345678"));
        assertFalse(AccountUtility.isPhoneValid("1380000000"));
        assertFalse(AccountUtility.isPhoneValid("138000000001"));
        assertFalse(AccountUtility.isPhoneValid(""));
        assertTrue(AccountUtility.isPassValid("123456"));
        assertTrue(AccountUtility.isPassValid("1234567890123456"));
        assertFalse(AccountUtility.isPassValid("12345"));
        assertFalse(AccountUtility.isPassValid("12345678901234567"));
        assertTrue(AccountUtility.isIdcardValid("110101201301010012"));
        assertTrue(AccountUtility.isIdcardValid("11010120130202003x"));
        assertTrue(AccountUtility.isIdcardValid("11010120130202003X"));
        assertFalse(AccountUtility.isIdcardValid("1101012013010100"));
        assertFalse(AccountUtility.isIdcardValid("11010120130101001a"));
        assertFalse(AccountUtility.isIdcardValid("1101012013010100x2"));
    }
}
