/*
 * Tests how network outcomes surface on screen. When the server refuses the token, several
 * requests fail together, but the user is logged out only once, with one toast and one login
 * start. A cancelled request shows nothing, and a stopped server shows the network error toast.
 * idleFor waits real wall-clock time through waitFor, so late callbacks get a chance to add toasts
 * or starts before the counts are checked.
 */
package cn.com.galtavik.als.android.net;

import static cn.com.galtavik.als.android.account.LoginActivityTest.login;
import static cn.com.galtavik.als.android.account.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The network layer's outcomes as the screens show them: refused token, network error, cancel. */
@RunWith(RobolectricTestRunner.class)
public class NetCallbackTest extends AppTestSupport {

    private static void idleFor(long millis) {
        // The deadline is wall-clock time, so the wait ends only after millis have passed, with
        // waitFor polling in between.
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void expiredTokenLogsOutOnce() {
        logIn();
        // The toast count is taken before the tokens expire, so the later check proves that
        // exactly one new toast was shown.
        int toasts = ShadowToast.shownToastCount();
        mServer.expireTokens();
        // 重新打开主页：个人信息、已读信息等几个请求都因令牌过期被拒
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !LoginActivity.isLogined());
        idleFor(1000);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(AccountUtility.getAccountToken());
        assertNull(StudentUtility.getCurrentStudent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second getNextStartedActivity returning null shows that the rejected requests queued
        // only one login start.
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(LoginActivity.class, next).setup();
        // The static flag is checked only after LoginActivity is set up; a value left true here
        // would carry over into later logins in the same process.
        assertFalse(NetCallback.mToastIsShowing);
    }

    @Test
    public void cancelSaysNothingAndNetworkErrorIsShown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 进度框的取消按钮取消请求：没有提示，留在登录页
        login(login, PARENT_PHONE, PARENT_PASSWORD);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
        // After a second of wall time there is still no toast at all, and no token has been saved.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AccountUtility.getAccountToken());

        // With the server stopped, the same login attempt closes the progress dialog and shows the
        // network error toast.
        mServer.stop();
        login(login, PARENT_PHONE, PARENT_PASSWORD);
        waitForToast("网络连接失败，请检查网络");
        assertFalse(dialog.isShowing());
    }
}
