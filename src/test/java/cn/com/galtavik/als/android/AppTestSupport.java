package cn.com.galtavik.als.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.server.StandInServer;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: a fresh stand-in server on the app's server port, empty stored
 * account, and helpers to wait for the network and read what a screen shows.
 */
public abstract class AppTestSupport {
    protected static final String PARENT_PHONE = "13800000000";
    protected static final String PARENT_PASSWORD = "123456";

    protected StandInServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new StandInServer();
        mServer.start(18086);
        // 工具类的SharedPreferences是静态的，每个测试前清空
        AccountUtility.clearAll();
        StudentUtility.clearAllStudent();
        StudentUtility.saveCurrentStudent(null); // clearAllStudent keeps the current child's id
        NetCallback.mToastIsShowing = false;
    }

    @After
    public void stopServer() {
        // ButterKnife re-enables clicks (a static flag) in a posted task: let it run before the next test
        shadowOf(Looper.getMainLooper()).idle();
        mServer.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text shown (or hinted) in the view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null) out.add(tv.getHint().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static String screenText(Activity activity) {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** Starts, as Android would, the activity that this one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started from " + from);
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed parent in on the login screen and returns the screen it opens. */
    protected <T extends Activity> T logIn() {
        return logIn(PARENT_PHONE, PARENT_PASSWORD);
    }

    protected <T extends Activity> T logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        return follow(login);
    }
}
