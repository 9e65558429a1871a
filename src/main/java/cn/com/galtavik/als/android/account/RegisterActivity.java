/*
 * Collects a student's ID-card account and password, a phone account, an SMS code, a new password
 * typed twice and a parent name, and sends them through NetConnector.register. The same register
 * call runs twice. First the get-code link sends only the phone and student credentials, with
 * password, parent name and code left empty, to request the code. Then the register button sends
 * every field. Text-change handlers keep the register button and the get-code link enabled only
 * while their fields are non-empty. A 60-second CountDownTimer, shared between the request
 * callback and onDestroy, relabels the link until it may be tapped again, and on success the phone
 * account returns to the caller as the activity result.
 */
package cn.com.galtavik.als.android.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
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

public final class RegisterActivity extends BaseStatusbarActivity {

    /**
     * Extra key under which the register call's onSuccess puts the phone account string in the
     * RESULT_OK Intent.
     */
    public static final String KEY_REGISTER_ACCOUNT = "KEY_REGISTER_ACCOUNT";

    /**
     * These view fields are set by RegisterActivity_ViewBinding and are null again after its
     * unbind.
     */
    @BindView(R.id.register_edittext_student_account) EditText mEtStudentAccount;
    @BindView(R.id.register_edittext_student_password) EditText mEtStudentPassword;
    @BindView(R.id.register_edittext_account) EditText mEtAccount;
    @BindView(R.id.register_edittext_authcode) EditText mEtAuthcode;
    @BindView(R.id.register_edittext_password) EditText mEtPassword;
    @BindView(R.id.register_edittext_password_again) EditText mEtPasswordAgain;
    @BindView(R.id.register_edittext_parent_name) EditText mEtParentName;
    @BindView(R.id.register_get_authcode) TextView mTvGetAuthcode;
    @BindView(R.id.register_button) Button mBtnRegister;

    /**
     * Countdown length in seconds before a new code may be requested; it is multiplied by 1000L
     * into milliseconds for the timer.
     */
    private static final int SMS_TIMEOUT = 60;
    /**
     * Null until the first successful code request, replaced on each later success, and cancelled
     * in onDestroy.
     */
    private CountDownTimer mGetAuthcodeTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleInternal(R.string.register_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further onTick or onFinish touches the label after the screen
        // is destroyed.
        if (null != mGetAuthcodeTimer) {
            mGetAuthcodeTimer.cancel();
        }
    }

    /**
     * Checks only the three fields the code request needs, in the order student ID, student
     * password, phone; the first failure shows a toast, focuses that field and returns without any
     * network call.
     */
    @OnClick(R.id.register_get_authcode)
    void onClickGetAuthcode() {
        final String studentAccount = mEtStudentAccount.getText().toString();
        if(!AccountUtility.isIdcardValid(studentAccount)) {
            showToast("学生账号应该为18位身份证");
            mEtStudentAccount.requestFocus();
            return;
        }

        final String studentPassword = mEtStudentPassword.getText().toString();
        if (!AccountUtility.isPassValid(studentPassword)) {
            showToast("学生密码应该为6–16位");
            mEtStudentPassword.requestFocus();
            return;
        }

        final String account = mEtAccount.getText().toString();
        if(!AccountUtility.isPhoneValid(account)) {
            showToast(R.string.login_wrong_account);
            mEtAccount.requestFocus();
            return;
        }

        // The link is disabled before the call, with isTic false so its color changes too; it
        // stays off through the countdown and comes back only through onFinish or onFailure.
        setEnabledGetAuthcode(false, false);
        // The empty strings fill the password, parent name and code slots, so this call carries
        // only the phone and student credentials.
        mNetCall = NetConnector.register(account, "", "",
                "", studentAccount, studentPassword, new NetCallback<ResponseMsg>() {

                    @Override
                    public void onSuccess(ResponseMsg msg) {
                        // The code field is enabled only after the server accepted the request.
                        mEtAuthcode.requestFocus();
                        mEtAuthcode.setEnabled(true);
                        // SMS_TIMEOUT * 1000L is a long product: 60 * 1000 = 60000 ms, ticking
                        // every 1000 ms. The seconds shown are truncated, so 59999 ms displays as
                        // 59. A timer still running from an earlier request is stopped first.
                        if (null != mGetAuthcodeTimer) {
                            mGetAuthcodeTimer.cancel();
                        }
                        mGetAuthcodeTimer = new CountDownTimer(SMS_TIMEOUT * 1000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mTvGetAuthcode.setText(getString(R.string.register_authcode_countdown,
                                        millisUntilFinished / 1000L));
                            }

                            @Override
                            public void onFinish() {
                                // Re-enables the link, resets its color and sets the get-again
                                // label.
                                setEnabledGetAuthcode(true, false);
                            }
                        };
                        mGetAuthcodeTimer.start();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the link is re-enabled at once so the user can retry.
                        showToast(message);
                        setEnabledGetAuthcode(true, false);
                    }
                });

    }
    /**
     * Repeats the three code-request checks, then checks the new password and that the second copy
     * equals it; code and parent name are sent without a check here, though the register button is
     * only enabled while both are non-empty.
     */
    @OnClick(R.id.register_button)
    void onClickRegister() {
        final String studentAccount = mEtStudentAccount.getText().toString();
        if(!AccountUtility.isIdcardValid(studentAccount)) {
            showToast("学生账号应该为18位身份证");
            mEtStudentAccount.requestFocus();
            return;
        }

        final String studentPassword = mEtStudentPassword.getText().toString();
        if (!AccountUtility.isPassValid(studentPassword)) {
            showToast("学生密码应该为6–16位");
            mEtStudentPassword.requestFocus();
            return;
        }

        final String account = mEtAccount.getText().toString();
        if(!AccountUtility.isPhoneValid(account)) {
            showToast(R.string.login_wrong_account);
            mEtAccount.requestFocus();
            return;
        }

        final String password = mEtPassword.getText().toString();
        if (!AccountUtility.isPassValid(password)) {
            showToast(R.string.login_wrong_password);
            mEtPassword.requestFocus();
            return;
        }

        final String passwordAgain = mEtPasswordAgain.getText().toString();
        // TextUtils.equals compares content, so any difference between the two entries, including
        // letter case, stops here.
        if (!TextUtils.equals(password, passwordAgain)) {
            showToast(R.string.password_mismatch);
            mEtPasswordAgain.requestFocus();
            return;
        }

        final String authcode = mEtAuthcode.getText().toString();
        final String parentName = mEtParentName.getText().toString();

        // The dialog is dismissed in both callbacks, so it stays up until the server answers.
        showProgressDialog();
        mNetCall = NetConnector.register(account, password, parentName,
                authcode, studentAccount, studentPassword, new NetCallback<ResponseMsg>() {
                    @Override
                    public void onSuccess(ResponseMsg msg) {
                        dismissProgressDialog();

                        // Returns the phone account from mEtAccount, not the student ID, then
                        // closes the screen.
                        final Intent data = new Intent();
                        data.putExtra(KEY_REGISTER_ACCOUNT, account);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissProgressDialog();
                        showToast(message);
                    }
                });
    }

    @OnTextChanged(R.id.register_edittext_student_account)
    void onStudentAccountTextChanged() {
        verifyRegisterButton();
        // 倒计时期间不改变获取验证码按钮的状态
        if (mTvGetAuthcode.getText().toString().contains("倒计时")) return;
        // isTic true toggles only the enabled state and leaves color and text alone. These helpers
        // only test for non-empty text, so one character in each field enables the link; the
        // format checks run on click.
        setEnabledGetAuthcode(accountValid(mEtAccount.getText())
                && sIdcardValid(mEtStudentAccount.getText())
                && passValid(mEtStudentPassword.getText()), true);
    }

    @OnTextChanged(R.id.register_edittext_student_password)
    void onStudentPasswordTextChanged() {
        verifyRegisterButton();
        // 倒计时期间不改变获取验证码按钮的状态
        if (mTvGetAuthcode.getText().toString().contains("倒计时")) return;
        setEnabledGetAuthcode(accountValid(mEtAccount.getText())
                && sIdcardValid(mEtStudentAccount.getText())
                && passValid(mEtStudentPassword.getText()), true);
    }

    @OnTextChanged(R.id.register_edittext_account)
    void onAccountTextChanged() {
        verifyRegisterButton();
        // 倒计时期间不改变获取验证码按钮的状态
        if (mTvGetAuthcode.getText().toString().contains("倒计时")) return;
        setEnabledGetAuthcode(accountValid(mEtAccount.getText())
                && sIdcardValid(mEtStudentAccount.getText())
                && passValid(mEtStudentPassword.getText()), true);
    }

    @OnTextChanged(R.id.register_edittext_authcode)
    void onAuthcodeTextChanged() {
        verifyRegisterButton();
    }

    @OnTextChanged(R.id.register_edittext_password)
    void onPasswordTextChanged() {
        verifyRegisterButton();
    }

    @OnTextChanged(R.id.register_edittext_password_again)
    void onPasswordAgainTextChanged() {
        verifyRegisterButton();
    }

    @OnTextChanged(R.id.register_edittext_parent_name)
    void onParentNameTextChanged() {
        verifyRegisterButton();
    }

    /**
     * True only when all seven fields are non-empty; each helper used here only tests for
     * non-empty text, so formats and matching passwords are checked in onClickRegister instead.
     */
    private void verifyRegisterButton() {
        mBtnRegister.setEnabled(
                accountValid(mEtStudentAccount.getText())
                && passValid(mEtStudentPassword.getText())
                && accountValid(mEtAccount.getText())
                && !TextUtils.isEmpty(mEtAuthcode.getText())
                && passValid(mEtPassword.getText())
                && passValid(mEtPasswordAgain.getText())
                && !TextUtils.isEmpty(mEtParentName.getText()));
    }

    /**
     * With isTic true only the enabled flag changes. With isTic false the color follows enabled
     * (color_999999 when enabled, colorPrimary when not), and enabling also sets the get-again
     * text; disabling leaves the text for the countdown to replace.
     */
    private void setEnabledGetAuthcode(boolean enabled, boolean isTic) {
        mTvGetAuthcode.setEnabled(enabled);
        if (!isTic) {
            mTvGetAuthcode.setTextColor(ContextCompat.getColor(this,
                    enabled ? R.color.color_999999 : R.color.colorPrimary));
            if (enabled) {
                mTvGetAuthcode.setText(R.string.register_authcode_get_again);
            }
        }
    }

    /**
     * Same null-or-empty test as sIdcardValid and passValid, with no format check.
     */
    private boolean accountValid(Editable text) {
        return text != null &&  !TextUtils.isEmpty(text);
    }

    private boolean sIdcardValid(Editable text) {
        return text != null &&  !TextUtils.isEmpty(text);
    }

    private boolean passValid(Editable text) {
        return text != null &&  !TextUtils.isEmpty(text);
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }
}
