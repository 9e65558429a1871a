/*
 * Lets a user link a student by entering an ID-card number and password and choosing a relation.
 * The relation is picked in ChildRelationActivity, which is started for a result with request code
 * 100. The alias it returns is kept in mRelationAlias and shown on the relation button as its
 * label. Each text change and each returned relation re-runs enableAssociateButton. A click on the
 * associate button validates both inputs, sends them through NetConnector.associateStudent and
 * shows a one-button dialog with the outcome; confirming a success returns RESULT_OK and goes
 * back.
 */
package cn.com.galtavik.als.android.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.AccountUtility;

import java.util.Arrays;

/**
 * 关联学生，输入身份证号和密码
 */
public final class AssociateChildActivity extends BaseStatusbarActivity {

    /**
     * Display labels matched to RELATION_ALIAS by position: the label at index i names the alias
     * at index i.
     */
    private static final String[] RELATION_NAMES = {
            "监护人",
            "妈妈",
            "爸爸",
            "爷爷",
            "奶奶",
            "外婆",
            "外公"
    };

    /**
     * Aliases sent to the server and returned by ChildRelationActivity, which holds the same list
     * in the same order; the label lookup depends on that shared ordering.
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

    private static final int REQ_CODE_SELECT_RELATION = 100;

    @BindView(value = R.id.associate_child_edittext_idcard)
    EditText mEtIdcard;

    @BindView(value = R.id.associate_child_edittext_password)
    EditText mEtPassword;

    @BindView(value = R.id.associate_child_button_select_relation)
    Button mBtnSelectRelation;

    @BindView(value = R.id.associate_child_button_associate)
    Button mBtnAssociate;

    /**
     * Alias returned from the relation picker. It stays null until a pick comes back, which keeps
     * the associate button disabled.
     */
    private String mRelationAlias;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_child);
        setTitleInternal("关联孩子");
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick from the relation screen is handled; a cancelled or unrelated
        // result leaves the current alias and label unchanged.
        if (requestCode == REQ_CODE_SELECT_RELATION && resultCode == RESULT_OK && data != null) {
            mRelationAlias = data.getStringExtra(ChildRelationActivity.PARAM_RETURN_RELATION);
            // The alias's position in RELATION_ALIAS selects its label. For example, "mm" is at
            // index 1, so the button shows the prefix followed by RELATION_NAMES[1].
            mBtnSelectRelation.setText("选择关系：" + RELATION_NAMES[Arrays.asList(RELATION_ALIAS).indexOf(mRelationAlias)]);
            enableAssociateButton();
        }
    }

    @OnTextChanged(value = R.id.associate_child_edittext_idcard)
    void onIdcardTextChanged() {
        enableAssociateButton();
    }

    @OnTextChanged(value = R.id.associate_child_edittext_password)
    void onPasswordTextChanged() {
        enableAssociateButton();
    }

    @OnClick(value = R.id.associate_child_button_select_relation)
    void onClickSelectRelation() {
        // Opens the picker with INVALID_SID and callApi false, so it hands the chosen alias back
        // in its result instead of saving it.
        ChildRelationActivity.startActivityForResult(this, ChildRelationActivity.INVALID_SID, false, REQ_CODE_SELECT_RELATION);
    }

    @OnClick(value = R.id.associate_child_button_associate)
    void onClickAssociate() {
        String idcard = mEtIdcard.getText().toString();
        // Format checks happen only here on click; enableAssociateButton only checks that the
        // fields are non-empty.
        if (!AccountUtility.isIdcardValid(idcard)) {
            showToast("账号应该为18位身份证");
            mEtIdcard.requestFocus();
            return;
        }

        String pass = mEtPassword.getText().toString();
        if (!AccountUtility.isPassValid(pass)) {
            showToast("密码应该为6–16位");
            mEtPassword.requestFocus();
            return;
        }

        // Both callbacks dismiss this dialog before reporting. The request is kept in the
        // inherited mNetCall field.
        showProgressDialog();
        // A lowercase x in the ID number is sent as uppercase, so a number ending in x is sent
        // ending in X.
        mNetCall = NetConnector.associateStudent(idcard.replace("x", "X"), pass, mRelationAlias, new NetCallback<ResponseMsg>() {
            @Override
            public void onSuccess(ResponseMsg msg) {
                dismissProgressDialog();
                onAssociateResult(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                onAssociateResult(false);
            }
        });
    }

    /**
     * Builds a cancelable dialog from dialog_one_button_layout. Its text depends only on success,
     * so any failure, including one with an error message, reports a wrong account or password.
     */
    private void onAssociateResult(final boolean success) {
        View confirmLayout = View.inflate(this, R.layout.dialog_one_button_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(confirmLayout)
                .setCancelable(true)
                .show();
        TextView titleTv = confirmLayout.findViewById(R.id.dialog_title);
        titleTv.setText(success ? "已关联成功" : "关联失败，账号或密码有误！");
        Button confirmBtn = confirmLayout.findViewById(R.id.dialog_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the OK button returns RESULT_OK to the caller and leaves. On failure
                // it only closes the dialog so the user can try again.
                if (success) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Re-run after each text change and each relation pick; the button is enabled only when the
     * ID, the password and the relation alias are all non-empty.
     */
    private void enableAssociateButton() {
        final boolean isIdcardEmpty = TextUtils.isEmpty(mEtIdcard.getText());
        final boolean isPasswordEmpty = TextUtils.isEmpty(mEtPassword.getText());
        final boolean isRelationEmpty = TextUtils.isEmpty(mRelationAlias);
        mBtnAssociate.setEnabled(!isIdcardEmpty && !isPasswordEmpty && !isRelationEmpty);
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }
}
