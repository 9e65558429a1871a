/*
 * Exercises RegisterActivity in two tests. registerThenLogIn goes from the login screen's register
 * link to a finished registration and a login with the new account. countdownAndRefusals covers
 * the get-code button's states and each refusal. The form is filled in two steps: the code request
 * needs only the student ID card, student password and phone, and the rest is typed once a code
 * exists. PHONE is a number the server has not registered, and STUDENT_ID is the child the
 * registration links to.
 */
package cn.com.galtavik.als.android.account;

import static cn.com.galtavik.als.android.account.LoginActivityTest.login;
import static cn.com.galtavik.als.android.account.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.utility.StudentUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Registering a parent with a child's ID card, an SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {
    private static final String PHONE = "13912345678";
    private static final String STUDENT_ID = "11010120130202003x";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fillStudentAndPhone(Activity a, String studentPassword, String phone) {
        type(a, R.id.register_edittext_student_account, STUDENT_ID);
        type(a, R.id.register_edittext_student_password, studentPassword);
        type(a, R.id.register_edittext_account, phone);
    }

    private static void fillRest(Activity a, String code, String password, String again) {
        type(a, R.id.register_edittext_authcode, code);
        type(a, R.id.register_edittext_password, password);
        type(a, R.id.register_edittext_password_again, again);
        type(a, R.id.register_edittext_parent_name, "李大刚");
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_textview_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Robolectric does not start the next activity by itself, so RegisterActivity is built
        // from the intent the login screen asked for. The same intent is later passed to
        // receiveResult so the result matches that request.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("注册", text(register, R.id.title_view));

        fillStudentAndPhone(register, "112233", PHONE);
        register.findViewById(R.id.register_get_authcode).performClick();
        // The code field turns enabled once the server accepts the request, which is when
        // lastSmsCode has a code to read.
        waitFor(() -> register.findViewById(R.id.register_edittext_authcode).isEnabled());
        String code = mServer.lastSmsCode(PHONE);
        fillRest(register, code, "abc12345", "abc12345");
        register.findViewById(R.id.register_button).performClick();
        waitFor(register::isFinishing);

        // Hands the register screen's result intent back to the login screen as Android would. The
        // login screen then shows the new phone and puts focus on the password field.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(PHONE, text(login, R.id.login_edittext_account));
        assertTrue(login.findViewById(R.id.login_edittext_password).isFocused());
        login(login, PHONE, "abc12345");
        waitFor(login::isFinishing);
        assertEquals("李小刚", StudentUtility.getCurrentStudent().getSname());
    }

    /** The countdown after a code is sent, and the server's refusals as the screen shows them. */
    @Test
    public void countdownAndRefusals() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = register.findViewById(R.id.register_get_authcode);
        // With all fields empty the get-code button starts disabled.
        assertFalse(getCode.isEnabled());

        fillStudentAndPhone(register, "654321", PHONE);
        getCode.performClick();
        // A wrong student password is refused before any SMS is sent. The button is usable again
        // and the server holds no code for PHONE.
        waitForToast("学生账号或密码错误");
        assertTrue(getCode.isEnabled());
        assertNull(mServer.lastSmsCode(PHONE));

        fillStudentAndPhone(register, "112233", PARENT_PHONE);
        getCode.performClick();
        waitForToast("该手机号已注册");

        type(register, R.id.register_edittext_account, PHONE);
        getCode.performClick();
        // The countdown text appears only after an accepted request. From then on, re-entering the
        // student fields leaves the button disabled.
        waitFor(() -> getCode.getText().toString().startsWith("倒计时"));
        assertFalse(getCode.isEnabled());
        // 倒计时中改学生账号或密码，按钮仍不可点
        type(register, R.id.register_edittext_student_password, "112233");
        type(register, R.id.register_edittext_student_account, STUDENT_ID);
        assertFalse(getCode.isEnabled());
        // idleFor advances the main looper's clock. After 30 seconds the text may show 29 or 30
        // seconds left, depending on where the ticks fall. Another 31 seconds runs past the end of
        // the countdown, and the button then offers to fetch a code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.getText().toString().matches("倒计时(29|30)秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // 两次密码不一致在请求前拦下，验证码错误由服务器拒绝
        String code = mServer.lastSmsCode(PHONE);
        // The repeated password differs only in its last character and is rejected locally. The
        // next click sends the matching password with a wrong code, chosen the same way as in the
        // reset test.
        fillRest(register, code, "abc12345", "abc12346");
        register.findViewById(R.id.register_button).performClick();
        waitForToast("两次输入的密码不一致");
        type(register, R.id.register_edittext_password_again, "abc12345");
        type(register, R.id.register_edittext_authcode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_button).performClick();
        waitForToast("验证码错误");
        // After the server refuses the code, the screen stays open for another try.
        assertFalse(register.isFinishing());
    }
}
