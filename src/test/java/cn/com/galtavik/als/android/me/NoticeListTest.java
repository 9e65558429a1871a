/*
 * Tests the notice list opened from the me page. Rows carry unread dots, and tapping one shows its
 * text in a dialog and sends a read mark to the fake server. Once every unread notice is read, the
 * me page's badge goes away after the list screen hands back its result. The static helpers here
 * are shared with PayTest, which drives the pay list the same way. Both lists are XRecyclerView,
 * whose adapter count includes a refresh header and a load-more footer, so data index i sits at
 * adapter position i + 1 and count rows show as count + 2.
 */
package cn.com.galtavik.als.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;

/** Notices with unread dots; reading one marks it read and the me page's dot follows. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest extends AppTestSupport {

    /** The me page of a logged-in parent. */
    private MainActivity mePage() {
        MainActivity main = logIn();
        main.findViewById(R.id.nav_me).performClick();
        // The me page is returned only once the notice badge is non-zero, so the test starts from
        // a state where the page already knows of unread notices.
        waitFor(() -> badge(main.findViewById(R.id.me_notice_textview)) != 0);
        return main;
    }

    /** The badge number on a view: -1 a dot, 0 none. */
    static int badge(View target) {
        // The badge is searched among the target's siblings in its parent, so the target must have
        // a ViewGroup parent; a badge that exists but is not VISIBLE counts as 0.
        ViewGroup frame = (ViewGroup) target.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v instanceof QBadgeView && v.getVisibility() == View.VISIBLE) return ((QBadgeView) v).getBadgeNumber();
        }
        return 0;
    }

    /** The list's row at a data position (the refresh header is at 0), scrolled into view. */
    static View row(RecyclerView list, int index) {
        list.scrollToPosition(index + 1);
        // Idling the main looper runs the layout pass the scroll queued; without it
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        shadowOf(list.getContext().getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    static boolean unread(XRecyclerView list, int index, int dotId) {
        return row(list, index).findViewById(dotId).getVisibility() == View.VISIBLE;
    }

    static XRecyclerView list(Activity activity, int count) {
        XRecyclerView list = activity.findViewById(R.id.listview);
        // Example: with count 10 the wait holds once the adapter reports 12 items, header and
        // footer included.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 2);
        return list;
    }

    static void loadMore(XRecyclerView list) {
        // Scrolling to the footer alone is not relied on; the explicit onScrollStateChanged call
        // delivers the idle state that XRecyclerView's load-more check reacts to.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(list.getContext().getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Opens the screen the me page starts for a result, and hands its result back on finishing. */
    static void back(MainActivity main, Intent request, Activity screen) {
        // The list screen was built on its own rather than started by main, so its result is
        // copied into main by hand with receiveResult, using the request intent that asked for it.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void readingEveryNoticeClearsTheDot() {
        MainActivity main = mePage();
        main.findViewById(R.id.me_notice_layout).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The list screen is built from the intent main tried to start, so any extras the me page
        // put in it reach NoticeListActivity.
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, request).setup().get();
        XRecyclerView list = list(notices, 10);
        String first = texts(row(list, 0)).toString();
        assertTrue(first, first.startsWith("[通知1：春游报名, 2024-05-0") && first.endsWith(", 发布人：教务处, 各位家长：请留意第1号通知的内容。]"));
        // 通知 1-5 已读，6-13 未读
        assertFalse(unread(list, 4, R.id.notice_unread));
        assertTrue(unread(list, 5, R.id.notice_unread));

        row(list, 5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("各位家长：请留意第6号通知的内容。"));
        // In this fixture data index i holds notice id i + 1, so row 5's read mark is checked on
        // the server as notice 6; the row's dot is checked only after that, once the list has
        // redrawn.
        waitFor(() -> mServer.isRead(5, 6));
        waitFor(() -> !unread(list, 5, R.id.notice_unread));

        loadMore(list);
        // After the second page loads the adapter holds 15 items: 13 notices plus header and
        // footer.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Rows 6 to 12 are notices 7 to 13, the rest of the unread ones; each is read in turn so
        // that none is left unread before going back.
        for (int i = 6; i < 13; i++) {
            assertTrue(unread(list, i, R.id.notice_unread));
            row(list, i).performClick();
            final int id = i + 1;
            waitFor(() -> mServer.isRead(5, id));
        }
        back(main, request, notices);
        // waitFor polls because the me page updates its badge only after back has delivered the
        // list's result.
        waitFor(() -> badge(main.findViewById(R.id.me_notice_textview)) == 0);
    }

    @Test
    public void openingAReadNoticeChangesNothing() {
        logIn();
        // Built without an intent from main, unlike the first test, since only the list screen's
        // own result is checked here.
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        XRecyclerView list = list(notices, 10);
        // Row 0 holds an already-read notice; the test checks that opening it still shows the
        // dialog while the screen ends with RESULT_CANCELED.
        row(list, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        notices.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notices).getResultCode());
    }
}
