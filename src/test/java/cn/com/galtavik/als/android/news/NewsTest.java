/*
 * Tests the news page's four tab lists against the fake server: row contents and unread dots, the
 * detail screens each row opens, paging and pull-to-refresh, the empty state, and how tab and
 * bottom-bar badges follow read marks. openNews logs in, optionally picks the current child,
 * builds a fresh MainActivity kept in mMain and finds its news fragment. openList then selects a
 * tab and waits for that tab's first page. Rows are reached through adapter positions offset by
 * one for XRecyclerView's header. request calls NetConnector directly, so tests can change server
 * state outside the screens.
 */
package cn.com.galtavik.als.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.main.MainNewsFragment;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.StudentUtility;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Function;

import q.rorbin.badgeview.QBadgeView;

/** The news page's four lists and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {
    /**
     * Kept so that helpers and tests can reach the activity and drive its lifecycle with pause and
     * resume.
     */
    private ActivityController<MainActivity> mMain;

    /** Logs in (current child: student 1, or the one given) and opens the news page. */
    private MainNewsFragment openNews(String sid) {
        return openNews(PARENT_PHONE, sid);
    }

    private MainNewsFragment openNews(String phone, String sid) {
        // The login activity is finished, and the new MainActivity is built only after the
        // optional saveCurrentStudent, so the news page loads for that child from the start.
        logIn(phone, PARENT_PASSWORD).finish();
        if (sid != null) StudentUtility.saveCurrentStudent(sid);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mMain.get().findViewById(R.id.nav_news).performClick();
        waitFor(() -> true);
        for (Fragment f : mMain.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainNewsFragment) return (MainNewsFragment) f;
        }
        // Reached when no MainNewsFragment is attached after the news tab is tapped.
        throw new AssertionError("no news page");
    }

    /** Selects the tab and returns its list once the first page is shown. */
    private XRecyclerView openList(MainNewsFragment news, int tab, int rows) {
        ((TabLayout) news.getView().findViewById(R.id.news_tab_layout)).getTabAt(tab).select();
        waitFor(() -> true);
        ViewPager pager = news.getView().findViewById(R.id.news_viewpager);
        // The pager page must match the tab, so tab index and page index are the same;
        // LIST_CLASSES relies on that order.
        assertEquals(tab, pager.getCurrentItem());
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // Fragments are matched by exact class, so the lookup does not depend on the order the
            // child fragment manager lists them in.
            if (f.getClass() == LIST_CLASSES[tab]) {
                XRecyclerView list = f.getView().findViewById(R.id.listview);
                waitFor(() -> list.getVisibility() == View.VISIBLE && rowCount(list) == rows);
                return list;
            }
        }
        throw new AssertionError("no list " + tab);
    }

    /**
     * Indexed by tab position: 0 homework, 1 tests, 2 micro lessons, 3 practice.
     */
    private static final Class<?>[] LIST_CLASSES = {NewsHomeworkFragment.class, NewsTestFragment.class,
            NewsMicroLessionFragment.class, NewsPracticeFragment.class};

    /** Rows without the refresh header and the load-more footer. */
    private static int rowCount(XRecyclerView list) {
        // Example: an adapter count of 12 gives 10 rows; a list with no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** The view of data row i (adapter position i + 1, after the header). */
    private static View row(RecyclerView list, int i) {
        list.scrollToPosition(i + 1);
        // Waiting, rather than idling once, also covers rows far down, such as row 11 after page 2
        // has loaded.
        waitFor(() -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps data row i and starts the screen it asked for, once its read mark reached the server. */
    private <T extends android.app.Activity> T openRow(XRecyclerView list, int i, int type, int id) {
        row(list, i).findViewById(R.id.click_layout).performClick();
        // Both the server's read mark for type and id and the row's dot turning GONE are awaited,
        // so the started screen is built only after the list has updated.
        waitFor(() -> mServer.isRead(type, id) && row(list, i).findViewById(R.id.unread).getVisibility() == View.GONE);
        return follow(mMain.get());
    }

    private static int dots(View root) {
        // Counts every visible QBadgeView in the tree, root included; badges that are present but
        // hidden do not count.
        int n = root instanceof QBadgeView && root.getVisibility() == View.VISIBLE ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += dots(((ViewGroup) root).getChildAt(i));
        }
        return n;
    }

    /** Sends a request straight through NetConnector and waits for its reply. */
    @SuppressWarnings("unchecked")
    private static <T extends ResponseMsg> T request(Function<NetCallback<T>, ?> call) {
        // The single slot holds the model on success or the message string on failure. Because the
        // cast is unchecked, a failure makes a caller that uses the result as a model throw
        // ClassCastException, and a null model never ends the wait.
        Object[] reply = new Object[1];
        call.apply(new NetCallback<T>() {
            @Override
            public void onSuccess(T model) {
                reply[0] = model;
            }

            @Override
            public void onFailure(String message) {
                reply[0] = message;
            }
        });
        waitFor(() -> reply[0] != null);
        return (T) reply[0];
    }

    private static QuestionListActivity loaded(QuestionListActivity screen) {
        RecyclerView grid = screen.findViewById(R.id.subject_listview);
        TextView answer = screen.findViewById(R.id.subject_answer);
        // The question screen counts as loaded once the first grid cell is bound and the answer
        // text is non-empty.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null && answer.length() > 0);
        return screen;
    }

    @Test
    public void homework() {
        XRecyclerView list = openList(openNews(null), 0, 10);
        assertTrue(text(row(list, 0), R.id.title).contains("第12次课后作业"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.unread).getVisibility());

        assertEquals(R.mipmap.ic_homework_seen,
                shadowOf(((ImageView) row(list, 0).findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

        // Homework row 0 is read mark type 1, id 1; the question screen is set up only after that
        // mark reaches the server.
        QuestionListActivity screen = loaded(openRow(list, 0, 1, 1));
        // cells by correctness: watched 1, wrong, half, right, not done (-2), right, not done (-1)
        RecyclerView grid = screen.findViewById(R.id.subject_listview);
        // Colours are compared as full ARGB ints, so the 0xFF alpha is part of each expected
        // value.
        int[] colours = {Color.WHITE, 0xFFFF3B3B, 0xFFFFDE00, 0xFF2EC5C2, 0xFFCCCCCC, 0xFF2EC5C2, 0xFFCCCCCC};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.index))
                    .getCurrentTextColor());
        }
        String shown = screenText(screen);
        assertTrue(shown, shown.startsWith("作业记录详情|") && shown.contains("|对3题|错1题|半对1题|1|2|3|4|5|6|7|"));
        assertEquals(R.mipmap.ic_homework_detail_all_seen,
                shadowOf(((ImageView) screen.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        // question 1, a choice question answered B and right: B carries the mark instead of its letter
        ViewGroup options = screen.findViewById(R.id.subject_option_list);
        assertEquals(4, options.getChildCount());
        assertEquals("A", text(options.getChildAt(0), R.id.option_letter));
        assertEquals("", text(options.getChildAt(1), R.id.option_letter));
        assertEquals("正确答案  B", text(screen.getWindow().getDecorView(), R.id.subject_answer));
        assertEquals("答题耗时  16秒", text(screen.getWindow().getDecorView(), R.id.subject_duration));

        // question 4 has an HTML answer and two answer images; the second opens the pager there
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        RecyclerView images = screen.findViewById(R.id.subject_answer_list);
        waitFor(() -> images.findViewHolderForAdapterPosition(1) != null);
        // Switching to a question with an HTML answer clears the option rows and shows the web
        // view instead.
        assertEquals(0, options.getChildCount());
        WebView answer = screen.findViewById(R.id.subject_answer_webview);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("<p>62</p>", shadowOf(answer).getLastLoadDataWithBaseURL().data);
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        ShowImageActivity pager = follow(screen);
        ViewPager vp = pager.findViewById(R.id.viewpager);
        assertEquals(2, vp.getAdapter().getCount());
        // The pager holds both answer images and opens on the tapped one, index 1.
        assertEquals(1, vp.getCurrentItem());

        // question 7 has no answer record: no answer time is left from question 4
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        waitFor(() -> "正确答案  B".equals(text(screen.getWindow().getDecorView(), R.id.subject_answer)));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.subject_duration));

        // question 6 was deleted
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        waitFor(() -> screen.findViewById(R.id.deleted_layout).getVisibility() == View.VISIBLE);
        // A deleted question shows only the deleted layout, with the normal layout hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.normal_layout).getVisibility());
    }

    @Test
    public void tests() {
        XRecyclerView list = openList(openNews(null), 1, 2);
        QuestionListActivity screen = loaded(openRow(list, 0, 3, 1));
        String shown = screenText(screen);
        // The test record adds score, class best, class average and rank to the counts; each value
        // and its label sit in one text, split by a newline.
        assertTrue(shown, shown.contains("|对2题|错1题|半对1题|60分\n得分（总分100）|75分\n班级最高分|67.5分\n班级平均分|2\n班级排名|"));
    }

    private static int star(MicroLessionDetailActivity detail, int id) {
        // Solid and empty stars are told apart by the resource id their background drawable was
        // created from.
        return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void microLessons() {
        XRecyclerView list = openList(openNews(null), 2, 3);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.unread).getVisibility());
        MicroLessionDetailActivity detail = openRow(list, 2, 4, 3);
        waitFor(() -> screenText(detail).contains("三位数加法"));
        // The label texts are stripped from the joined screen text so that the assertion compares
        // values only, in screen order.
        String shown = screenText(detail).replaceAll("\\|(时长|观看|所需学习币|适合人群|学习目标|微课介绍|讲师介绍)", "");
        assertTrue(shown, shown.contains("三位数加法|8分钟|31次|查看时间：") && shown.endsWith("|60 学习币|三年级的学生"
                + "|掌握三位数加法的方法|《三位数加法》微课，边看边练。|张老师|张老师，从教十年。"));
        // Star 3 solid and star 4 empty pin the shown rating between those two.
        assertEquals(R.mipmap.ic_micro_lession_star_solid, star(detail, R.id.rating3));
        assertEquals(R.mipmap.ic_micro_lession_star_empty, star(detail, R.id.rating4));
        detail.findViewById(R.id.click_play_layout).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play intent is an ACTION_VIEW on the lesson's video URL with a video MIME type, so
        // the system picks the player.
        assertEquals("http://127.0.0.1:18086/files/v3.mp4", play.getDataString());
        assertTrue(play.getType().startsWith("video/"));

        // a lesson that does not load has nothing to play
        MicroLessionDetailActivity.startActivity(detail, 99);
        MicroLessionDetailActivity missing = follow(detail);
        waitFor(() -> "微课不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.click_play_layout).performClick();
        assertEquals("视频暂无法播放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void practice() {
        XRecyclerView list = openList(openNews(null), 3, 2);
        // Texts 2 to 4 of the first row are its counts; subList takes indices 2 up to but not
        // including 5.
        assertEquals("共做3道|正确2道|错误1道", String.join("|", texts(row(list, 0)).subList(2, 5)));
        QuestionListActivity screen = loaded(openRow(list, 0, 2, 1));
        String shown = screenText(screen);
        assertTrue(shown, shown.startsWith("练习记录详情|") && shown.contains("  两位数加法练习|对2题|错1题|共3题|1|2|3|"));
        // The practice detail hides the half-correct count and the status icon, which the homework
        // detail shows.
        assertEquals(View.GONE, screen.findViewById(R.id.half_correct).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void pagingRefreshAndRowOffsets() {
        XRecyclerView list = openList(openNews(null), 0, 10);
        // a fling to the end loads page 2 after page 1
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of idle time let the smooth scroll reach the footer, which triggers the
        // load of page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Page 2 brings the total to 12 rows, so page 1 held 10.
        waitFor(() -> rowCount(list) == 12);
        assertTrue(text(row(list, 11), R.id.title).contains("第1次课后作业"));
        // row 10 sits at adapter position 11, after the header
        QuestionListActivity screen = loaded(openRow(list, 10, 1, 11));
        assertTrue(screenText(screen).contains("|对0题|错0题|半对0题|1|2|3|"));
        // Row 11 is a different homework and keeps its dot, so only the opened row was marked
        // read.
        assertEquals(View.VISIBLE, row(list, 11).findViewById(R.id.unread).getVisibility());

        // pulling down at the top reloads page 1 alone
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // A down, move and up at x 100, going from y 10 to 600, is a downward pull long enough to
        // fire the refresh header; the event time arguments are left at 0.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // After the refresh only page 1's 10 rows remain, with the newest homework first.
        waitFor(() -> rowCount(list) == 10);
        assertTrue(text(row(list, 0), R.id.title).contains("第12次课后作业"));
    }

    @Test
    public void loadMorePastTheLastPageKeepsTheRows() {
        MainNewsFragment news = openNews(null);
        // The total rows each tab ends with: homework 12 over two pages, the others a single page.
        int[] rows = {12, 2, 3, 2};
        for (int tab = 0; tab < 4; tab++) {
            // The first page shows at most 10 rows, so homework is awaited at 10 and the others at
            // their full count.
            XRecyclerView list = openList(news, tab, Math.min(rows[tab], 10));
            // get(tab) relies on the child fragments being listed in tab order.
            Fragment page = news.getChildFragmentManager().getFragments().get(tab);
            // homework has two pages, the others one; a page past the end comes without a list
            for (int load = 0; load < (tab == 0 ? 2 : 1); load++) {
                // mLoadPage is read by reflection before each load; the wait ends once the
                // fragment has advanced it by one, which must happen even when the extra page
                // comes back without a list.
                int next = ReflectionHelpers.getField(page, "mLoadPage");
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                waitFor(() -> true);
                list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                waitFor(() -> (int) ReflectionHelpers.getField(page, "mLoadPage") == next + 1);
            }
            // Loading past the last page must leave the row count unchanged.
            assertEquals(rows[tab], rowCount(list));
        }
    }

    /** Makes the child current, as the me page does, and tells the lists. */
    private void changeChild(String sid) {
        // Saving before sending means any receiver that reads StudentUtility sees the new current
        // child; the broadcast itself carries no extras.
        StudentUtility.saveCurrentStudent(sid);
        LocalBroadcastManager.getInstance(mMain.get())
                .sendBroadcast(new Intent(mMain.get().getString(R.string.child_current_viewed_changed)));
    }

    @Test
    public void noDataWithoutChildOrRecords() {
        // parent 2 has no child yet
        MainNewsFragment news = openNews("13700000000", null);
        // All four list fragments exist even with no child, and each shows its no-data layout.
        assertEquals(4, news.getChildFragmentManager().getFragments().size());
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_loading_no_data).getVisibility());
        }
        // student 3, linked now, has homework but no practice
        assertEquals(0, request(cb -> NetConnector.associateStudent("11010120130202003x", "112233", "mm", cb)).getResult());
        ChildrenAssociateListModel children = request(NetConnector::getChildrenAssociateList);
        for (ChildrenAssociateListModel.Student s : children.getDatalist().get(0).getStudentlis()) StudentUtility.saveStudent(s);
        changeChild("3");
        // Student 3's homework fills a 10-row first page, while the practice tab shows its no-data
        // layout and hides the list.
        openList(news, 0, 10);
        Fragment practice = news.getChildFragmentManager().getFragments().get(3);
        assertTrue(practice instanceof NewsPracticeFragment);
        View noData = practice.getView().findViewById(R.id.layout_loading_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, practice.getView().findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void dotsFollowReadMarks() {
        // Student 2 starts with unread items behind each of the four tabs and two dots in the
        // bottom bar.
        MainNewsFragment news = openNews("2");
        View tabs = news.getView().findViewById(R.id.news_tab_layout);
        View nav = mMain.get().findViewById(R.id.main_bottom_nav);
        waitFor(() -> dots(tabs) == 4 && dots(nav) == 2);
        // student 2 has one practice record; reading it clears the practice tab's dot on return
        openRow(openList(news, 3, 1), 0, 2, 3);
        // Pausing and resuming the main activity is what gets the tab dots redrawn from the new
        // read mark before they are counted.
        mMain.pause().resume();
        waitFor(() -> dots(tabs) == 3);
        assertEquals(2, dots(nav));
        // with homework 13, test 3 and lessons 3 and 4 read too, the news dots go; the me dot stays
        for (int[] mark : new int[][]{{13, 1}, {3, 3}, {3, 4}, {4, 4}}) {
            // The read marks go straight to the server through request, not through the screens,
            // so only the resume below can pick them up.
            request(cb -> NetConnector.markRead(mark[0], mark[1], cb));
        }
        mMain.pause().resume();
        waitFor(() -> dots(tabs) == 0 && dots(nav) == 1);
    }
}
