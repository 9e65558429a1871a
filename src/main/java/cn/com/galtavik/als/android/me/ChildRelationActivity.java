/*
 * Shows seven relation options and either hands the chosen relation alias back or saves it to the
 * server. startActivityForResult passes a student id and a callApi flag. When a valid id is
 * passed, the student is loaded through StudentUtility and its current relation gets a visible
 * check mark. With callApi false, a tap returns the alias under PARAM_RETURN_RELATION and closes.
 * With callApi true, a tap sends the alias with NetConnector.updateStudentRelation: success saves
 * it and returns RESULT_OK, and failure restores the old mark. CLICK_VIEW_IDS, CHECK_VIEW_IDS and
 * RELATION_ALIAS are matched by position.
 */
package cn.com.galtavik.als.android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 编辑与孩子的关系
 */
public final class ChildRelationActivity extends BaseStatusbarActivity {

    /**
     * Marks that no student was given. It is also the default when the extra is missing.
     */
    public static final int INVALID_SID = -16868;

    private static final String PARAM_SID = "PARAM_SID";
    private static final String PARAM_CALL_API = "PARAM_CALL_API";
    public static final String PARAM_RETURN_RELATION = "PARAM_RETURN_RELATION";

    /**
     * Tappable rows in the same order as CHECK_VIEW_IDS and RELATION_ALIAS, so one index maps a
     * tap to its check mark and alias.
     */
    @IdRes
    private static final int[] CLICK_VIEW_IDS = {R.id.watcher_people,
            R.id.mother, R.id.father, R.id.grandpa, R.id.grandma, R.id.grandma_in_law, R.id.grandpa_in_law};

    @IdRes
    private static final int[] CHECK_VIEW_IDS = {R.id.watcher_people_checked,
            R.id.mother_checked, R.id.father_checked, R.id.grandpa_checked, R.id.grandma_checked, R.id.grandma_in_law_checked, R.id.grandpa_in_law_checked};

    /**
     * Same aliases and order as in AssociateChildActivity, whose label lookup relies on this
     * order.
     */
    private static final String[] RELATION_ALIAS = {
            "jhr",
            "mm",
            "bb",
            "yy",
            "nn",
            "wp",
            "wg"
    };

    /**
     * The check-mark view currently shown, or View.NO_ID when nothing is selected.
     */
    @IdRes
    private int mSelectedViewId;

    private boolean mCallApi;

    private ArrayList<Integer> mClickViewIds;
    private ArrayList<Integer> mCheckViewIds;

    /**
     * Set only when a valid sid was passed. The callApi path reads it for the parent-student id
     * and to save the new relation.
     */
    private ChildrenAssociateListModel.Student mStudent;

    /**
     * Both extras are read back in onCreate. A caller that passes INVALID_SID gets no preselected
     * check mark.
     */
    public static void startActivityForResult(Activity from, int sid, boolean callApi, int requestCode) {
        Intent intent = new Intent(from, ChildRelationActivity.class);
        intent.putExtra(PARAM_SID, sid);
        intent.putExtra(PARAM_CALL_API, callApi);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_relation);
        setTitleInternal("与孩子关系");

        int sid = getIntent().getIntExtra(PARAM_SID, INVALID_SID);
        mCallApi = getIntent().getBooleanExtra(PARAM_CALL_API, false);

        // The id arrays are copied into lists so indexOf can map a view id to its position.
        mClickViewIds = new ArrayList<>();
        for (int id : CLICK_VIEW_IDS) {
            mClickViewIds.add(id);
        }

        mCheckViewIds = new ArrayList<>();
        for (int id : CHECK_VIEW_IDS) {
            mCheckViewIds.add(id);
        }

        if (sid != INVALID_SID) {
            mStudent = StudentUtility.getStudent(String.valueOf(sid));
            // An unknown student ends the screen with RESULT_CANCELED before any check mark is
            // set.
            if (mStudent == null) {
                showToast("学生信息有误");
                setResult(RESULT_CANCELED);
                onBackPressed();
                return;
            }

            String relation = mStudent.getRelation();
            if (TextUtils.isEmpty(relation)) {
                mSelectedViewId = View.NO_ID;
            } else {
                // Maps the stored alias to its check mark by position. For example, "bb" at index
                // 2 selects R.id.father_checked.
                mSelectedViewId = mCheckViewIds.get(Arrays.asList(RELATION_ALIAS).indexOf(relation));
            }
        } else {
            mSelectedViewId = View.NO_ID;
        }

        // View.NO_ID stands for no selection, so no check mark is shown.
        if (mSelectedViewId != View.NO_ID) {
            View v = findViewById(mSelectedViewId);
            v.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = {
            R.id.watcher_people,
            R.id.mother,
            R.id.father,
            R.id.grandpa,
            R.id.grandma,
            R.id.grandma_in_law,
            R.id.grandpa_in_law
    })
    void onClick(View v) {
        // The position of the tapped row. For example, R.id.grandpa gives 3, which selects the
        // alias "yy" and R.id.grandpa_checked.
        final int pos = mClickViewIds.indexOf(v.getId());
        // Picker mode hands the alias back without touching the server or any check mark.
        if (!mCallApi) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_RETURN_RELATION, RELATION_ALIAS[pos]);
            setResult(RESULT_OK, intent);
            onBackPressed();
            return;
        }

        // Keeps the previous selection so a failed request can put it back.
        final int oldSelectedViewId = mSelectedViewId;
        if (mSelectedViewId != View.NO_ID) {
            //设置老的状态不可见
            findViewById(mSelectedViewId).setVisibility(View.GONE);
        }

        //设置当前状态
        mSelectedViewId = mCheckViewIds.get(pos);

        // The new id is set before the request, but its mark stays hidden until the server
        // accepts. On success the mark is shown, the relation is stored on the student and saved
        // through StudentUtility, and the screen returns RESULT_OK.
        mNetCall = NetConnector.updateStudentRelation(mStudent.getParentstudentid(), RELATION_ALIAS[pos], new NetCallback<ResponseMsg>() {
            @Override
            public void onSuccess(ResponseMsg msg) {
                findViewById(mSelectedViewId).setVisibility(View.VISIBLE);
                mStudent.setRelation(RELATION_ALIAS[pos]);
                StudentUtility.saveStudent(mStudent);
                setResult(RESULT_OK);
                onBackPressed();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Shows the server's message and restores the old selection's mark; the new mark
                // was never made visible.
                showToast(errorMsg);
                // 恢复老的状态
                mSelectedViewId = oldSelectedViewId;
                if (mSelectedViewId != View.NO_ID) {
                    findViewById(mSelectedViewId).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }
}
