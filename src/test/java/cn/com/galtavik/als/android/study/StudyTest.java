/*
 * Robolectric tests drive the study page of the logged-in main screen and a section's record list,
 * reading views back as plain strings so that whole screens can be compared with one assertion.
 * The static helpers are used in this order: tree finds the study fragment's list, rows drops its
 * header and footer, treeRows encodes each row, and popups finds open popup windows. Each test
 * first calls studyPage, which logs in and waits for the default course. The methods logIn,
 * waitFor, follow, texts and screenText are inherited from AppTestSupport.
 */
package cn.com.galtavik.als.android.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.main.MainStudyFragment;
import cn.com.galtavik.als.android.news.MicroLessionDetailActivity;
import cn.com.galtavik.als.android.news.QuestionListActivity;
import cn.com.galtavik.als.android.utility.DensityUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The study page (course picker, chapter tree) and a section's study records. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppTestSupport {

    /** The rows the list shows now, without the refresh header and load-more footer. */
    static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that are laid out now are checked, not the adapter's full count, and
            // any direct child that is itself a TextView is skipped.
            if (!(list.getChildAt(i) instanceof TextView)) out.add(list.getChildAt(i));
        }
        return out;
    }

    static RecyclerView tree(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The fragment is matched by type, and its view must already exist, because getView is
            // dereferenced directly.
            if (f instanceof MainStudyFragment) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no study page");
    }

    /** Each row as "name score depth colour-band". */
    static List<String> treeRows(MainActivity main) {
        RecyclerView list = tree(main);
        // The test waits until the list is visible and has at least one real row, so a list that
        // is still loading never yields an empty result.
        waitFor(() -> list.getVisibility() == View.VISIBLE && !rows(list).isEmpty());
        List<String> out = new ArrayList<>();
        int[] bands = {R.color.course_progress_green_dark, R.color.course_progress_pink_dark,
                R.color.course_progress_yellow_dark, R.color.course_progress_red_dark, R.color.course_progress_gray_dark};
        String[] names = {"green", "pink", "yellow", "red", "gray"};
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.news_course_name);
            TextView score = row.findViewById(R.id.news_course_progress_text);
            int margin = ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).getMarginStart();
            int depth = 0;
            while (DensityUtil.dip2px(main, 13 + 23 * depth) < margin) depth++;
            String band = "?";
            // The band is the name of the dark colour that equals the score's text colour; it
            // stays "?" when none matches, and the last match wins if two colours are equal.
            for (int i = 0; i < bands.length; i++) {
                if (ContextCompat.getColor(main, bands[i]) == score.getCurrentTextColor()) band = names[i];
            }
            out.add(name.getText() + " " + score.getText() + " " + depth + " " + band);
        }
        return out;
    }

    /** The popup windows on screen. */
    public static List<View> popups(Activity activity) {
        List<View> out = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        // Popup windows are told apart from other windows only by their class name.
        for (View v : wm.getViews()) {
            if (v.getClass().getName().contains("PopupDecorView")) out.add(v);
        }
        return out;
    }

    private MainActivity studyPage() {
        MainActivity main = logIn();
        // The label shows this course name once the default course has loaded after login, so
        // later steps can rely on the tree request having been made.
        waitFor(() -> "数学".contentEquals(((TextView) main.findViewById(R.id.title_course)).getText()));
        return main;
    }

    @Test
    public void studyPagePicksCourseAndOpensSection() {
        MainActivity main = studyPage();
        TextView label = main.findViewById(R.id.title_course);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("[第一章 万以内的加法和减法 90 0 green, 1.1 两位数加两位数 92 1 green, 1.2 三位数加三位数 83 1 pink, "
                + "第二章 测量 45 0 red, 2.1 毫米和分米 70 1 yellow, 2.1.1 认识毫米 未学习 2 gray]", treeRows(main).toString());

        // 课程标签打开三列的课程弹窗，当前课程选中，背景变暗；返回键先关弹窗
        label.performClick();
        // Idling the main looper runs the posted work that shows the popup before the window list
        // is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, popups(main).size());
        RecyclerView courses = popups(main).get(0).findViewById(R.id.course_list);
        assertEquals("[数学, 语文, 英语]", texts(courses).toString());
        assertTrue(courses.getChildAt(0).findViewById(R.id.name).isSelected());
        assertFalse(courses.getChildAt(1).findViewById(R.id.name).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dim_view).getVisibility());
        // The back key first closes the popup and hides the dim view; the activity must not
        // finish, and no toast may appear.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(popups(main).isEmpty());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.dim_view).getVisibility());
        assertFalse(main.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // 选另一门课，目录重新加载
        label.performClick();
        shadowOf(main.getMainLooper()).idle();
        ((RecyclerView) popups(main).get(0).findViewById(R.id.course_list)).getChildAt(1).findViewById(R.id.name).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(popups(main).isEmpty());
        assertEquals("语文", label.getText().toString());
        // The tree reloads asynchronously after the course changes, so the test waits for the new
        // first row rather than asserting at once.
        waitFor(() -> treeRows(main).get(0).startsWith("第一单元"));
        assertEquals("[第一单元 识字 88 0 green, 1 场景歌 65 1 yellow, 2 树之歌 未学习 1 gray]", treeRows(main).toString());

        // 一节 > 掌握率环、班级最高和平均、学习记录
        rows(tree(main)).get(1).performClick();
        StudyChapterActivity chapter = follow(main);
        XRecyclerView records = chapter.findViewById(R.id.study_record_list);
        waitFor(() -> ((TextView) chapter.findViewById(R.id.list_title)).length() > 0);
        String screen = screenText(chapter);
        assertTrue(screen, screen.startsWith("1 场景歌|65%\n班级最高掌握率|65%\n王小明掌握率|32%\n班级平均掌握率|王小明的学习记录"));
        View ring = chapter.findViewById(R.id.study_progress);
        // Private fields of the ring are read by reflection; 65% falls in the yellow band, the
        // same colour its tree row showed.
        assertEquals(65, (int) ReflectionHelpers.getField(ring, "mProgress"));
        assertEquals(ContextCompat.getColor(chapter, R.color.course_progress_yellow_dark), (int) ReflectionHelpers.getField(ring, "mColor"));
        assertTrue(rows(records).isEmpty());
    }

    @Test
    public void treeKeepsServerOrderUnderEachParentAndBandsScores() {
        MainActivity main = studyPage();
        // The third course holds the boundary scores, so this test checks each band edge and the
        // depth computed for nested rows.
        main.findViewById(R.id.title_course).performClick();
        shadowOf(main.getMainLooper()).idle();
        ((RecyclerView) popups(main).get(0).findViewById(R.id.course_list)).getChildAt(2).findViewById(R.id.name).performClick();
        waitFor(() -> treeRows(main).get(0).startsWith("第一单元 问候"));
        // 服务器按深度优先给出，子节可在父节之前；k 开头的知识点、父节不存在或没有父节的项不列出；
        // 分数边界 85/80/60/0
        assertEquals("[第一单元 问候 85 0 pink, 1 你好 81 1 pink, 1.1 单词 80 2 yellow, 2 颜色 60 1 yellow, "
                + "第二单元 家庭 59 0 red, 1 家人 1 1 red]", treeRows(main).toString());
    }

    /**
     * The tall screen qualifier lets the list lay out more rows at once, so lookups of view
     * holders by position find bound rows.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void recordsPageAndOpenTheirDetails() {
        MainActivity main = studyPage();
        waitFor(() -> rows(tree(main)).size() > 1);
        rows(tree(main)).get(1).performClick();
        StudyChapterActivity chapter = follow(main);
        XRecyclerView records = chapter.findViewById(R.id.study_record_list);
        waitFor(() -> !rows(records).isEmpty());
        assertEquals(12, records.getAdapter().getItemCount());
        String screen = screenText(chapter);
        assertTrue(screen, screen.contains("92%\n王小明掌握率|86%\n班级平均掌握率"));
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.get(0).endsWith("提交了数学科目的作业")
                && shown.get(1).endsWith("数学科目测评，得分60分") && shown.get(3).endsWith("查看了七巧板的微课")
                && shown.get(6).endsWith("共做了3题数学科目的练习，2题正确，1题错误"));

        // 加载更多追加第二页，下拉刷新回到第一页
        RecyclerView.LayoutManager manager = records.getLayoutManager();
        records.scrollToPosition(11);
        shadowOf(chapter.getMainLooper()).idle();
        // The scroll state is reported by hand because no real gesture happens in the test; going
        // idle at the last row starts load-more.
        records.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> records.getAdapter().getItemCount() == 16);
        assertSame(manager, records.getLayoutManager());  // the list is not set up again, so it keeps its place
        // 第三页没有记录，服务器不给列表：行数不变
        records.scrollToPosition(15);
        shadowOf(chapter.getMainLooper()).idle();
        records.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // An empty page leaves the item count unchanged, so the test waits on the activity's page
        // counter instead.
        waitFor(() -> (int) ReflectionHelpers.getField(chapter, "mLoadPage") == 4);
        assertEquals(16, records.getAdapter().getItemCount());
        // refresh goes back to the first page, which replaces the appended rows, so the count
        // drops from 16 back to 12.
        records.refresh();
        waitFor(() -> records.getAdapter().getItemCount() == 12);

        // 作业、测评、练习 > 题目列表；微课 > 微课详情
        int[][] targets = {{0, 0, 1}, {1, 2, 1}, {6, 1, 1}};
        for (int[] t : targets) {
            // Adapter positions are one past record indexes, as position 4 opening record 3, the
            // micro-lesson, also shows.
            records.scrollToPosition(t[0] + 1);
            shadowOf(chapter.getMainLooper()).idle();
            records.findViewHolderForAdapterPosition(t[0] + 1).itemView.performClick();
            // getNextStartedActivity consumes the intent it returns, so each loop pass reads only
            // the activity started by its own click.
            Intent next = shadowOf(chapter).getNextStartedActivity();
            assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(t[1], next.getIntExtra("PARAM_API_TYPE", -1));
            assertEquals(t[2], next.getIntExtra("PARAM_ID", -1));
        }
        records.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(chapter).getNextStartedActivity();
        assertEquals(MicroLessionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("PARAM_ID", -1));
    }
}
