/*
 * Tests linking a further child to the logged-in parent from the me page. pickRelation opens
 * ChildRelationActivity, taps one row and feeds its result back through receiveResult with the
 * intent that opened it. associate() fills the ID card and password, taps associate and returns
 * the title of the answering dialog. After a successful link, link row 3 on the server holds the
 * relation and child id, and the me page's child list grows from 2 to 3 once it gets the result.
 */
package cn.com.galtavik.als.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Linking a child by ID card and password, with the relation picked on ChildRelationActivity. */
@RunWith(RobolectricTestRunner.class)
public class AssociateChildTest extends AppTestSupport {

    /** 选择关系 > taps the row > hands the pick back as Android would. */
    private static String pickRelation(AssociateChildActivity associate, int rowId) {
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife ignores a click until the last one is done
        associate.findViewById(R.id.associate_child_button_select_relation).performClick();
        // peek leaves the intent queued for follow() below; the peeked copy is kept so the result
        // can be matched to its request.
        Intent open = shadowOf(associate).peekNextStartedActivity();
        ChildRelationActivity relation = follow(associate);
        relation.findViewById(rowId).performClick();
        assertTrue(relation.isFinishing());
        Intent picked = shadowOf(relation).getResultIntent();
        shadowOf(associate).receiveResult(open, shadowOf(relation).getResultCode(), picked);
        // The returned value is the short alias from the result extra, not the displayed name.
        return picked.getStringExtra(ChildRelationActivity.PARAM_RETURN_RELATION);
    }

    private static String associate(AssociateChildActivity associate, String idcard, String password) {
        ((EditText) associate.findViewById(R.id.associate_child_edittext_idcard)).setText(idcard);
        ((EditText) associate.findViewById(R.id.associate_child_edittext_password)).setText(password);
        // The dialog shown before the click is remembered so the wait ignores it. The wait accepts
        // only a new dialog that is showing and has an OK button, which skips any other new dialog
        // without one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        associate.findViewById(R.id.associate_child_button_associate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Idling after OK runs what the click posted before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    @Test
    public void associateChildFromMePage() {
        MainActivity main = logIn();
        assertEquals(2, MeTest.children(main).getChildCount());
        main.findViewById(R.id.me_associate_children).performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        AssociateChildActivity associate = follow(main);
        Button button = associate.findViewById(R.id.associate_child_button_associate);
        ((EditText) associate.findViewById(R.id.associate_child_edittext_idcard)).setText("11010120130202003x");
        // Only the ID card is filled, so the associate button stays disabled.
        assertTrue(!button.isEnabled());
        assertEquals("wg", pickRelation(associate, R.id.grandpa_in_law));

        assertEquals("关联失败，账号或密码有误！", associate(associate, "11010120130202003x", "654321"));
        assertTrue(!associate.isFinishing());
        assertEquals("已关联成功", associate(associate, "11010120130202003x", "112233"));
        assertTrue(associate.isFinishing());
        // Link row 3 now holds the picked alias and the linked child's sid.
        assertEquals("wg", mServer.field("link", 3, "relation"));
        assertEquals("3", mServer.field("link", 3, "sid"));

        // Handing the result back to the main screen leads to a third child row, which the wait
        // below watches for.
        shadowOf(main).receiveResult(open, shadowOf(associate).getResultCode(), null);
        RecyclerView list = main.findViewById(R.id.me_children_list);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(screenText(main).contains("李小刚|账号：11010120130202003x"));
    }

    @Test
    public void relationRowsMatchAliasesAndNames() {
        logIn();
        AssociateChildActivity associate = Robolectric.buildActivity(AssociateChildActivity.class).setup().get();
        // rows, aliases and names are parallel arrays: row i must return aliases[i] and set the
        // button text to 选择关系： plus names[i]. For example, R.id.mother gives "mm" and 妈妈.
        int[] rows = {R.id.watcher_people, R.id.mother, R.id.father, R.id.grandpa, R.id.grandma,
                R.id.grandma_in_law, R.id.grandpa_in_law};
        String[] aliases = {"jhr", "mm", "bb", "yy", "nn", "wp", "wg"};
        String[] names = {"监护人", "妈妈", "爸爸", "爷爷", "奶奶", "外婆", "外公"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(aliases[i], pickRelation(associate, rows[i]));
            assertEquals("选择关系：" + names[i], ((Button) associate.findViewById(
                    R.id.associate_child_button_select_relation)).getText().toString());
        }
        // 一个错的身份证号（格式对）同样得到失败对话框
        assertEquals("关联失败，账号或密码有误！", associate(associate, "110101201301019999", "112233"));
        // The failed link writes nothing, so link row 3 has no sid.
        assertEquals(null, mServer.field("link", 3, "sid"));
    }
}
