/*
 * Builds the change-phone screen. A request with only the phone number asks for a verification
 * code; a second request with the phone, the code and the password makes the change. When the code
 * request succeeds, a 60-second countdown starts on the get-code label, and the label is turned
 * back on when the countdown ends or the request fails. Text edits keep the reset button enabled
 * only while all three fields hold text. The phone edit also updates the get-code label, unless a
 * countdown is under way.
 */
package cn.com.galtavik.als.android.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

/**
 * 描述：修改手机号界面
 */

public final class ModifyPhoneActivity extends BaseStatusbarActivity {

    // 获取验证码默认等待时间
    private static final int SMS_TIMEOUT = 60;

    @BindView(R.id.modify_phone_edittext_phone)
    EditText mEtPhone;
    @BindView(R.id.modify_phone_edittext_authcode)
    EditText mEtAuthcode;
    @BindView(R.id.modify_phone_edittext_password)
    EditText mEtPassword;
    @BindView(R.id.modify_phone_get_authcode)
    TextView mTvGetAuthcode;
    @BindView(R.id.modify_phone_button_reset)
    Button mBtnReset;

    /**
     * Stays null until the first code request succeeds, and is replaced by a new timer after each
     * later success.
     */
    private CountDownTimer mGetAuthcodeTimer;

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setTitleInternal(R.string.modify_phone_title);
    }

    /**
     * Cancelling the timer stops any further ticks from writing to views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetAuthcodeTimer != null) {
            mGetAuthcodeTimer.cancel();
        }
    }

    @OnTextChanged(R.id.modify_phone_edittext_phone)
    void onPhoneTextChanged() {
        enableResetButton();
        // While the label shows text with 倒计时, phone edits leave it alone so a running countdown
        // is not re-enabled early.
        String getAuthcode = mTvGetAuthcode.getText().toString();
        if (getAuthcode.contains("倒计时")) {
            // 在倒计时阶段界面不再发生变化
            return;
        }
        boolean enable = !TextUtils.isEmpty(mEtPhone.getText());
        // Passing clearMask true changes only the enabled flag, so the label's colour and text
        // stay the same.
        setEnabledGetAuthcode(enable, true);
    }

    @OnTextChanged(R.id.modify_phone_edittext_authcode)
    void onAuthcodeTextChanged() {
        enableResetButton();
    }

    @OnTextChanged(R.id.modify_phone_edittext_password)
    void onPasswordTextChanged() {
        enableResetButton();
    }

    /** 获取验证码 */
    @OnClick(R.id.modify_phone_get_authcode)
    void onClickGetAuthcode() {
        String phone = mEtPhone.getText().toString();
        if (!AccountUtility.isPhoneValid(phone)) {
            showToast(R.string.modify_phone_wrong_account);
            mEtPhone.requestFocus();
            return;
        }

        // The label is disabled before the request so a second code request cannot start while one
        // is waiting. onFailure turns it back on.
        setEnabledGetAuthcode(false, false);
        showProgressDialog();
        // An empty code and an empty password make this call the code request, not the change
        // itself.
        mNetCall = NetConnector.changePhone(phone, "", "", new NetCallback<ResponseMsg>() {
            @Override
            public void onSuccess(ResponseMsg msg) {
                mEtAuthcode.requestFocus();
                mEtAuthcode.setEnabled(true);
                dismissProgressDialog();
                // 启动倒计时
                mGetAuthcodeTimer = new CountDownTimer(SMS_TIMEOUT * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTvGetAuthcode.setText(getString(R.string.modify_phone_authcode_countdown,
                                millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        setEnabledGetAuthcode(true, false);
                    }
                };
                mGetAuthcodeTimer.start();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
                setEnabledGetAuthcode(true, false);
            }
        });
    }

    /** 重置手机号 */
    @OnClick(R.id.modify_phone_button_reset)
    void onClickReset() {
        // Declared final because the success callback saves this value.
        final String phone = mEtPhone.getText().toString();

        // 检查各个输入框的有效性
        if (!AccountUtility.isPhoneValid(phone)) {
            showToast(R.string.modify_phone_wrong_account);
            mEtPhone.requestFocus();
            return;
        }
        String password = mEtPassword.getText().toString();
        if (!AccountUtility.isPassValid(password)) {
            showToast(R.string.modify_phone_wrong_password);
            mEtPassword.requestFocus();
            return;
        }

        // The code is only required to be non-empty, which the button state already enforces. It
        // is not checked here.
        String authcode = mEtAuthcode.getText().toString();
        showProgressDialog();
        mNetCall = NetConnector.changePhone(phone, authcode, password, new NetCallback<ResponseMsg>() {
            @Override
            public void onSuccess(ResponseMsg msg) {
                // The phone is stored locally only after the server accepts the change.
                AccountUtility.saveAccountPhone(phone);
                dismissProgressDialog();
                showToast(R.string.modify_phone_success);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    private void enableResetButton() {
        boolean phoneEmpty = TextUtils.isEmpty(mEtPhone.getText());
        boolean authcodeNotEmpty = !TextUtils.isEmpty(mEtAuthcode.getText());
        boolean passwordNotEmpty = !TextUtils.isEmpty(mEtPassword.getText());
        mBtnReset.setEnabled(!phoneEmpty && authcodeNotEmpty && passwordNotEmpty);
    }

    /**
     * With clearMask false, the colour changes too: enabled uses color_999999 and the get-again
     * text, while disabled uses colorPrimary and keeps the current text. For example, (false,
     * false) disables the label and colours it colorPrimary.
     */
    private void setEnabledGetAuthcode(boolean isEnable, boolean clearMask) {
        mTvGetAuthcode.setEnabled(isEnable);
        if (clearMask) {
            return;
        }

        int textColor = ContextCompat.getColor(this, isEnable ? R.color.color_999999 : R.color.colorPrimary);
        mTvGetAuthcode.setTextColor(textColor);
        if (isEnable) {
            mTvGetAuthcode.setText(R.string.modify_phone_authcode_get_again);
        }
    }

}
