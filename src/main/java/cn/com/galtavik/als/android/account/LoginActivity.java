/*
 * Signs a user in with a phone number and password and stores the returned account data through
 * AccountUtility. It then loads the linked children and stores them through StudentUtility before
 * opening MainActivity and finishing. The login button is enabled only while both fields are
 * non-empty, and both values are checked again on click. Registration is opened for a result so
 * the new account can be filled in, and the forgotten-password screen opens from a link.
 * loadChildrenInfo starts only from the login success callback, and a failure in either call shows
 * the server message and keeps the user here.
 */
package cn.com.galtavik.als.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.model.LoginModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.util.List;

public final class LoginActivity extends BaseStatusbarActivity {

	/**
	 * Matched in onActivityResult to pick out the result coming back from RegisterActivity.
	 */
	private static final int REQ_CODE_REGISTER = 100;

	@BindView(R.id.login_edittext_account)
	EditText mEtAccount;
	@BindView(R.id.login_edittext_password)
	EditText mEtPassword;
	@BindView(R.id.login_button)
	Button mBtnLogin;

	/**
	 * Assigned only when the children list has exactly one entry with students; otherwise it keeps
	 * its earlier value.
	 */
	private List<ChildrenAssociateListModel.Student> mStudentList;


	/**
	 * True when a non-empty user id is stored, so a null or empty id counts as logged out;
	 * onClickLogin's success callback stores the id.
	 */
	public static boolean isLogined() {
		return !TextUtils.isEmpty(AccountUtility.getAccountUserid());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Resets a static flag shared through NetCallback each time this screen is created.
		NetCallback.mToastIsShowing=false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration fills in the account; a cancelled one leaves both fields
		// as they were, and focus moves to the password next.
		if (requestCode == REQ_CODE_REGISTER && resultCode == RESULT_OK) {
			String account = data.getStringExtra(RegisterActivity.KEY_REGISTER_ACCOUNT);
			mEtAccount.setText(account);
			mEtPassword.requestFocus();
		}
	}

	@Override
	protected boolean shouldBack() {
		return false;
	}

	@OnTextChanged(R.id.login_edittext_account)
	void onAccountTextChanged(Editable account) {
		// The new account text arrives as the parameter while the password is read from its field;
		// null and empty both count as empty.
		boolean isNotEmptyAccount = (account != null && account.length() != 0);
		Editable password = mEtPassword.getText();
		boolean isNotEmptyPassword = (password != null && password.length() != 0);

		mBtnLogin.setEnabled(isNotEmptyAccount && isNotEmptyPassword);
	}

	@OnTextChanged(R.id.login_edittext_password)
	void onPasswordTextChanged(Editable password) {
		Editable account = mEtAccount.getText();
		boolean isNotEmptyAccount = (account != null && account.length() != 0);
		boolean isNotEmptyPassword = (password != null && password.length() != 0);

		mBtnLogin.setEnabled(isNotEmptyAccount && isNotEmptyPassword);
	}

	@OnClick(R.id.login_button)
	void onClickLogin() {
		final String account = mEtAccount.getText().toString();
		if (!AccountUtility.isPhoneValid(account)) {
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

		showProgressDialog();

		mNetCall = NetConnector.login(account, password, new NetCallback<LoginModel>() {
			@Override
			public void onSuccess(LoginModel loginModel) {
				// Phone, id, token, user id, type and login time are all saved before the children
				// request starts, so they stay stored even if that request fails.
				AccountUtility.saveAccountPhone(account);
				AccountUtility.saveAccountId(loginModel.getId());
				AccountUtility.saveAccountToken(loginModel.getToken());
				AccountUtility.saveAccountUserid(loginModel.getUserid());
				AccountUtility.saveAccountType(loginModel.getType());
				AccountUtility.saveAccountLogintime(loginModel.getLogintime());

				// The progress dialog is left showing here; loadChildrenInfo's callbacks dismiss
				// it.
				loadChildrenInfo();
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
		});
	}

	@OnClick(R.id.login_textview_register)
	void onClickRegister() {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		// Started for a result so onActivityResult can receive the newly registered account.
		startActivityForResult(intent, REQ_CODE_REGISTER);
	}

	@OnClick(R.id.login_textview_forget_password)
	void onClickForgetPassword() {
		Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
		startActivity(intent);
	}
	/**
	 * Runs only after a successful login; any successful response ends with MainActivity started
	 * and this activity finished.
	 */
	private void loadChildrenInfo() {
		showProgressDialog();
		mNetCall= NetConnector.getChildrenAssociateList(new NetCallback<ChildrenAssociateListModel>() {
			@Override
			public void onSuccess(ChildrenAssociateListModel model) {
				dismissProgressDialog();
				//只跟一个家长关联,并且有学生
				if(model!=null&&model.getDatalist()!=null&&model.getDatalist().size()==1&&model.getDatalist().get(0).getStudentlis()!=null
						&&model.getDatalist().get(0).getStudentlis().size()!=0){
					// Reached only when the data list has exactly one entry and that entry's
					// student list is non-empty; two entries, or one entry with an empty list, go
					// to the else branch.
					mStudentList=model.getDatalist().get(0).getStudentlis();


					//保存所有学生
					StudentUtility.clearAllStudent();
					// Stored students are cleared first so that only this list remains saved.
					for (ChildrenAssociateListModel.Student student:mStudentList
							) {
						StudentUtility.saveStudent(student);
					}
					//如果缓存过 就不缓存了 否则就缓存第一个学生
					if(StudentUtility.getCurrentStudent()==null){
						// The first student's sid becomes the current student only if none is
						// stored yet; concatenating with "" turns it into a String.
						StudentUtility.saveCurrentStudent(mStudentList.get(0).getSid()+"");
					}
					// getSystemService may return null, hence the check before hiding the
					// keyboard.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}


					// Finishing after starting MainActivity removes this screen from the back
					// stack, so Back from MainActivity does not return to the login.
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();

				}else{
					//清空学生
					StudentUtility.clearAllStudent();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}


					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();

				}

			}

			@Override
			public void onFailure(String msg) {
				// The account data saved by onClickLogin stays stored here, and the user remains
				// on this screen.
				dismissProgressDialog();
				showToast(msg);
			}
		});



	}

}
