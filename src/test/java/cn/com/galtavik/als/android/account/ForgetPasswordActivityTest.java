/*
 * Walks one reset-password flow from the login screen's forget link into ForgetPasswordActivity,
 * then through the SMS code request, the reset and logging in again. The server answers
 * asynchronously, so each step waits on a toast text or a view state before the next input. The
 * code read from mServer.lastSmsCode is the one the server sent, which lets the test type both the
 * correct code and a wrong one.
 */
package cn.com.galtavik.als.android.account;

import static cn.com.galtavik.als.android.account.LoginActivityTest.login;
import static cn.com.galtavik.als.android.account.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.utility.AccountUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new password by SMS code; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AppTestSupport {

    @Test
    public void resetPasswordThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_textview_forget_password).performClick();
        ForgetPasswordActivity forget = follow(login);
        EditText phone = forget.findViewById(R.id.forget_password_edittext_phone);
        EditText code = forget.findViewById(R.id.forget_password_edittext_authcode);
        EditText password = forget.findViewById(R.id.forget_password_edittext_password);
        TextView getCode = forget.findViewById(R.id.forget_password_get_authcode);

        phone.setText("13900000000");
        getCode.performClick();
        waitForToast("该手机号尚未注册");
        // An unregistered number is refused and the code field stays disabled, so no code can be
        // typed yet.
        assertFalse(code.isEnabled());

        phone.setText(PARENT_PHONE);
        getCode.performClick();
        // The code field becoming enabled marks the server's acceptance; by then the get-code
        // button shows its countdown and is disabled.
        waitFor(code::isEnabled);
        assertTrue(getCode.getText().toString().startsWith("倒计时"));
        assertFalse(getCode.isEnabled());
        // 新密码过短在请求前拦下，错误的验证码由服务器拒绝
        String sent = mServer.lastSmsCode(PARENT_PHONE);
        code.setText(sent);
        password.setText("abc");
        forget.findViewById(R.id.forget_password_button_reset).performClick();
        waitForToast("密码应该为6–16位");
        // The wrong code is whichever of 000000 and 111111 differs from the sent one, so it can
        // never match by chance.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        password.setText("newpass1");
        forget.findViewById(R.id.forget_password_button_reset).performClick();
        waitForToast("验证码错误");
        code.setText(sent);
        forget.findViewById(R.id.forget_password_button_reset).performClick();
        waitFor(forget::isFinishing);
        waitForToast("密码已重置，请用新密码登录");

        // The same login screen object is reused: the old password must now be refused with no
        // activity started, while the new one finishes login and stores user id 1.
        login(login, PARENT_PHONE, PARENT_PASSWORD);
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        login(login, PARENT_PHONE, "newpass1");
        waitFor(login::isFinishing);
        assertEquals("1", AccountUtility.getAccountUserid());
    }
}
