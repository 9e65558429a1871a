/*
 * Checks the main screen after login: title and course follow the bottom navigation, unread dots
 * sit on two nav items, two back presses exit, and push follows the parent's remain value. Each
 * test first sets push to the opposite of what it expects, stopPush for the parent whose push
 * should resume and resumePush for the parent without children, so the assertion shows the screen
 * changed it. shownBadges walks the view tree depth-first, so dots are collected in layout order.
 */
package cn.com.galtavik.als.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/** The main screen's pages and titles, nav dots, back-twice exit and push setting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Only visible QBadgeViews are kept. Children are visited in index order, which is why
     * badges.get(0) is expected near the news item and get(1) near the me item.
     */
    private static void shownBadges(View root, List<QBadgeView> out) {
        if (root instanceof QBadgeView && root.getVisibility() == View.VISIBLE) out.add((QBadgeView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) shownBadges(((ViewGroup) root).getChildAt(i), out);
        }
    }

    @Test
    public void mainScreen() {
        JPushInterface.stopPush(null);
        MainActivity main = logIn();
        View nav = main.findViewById(R.id.main_bottom_nav);
        TextView title = main.findViewById(R.id.title_view);
        TextView course = main.findViewById(R.id.title_course);
        List<QBadgeView> badges = new ArrayList<>();
        // The dots and course label appear only after the server's replies are handled, so each
        // check redoes the tree walk. The list is cleared first so a badge is never counted twice.
        waitFor(() -> {
            badges.clear();
            shownBadges(nav, badges);
            return badges.size() == 2 && course.getVisibility() == View.VISIBLE;
        });
        // the parent's remain is "1": notices on, push resumed
        assertFalse(JPushInterface.isPushStopped(main));
        assertTrue(AccountUtility.getAccountShowNotice());
        // unread records and notices: dots on the news and me items
        assertSame(nav.findViewById(R.id.nav_news).getParent(), badges.get(0).getParent());
        assertSame(nav.findViewById(R.id.nav_me).getParent(), badges.get(1).getParent());
        assertEquals("王小明", title.getText().toString());
        assertEquals("数学", course.getText().toString());

        nav.findViewById(R.id.nav_news).performClick();
        waitFor(() -> true);
        assertEquals("动态", title.getText().toString());
        assertEquals(View.GONE, course.getVisibility());
        nav.findViewById(R.id.nav_me).performClick();
        waitFor(() -> true);
        assertEquals("我的", title.getText().toString());
        assertEquals(View.GONE, course.getVisibility());
        nav.findViewById(R.id.nav_study).performClick();
        waitFor(() -> true);
        assertEquals("王小明", title.getText().toString());
        assertEquals(View.VISIBLE, course.getVisibility());

        // The first back press only shows a toast; a second press right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenFindsItsRestoredPages() {
        // The first login stores the account and the activity it opened is closed, so the
        // controller builds a fresh MainActivity on the stored data.
        logIn().finish();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        // 重建后页面由系统恢复，不经 getItem
        controller.recreate();
        // After recreate the controller holds the rebuilt instance, so the back press below runs
        // against the restored screen rather than the old one.
        MainActivity main = controller.get();
        waitFor(() -> true);
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void parentWithoutChildren() {
        JPushInterface.resumePush(null);
        MainActivity main = logIn("13700000000", PARENT_PASSWORD);
        // remain "0": notices off, push stopped; no child: blank title, no dots
        waitFor(() -> JPushInterface.isPushStopped(main));
        assertFalse(AccountUtility.getAccountShowNotice());
        // With no child the title is the empty string, not a name.
        assertEquals("", ((TextView) main.findViewById(R.id.title_view)).getText().toString());
        List<QBadgeView> badges = new ArrayList<>();
        shownBadges(main.getWindow().getDecorView(), badges);
        assertEquals(0, badges.size());
    }
}
