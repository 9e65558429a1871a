/*
 * Connects RegisterActivity to its layout. The constructor looks up each required view by id under
 * source, casts it into the activity's field, and attaches a listener that forwards to the
 * matching handler. The seven text fields get a TextWatcher whose onTextChanged calls the handler
 * on every change, while the get-code link and register button get DebouncingOnClickListener
 * instances. Each view and watcher is also kept in a field here so unbind can detach exactly the
 * listeners it attached and clear the activity's fields; unbind may run once, and a second call
 * throws.
 */
package cn.com.galtavik.als.android.account;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class RegisterActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private RegisterActivity target;

  /**
   * Each view and watcher pair is kept so that removeTextChangedListener in unbind receives the
   * same watcher instance that was added.
   */
  private View studentAccountView;
  private TextWatcher studentAccountTextWatcher;
  private View studentPasswordView;
  private TextWatcher studentPasswordTextWatcher;
  private View accountView;
  private TextWatcher accountTextWatcher;
  private View authcodeView;
  private TextWatcher authcodeTextWatcher;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View passwordAgainView;
  private TextWatcher passwordAgainTextWatcher;
  private View parentNameView;
  private TextWatcher parentNameTextWatcher;
  /**
   * The two click targets are kept only so unbind can clear their listeners.
   */
  private View getAuthcodeView;
  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The base binding runs first, before any RegisterActivity field is set here.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // so a layout missing any of these nine views fails at bind time.
    view = Utils.findRequiredView(source, R.id.register_edittext_student_account, "field 'mEtStudentAccount' and method 'onStudentAccountTextChanged'");
    // castView checks the view's type and throws if it is not an EditText.
    target.mEtStudentAccount = Utils.castView(view, R.id.register_edittext_student_account, "field 'mEtStudentAccount'", EditText.class);
    studentAccountView = view;
    // Only onTextChanged forwards, and it fires for programmatic setText as well as typing, so the
    // activity's checks rerun on any change.
    studentAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onStudentAccountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(studentAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_student_password, "field 'mEtStudentPassword' and method 'onStudentPasswordTextChanged'");
    target.mEtStudentPassword = Utils.castView(view, R.id.register_edittext_student_password, "field 'mEtStudentPassword'", EditText.class);
    studentPasswordView = view;
    studentPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onStudentPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(studentPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_account, "field 'mEtAccount' and method 'onAccountTextChanged'");
    target.mEtAccount = Utils.castView(view, R.id.register_edittext_account, "field 'mEtAccount'", EditText.class);
    accountView = view;
    accountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAccountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(accountTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_authcode, "field 'mEtAuthcode' and method 'onAuthcodeTextChanged'");
    target.mEtAuthcode = Utils.castView(view, R.id.register_edittext_authcode, "field 'mEtAuthcode'", EditText.class);
    authcodeView = view;
    authcodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(authcodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.register_edittext_password, "field 'mEtPassword'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_password_again, "field 'mEtPasswordAgain' and method 'onPasswordAgainTextChanged'");
    target.mEtPasswordAgain = Utils.castView(view, R.id.register_edittext_password_again, "field 'mEtPasswordAgain'", EditText.class);
    passwordAgainView = view;
    passwordAgainTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordAgainTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordAgainTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_edittext_parent_name, "field 'mEtParentName' and method 'onParentNameTextChanged'");
    target.mEtParentName = Utils.castView(view, R.id.register_edittext_parent_name, "field 'mEtParentName'", EditText.class);
    parentNameView = view;
    parentNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onParentNameTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(parentNameTextWatcher);
    // The get-code view is bound as a TextView but listens for clicks, not text changes.
    view = Utils.findRequiredView(source, R.id.register_get_authcode, "field 'mTvGetAuthcode' and method 'onClickGetAuthcode'");
    target.mTvGetAuthcode = Utils.castView(view, R.id.register_get_authcode, "field 'mTvGetAuthcode'", TextView.class);
    getAuthcodeView = view;
    // DebouncingOnClickListener drops repeated clicks delivered back to back before passing one on
    // to onClickGetAuthcode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetAuthcode();
      }
    });
    // The register button follows the same debounced click pattern and calls onClickRegister.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'mBtnRegister' and method 'onClickRegister'");
    target.mBtnRegister = Utils.castView(view, R.id.register_button, "field 'mBtnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
  }

  /**
   * Clears the activity's view fields first, then detaches each watcher and click listener and
   * drops the references here, and lets the base class unbind last.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so any RegisterActivity code still running
    // afterwards sees null views.
    target.mEtStudentAccount = null;
    target.mEtStudentPassword = null;
    target.mEtAccount = null;
    target.mEtAuthcode = null;
    target.mEtPassword = null;
    target.mEtPasswordAgain = null;
    target.mEtParentName = null;
    target.mTvGetAuthcode = null;
    target.mBtnRegister = null;

    ((TextView) studentAccountView).removeTextChangedListener(studentAccountTextWatcher);
    studentAccountTextWatcher = null;
    studentAccountView = null;
    ((TextView) studentPasswordView).removeTextChangedListener(studentPasswordTextWatcher);
    studentPasswordTextWatcher = null;
    studentPasswordView = null;
    ((TextView) accountView).removeTextChangedListener(accountTextWatcher);
    accountTextWatcher = null;
    accountView = null;
    ((TextView) authcodeView).removeTextChangedListener(authcodeTextWatcher);
    authcodeTextWatcher = null;
    authcodeView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    ((TextView) passwordAgainView).removeTextChangedListener(passwordAgainTextWatcher);
    passwordAgainTextWatcher = null;
    passwordAgainView = null;
    ((TextView) parentNameView).removeTextChangedListener(parentNameTextWatcher);
    parentNameTextWatcher = null;
    parentNameView = null;
    // Passing null removes the click listener that the constructor set.
    getAuthcodeView.setOnClickListener(null);
    getAuthcodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    // The base unbind runs after this class has cleared its own references.
    super.unbind();
  }
}
