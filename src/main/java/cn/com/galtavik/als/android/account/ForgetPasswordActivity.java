/*
 * Lets a user reset a forgotten password with two calls to NetConnector.resetPassword. The first
 * sends only the phone number, with an empty code and password, and asks for a verification code.
 * The second sends the phone, the code and the new password. Text watchers on the three fields
 * keep the reset button enabled only while every field is non-empty. After a code request
 * succeeds, mGetAuthcodeTimer relabels mTvGetAuthcode each second and re-enables it at the end,
 * and onDestroy cancels that timer.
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

public final class ForgetPasswordActivity extends BaseStatusbarActivity {

	@BindView(R.id.forget_password_edittext_phone)
	EditText mEtPhone;
	@BindView(R.id.forget_password_edittext_authcode)
	EditText mEtAuthcode;
	@BindView(R.id.forget_password_edittext_password)
	EditText mEtPassword;
	@BindView(R.id.forget_password_get_authcode)
	TextView mTvGetAuthcode;
	@BindView(R.id.forget_password_button_reset)
	Button mBtnReset;

	/**
	 * Seconds to wait before another code can be requested; multiplied by 1000 for the timer,
	 * giving 60000 ms.
	 */
	private static final int SMS_TIMEOUT = 60;
	/**
	 * A new timer is created on each successful code request; cancelling it in onDestroy stops its
	 * callbacks from touching the views after the screen is gone.
	 */
	private CountDownTimer mGetAuthcodeTimer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitleInternal(R.string.forget_password_title);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mGetAuthcodeTimer!=null){
			mGetAuthcodeTimer.cancel();
		}
	}

	@Override
	protected boolean shouldBack() {
		return true;
	}

	@OnTextChanged(R.id.forget_password_edittext_phone)
	void onPhoneTextChanged() {
		enableResetButton();
		//如果正在倒计时就直接return
		if(mTvGetAuthcode.getText().toString().contains("倒计时")){
			return;
		}
		setEnabledGetAuthcode(!TextUtils.isEmpty(mEtPassword.getText()), true);
	}

	@OnTextChanged(R.id.forget_password_edittext_authcode)
	void onAuthcodeTextChanged() {
		enableResetButton();
	}

	@OnTextChanged(R.id.forget_password_edittext_password)
	void onPasswordTextChanged() {
		enableResetButton();
	}

	@OnClick (R.id.forget_password_get_authcode)
	void onClickGetAuthcode() {
		final String account = mEtPhone.getText().toString();
		if (!AccountUtility.isPhoneValid(account)) {
			showToast(R.string.forget_password_wrong_account);
			mEtPhone.requestFocus();
			return;
		}

		// The label is disabled and turned colorPrimary before the request, so it cannot be tapped
		// again while the request runs; the failure path re-enables it.
		setEnabledGetAuthcode(false, false);

		showProgressDialog();
		// With an empty code and password, this call asks for a verification code instead of
		// resetting; the returned call is kept in the inherited mNetCall.
		mNetCall = NetConnector.resetPassword(account, "", "", new NetCallback<ResponseMsg>() {
			@Override
			public void onSuccess(ResponseMsg res) {
				mEtAuthcode.requestFocus();
				mEtAuthcode.setEnabled(true);

				dismissProgressDialog();

				// Ticks every 1000 ms over 60000 ms; onTick shows whole seconds left by integer
				// division, e.g. l = 42500 shows 42, and onFinish re-enables the label with the
				// get-again text.
				mGetAuthcodeTimer = new CountDownTimer(SMS_TIMEOUT * 1000, 1000) {
					@Override
					public void onTick(long l) {
						mTvGetAuthcode.setText(getString(R.string.forget_password_authcode_countdown, l / 1000));
					}

					@Override
					public void onFinish() {
						setEnabledGetAuthcode(true, false);
					}
				};
				mGetAuthcodeTimer.start();

			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
				showToast(msg);
				setEnabledGetAuthcode(true, false);
			}
		});



	}

	@OnClick(R.id.forget_password_button_reset)
	void onClickReset() {
		final String account = mEtPhone.getText().toString();
		if (!AccountUtility.isPhoneValid(account)) {
			showToast(R.string.forget_password_wrong_account);
			mEtPhone.requestFocus();
			return;
		}

		// The code is not validated here; the button only fires once enableResetButton has seen
		// this field non-empty.
		final String authcode = mEtAuthcode.getText().toString();

		final String password = mEtPassword.getText().toString();
		if (!AccountUtility.isPassValid(password)) {
			showToast(R.string.forget_password_wrong_password);
			mEtPassword.requestFocus();
			return;
		}

		showProgressDialog();
		// On success a toast is shown and the screen closes; on failure the server message is
		// shown and every field keeps its text for another try.
		mNetCall = NetConnector.resetPassword(account, authcode, password, new NetCallback<ResponseMsg>() {
			@Override
			public void onSuccess(ResponseMsg res) {
				dismissProgressDialog();
				showToast(R.string.forget_password_success);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
		});



	}

	/**
	 * Called by all three watchers; it re-reads every field rather than trusting only the one that
	 * changed.
	 */
	private void enableResetButton() {

		boolean isPhoneEmpty = TextUtils.isEmpty(mEtPhone.getText());
		boolean isAuthcodeEmpty = TextUtils.isEmpty(mEtAuthcode.getText());
		boolean isPasswordEmpty = TextUtils.isEmpty(mEtPassword.getText());

		mBtnReset.setEnabled(!isPhoneEmpty && !isAuthcodeEmpty && !isPasswordEmpty);
	}

	/**
	 * With isInit true nothing changes. Otherwise it enables or disables the label and sets its
	 * color, and when enabled also the get-again text.
	 */
	private void setEnabledGetAuthcode(boolean enabled, boolean isInit) {
		if(!isInit){
			mTvGetAuthcode.setEnabled(enabled);
			// Enabled gives color_999999 and disabled gives colorPrimary; a disabled label keeps
			// its current text, such as the countdown.
			mTvGetAuthcode.setTextColor(ContextCompat.getColor(this, (enabled) ? R.color.color_999999 : R.color.colorPrimary));
			if (enabled) {
				mTvGetAuthcode.setText(R.string.forget_password_authcode_get_again);
			}
		}

	}

}
