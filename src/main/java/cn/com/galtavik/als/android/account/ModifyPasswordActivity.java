/*
 * Builds the change-password screen: three text fields hold the current password, the new one and
 * its repeat, and a reset button sends the change. Every edit in any field re-runs
 * enableResetButton, so the button is usable only while all three fields hold text. A click on the
 * button checks the fields in turn and, if all pass, sends the request with a progress dialog open
 * until either callback closes it.
 */
package cn.com.galtavik.als.android.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.AccountUtility;

/**
 * 描述：修改密码
 */

public final class ModifyPasswordActivity extends BaseStatusbarActivity {

    /**
     * The binding class fills these four views when it binds and sets them to null again on
     * unbind, so they are non-null only between those two calls.
     */
    @BindView(R.id.modify_password_edittext_origin)
    EditText mEtOrigin;
    @BindView(R.id.modify_password_edittext_password)
    EditText mEtPassword;
    @BindView(R.id.modify_password_edittext_password_again)
    EditText mEtPasswordAgain;
    @BindView(R.id.modify_password_button_reset)
    Button mBtnReset;

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitleInternal(R.string.modify_password_title);
    }

    /**
     * All three text handlers only call enableResetButton, so each keystroke in any field
     * re-checks the button state.
     */
    @OnTextChanged(R.id.modify_password_edittext_origin)
    void onOriginTextChanged() {
        enableResetButton();
    }

    @OnTextChanged(R.id.modify_password_edittext_password)
    void onPasswordTextChanged() {
        enableResetButton();
    }

    @OnTextChanged(R.id.modify_password_edittext_password_again)
    void onPasswordAgainTextChanged() {
        enableResetButton();
    }

    @OnClick(R.id.modify_password_button_reset)
    void onClickReset() {
        // The checks run in a fixed order: current password, new password, then the repeat. The
        // first one that fails shows a toast, moves focus to that field and returns, so no request
        // is sent.
        CharSequence origin = mEtOrigin.getText(), password = mEtPassword.getText();
        if (!AccountUtility.isPassValid(origin.toString())) {
            showToast(R.string.modify_password_wrong_password);
            mEtOrigin.requestFocus();
            return;
        }
        if (!AccountUtility.isPassValid(password.toString())) {
            showToast(R.string.modify_password_wrong_password);
            mEtPassword.requestFocus();
            return;
        }
        // TextUtils.equals compares the text content, so "abc123" against "abc124" fails here and
        // focus moves to the repeat field.
        if (!TextUtils.equals(password, mEtPasswordAgain.getText())) {
            showToast("请重新输入密码，两次密码不一致");
            mEtPasswordAgain.requestFocus();
            return;
        }

        // The dialog is opened before the call, and each callback closes it. The call handle is
        // kept in the inherited mNetCall field.
        showProgressDialog();
        mNetCall = NetConnector.changePassword(origin.toString(), password.toString(),
                new NetCallback<ResponseMsg>() {
            @Override
            public void onSuccess(ResponseMsg msg) {
                dismissProgressDialog();
                showToast(R.string.modify_password_success);
                // The screen closes only on success; on failure the fields keep their text so the
                // user can try again.
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * This only tests for empty fields; format is checked later in onClickReset. For example,
     * current "a", new "b" and repeat "" leave the button disabled.
     */
    private void enableResetButton() {
        boolean originEmpty = TextUtils.isEmpty(mEtOrigin.getText());
        boolean passwordNotEmpty = !TextUtils.isEmpty(mEtPassword.getText());
        boolean passwordAgainNotEmpty = !TextUtils.isEmpty(mEtPasswordAgain.getText());
        mBtnReset.setEnabled(!originEmpty && passwordNotEmpty && passwordAgainNotEmpty);
    }

}
