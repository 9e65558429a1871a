/*
 * Connects LoginActivity to its layout. The constructor finds the account and password fields and
 * the login button, stores them in the activity, and attaches text watchers and click listeners
 * that call the activity's handlers. The register and forgotten-password labels get click
 * listeners only and are not stored in the activity. Each view and watcher is also kept in a field
 * here, so unbind can detach them, clear the activity's fields and call the parent's unbind; it
 * may run only once.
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

public final class LoginActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * Set to null by unbind, and a second unbind throws when it finds it null.
   */
  private LoginActivity target;

  /**
   * Each View field keeps a bound view and each TextWatcher field its watcher, so unbind removes
   * the same instances it added.
   */
  private View view2131230925;
  private TextWatcher view2131230925TextWatcher;
  private View view2131230926;
  private TextWatcher view2131230926TextWatcher;
  private View view2131230924;
  private View view2131230929;
  private View view2131230928;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_edittext_account, "field 'mEtAccount' and method 'onAccountTextChanged'");
    target.mEtAccount = Utils.castView(view, R.id.login_edittext_account, "field 'mEtAccount'", EditText.class);
    view2131230925 = view;
    view2131230925TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam passes the changed CharSequence on as the Editable that onAccountTextChanged
        // declares; only onTextChanged forwards, and the other two callbacks are empty.
        target.onAccountTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onAccountTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230925TextWatcher);
    view = Utils.findRequiredView(source, R.id.login_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.login_edittext_password, "field 'mEtPassword'", EditText.class);
    view2131230926 = view;
    view2131230926TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Forwards the same way as the account field, into onPasswordTextChanged.
        target.onPasswordTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onPasswordTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230926TextWatcher);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'mBtnLogin' and method 'onClickLogin'");
    target.mBtnLogin = Utils.castView(view, R.id.login_button, "field 'mBtnLogin'", Button.class);
    view2131230924 = view;
    // The debouncing listener ignores a click that comes too soon after an earlier one, so rapid
    // taps do not each start a login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    // Only a listener is bound for this label; no activity field refers to it, so only this
    // class's own field keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.login_textview_register, "method 'onClickRegister'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_textview_forget_password, "method 'onClickForgetPassword'");
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;

    ((TextView) view2131230925).removeTextChangedListener(view2131230925TextWatcher);
    view2131230925TextWatcher = null;
    view2131230925 = null;
    ((TextView) view2131230926).removeTextChangedListener(view2131230926TextWatcher);
    view2131230926TextWatcher = null;
    view2131230926 = null;
    // Click listeners, including those on both labels, are detached by setting null.
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;

    // The parent's bindings are released last.
    super.unbind();
  }
}
