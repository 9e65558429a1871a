/*
 * Drives the logged-in main screen's children list under Robolectric. It checks that the parent
 * and both children are listed, then taps the second child to make it current, waiting for the
 * local broadcast that announces the change. Finally it opens the relation screen from that
 * child's avatar and picks a new relation. The static helpers children and ticked are reused by
 * other tests, such as the settings test, that need a fully bound list.
 */
package cn.com.galtavik.als.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.utility.StudentUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The me page, switching the current child, a child's relation. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTestSupport {

    static RecyclerView children(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.me_children_list);
        // Waiting until the laid-out child count equals the adapter's item count makes later
        // getChildAt calls by row index valid; with fewer rows laid out, getChildAt(1) could
        // return null.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static boolean ticked(RecyclerView list, int row) {
        // A row counts as ticked when its tail icon has any background drawable; the assertions
        // rely on an unselected row's icon having none.
        return list.getChildAt(row).findViewById(R.id.people_tail_icon).getBackground() != null;
    }

    @Test
    public void mePageSwitchesChildAndChangesRelation() {
        MainActivity main = logIn();
        RecyclerView list = children(main);
        String screen = screenText(main);
        assertTrue(screen, screen.contains("王建国|账号：13800000000"));
        assertTrue(screen, screen.contains("王小明|账号：110101201301010012"));
        assertTrue(screen, screen.contains("王小红|账号：110101201405050023"));
        assertEquals(1, StudentUtility.getCurrentStudent().getSid());
        assertTrue(ticked(list, 0));
        waitFor(() -> screenText(main).contains("第12次课后作业"));

        // The receiver is registered only after the first homework has shown, so the intents
        // collected here arrive after the initial load.
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(main.getString(R.string.child_current_viewed_changed)));

        list.getChildAt(1).performClick();
        // Waiting for the broadcast first means the current-student and tick checks below run only
        // after the switch has been saved.
        waitFor(() -> !broadcasts.isEmpty());
        assertEquals(2, StudentUtility.getCurrentStudent().getSid());
        assertTrue(ticked(list, 1));
        assertTrue(!ticked(list, 0));
        // 作业列表按新的孩子（没有作业）重新加载
        waitFor(() -> !screenText(main).contains("第12次课后作业"));

        // 孩子头像 > 与孩子关系（当前是爸爸），选妈妈
        list.getChildAt(1).findViewById(R.id.people_avatar).performClick();
        ChildRelationActivity relation = follow(main);
        assertEquals(View.VISIBLE, relation.findViewById(R.id.father_checked).getVisibility());
        relation.findViewById(R.id.mother).performClick();
        // The relation screen finishes itself after the choice, so waiting for that lets the
        // asserts read both the server's link 2 record and the locally stored student 2.
        waitFor(relation::isFinishing);
        assertEquals("mm", mServer.field("link", 2, "relation"));
        assertEquals("mm", StudentUtility.getStudent("2").getRelation());
    }
}
