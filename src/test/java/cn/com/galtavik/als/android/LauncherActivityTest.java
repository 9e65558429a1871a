/*
 * Checks which screen LauncherActivity hands off to, based on whether an account user id is
 * stored. Both tests use launched(), which runs the launcher through setup() and reads the class
 * name of the next activity it started. storedUserOpensMain saves user id "1" first, so the
 * launcher sees a signed-in account.
 */
package cn.com.galtavik.als.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens Login when signed out, Main when a user id is stored. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends AppTestSupport {

    private String launched() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, so a launcher that opens
        // nothing fails here with a NullPointerException rather than a failed assertion.
        return next.getComponent().getClassName();
    }

    @Test
    public void signedOutOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launched());
    }

    @Test
    public void storedUserOpensMain() {
        AccountUtility.saveAccountUserid("1");
        assertEquals(MainActivity.class.getName(), launched());
    }
}
