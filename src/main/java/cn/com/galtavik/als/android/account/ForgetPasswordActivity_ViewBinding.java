/*
 * Connects ForgetPasswordActivity to its layout. The constructor finds five required views by id
 * and stores them in the activity's fields. It sends text changes in the phone, code and password
 * fields to the activity's handlers, and taps on the code label and the reset button to its click
 * handlers. This class also keeps each view and watcher in its own fields, so unbind can detach
 * exactly what was attached, clear the activity's view fields and hand off to the parent's unbind;
 * it may run only once.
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

public final class ForgetPasswordActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private ForgetPasswordActivity target;

  /**
   * Each View field holds a bound view and each TextWatcher field the watcher added to it, so
   * unbind removes the same instances.
   */
  private View view2131230860;
  private TextWatcher view2131230860TextWatcher;
  private View view2131230858;
  private TextWatcher view2131230858TextWatcher;
  private View view2131230859;
  private TextWatcher view2131230859TextWatcher;
  private View view2131230861;
  private View view2131230857;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    // The parent binds its own views before this class binds any.
    super(target, source);

    this.target = target;

    View view;
    // If the id is absent, findRequiredView raises an error that carries the description string;
    // castView checks the view's type in the same way.
    view = Utils.findRequiredView(source, R.id.forget_password_edittext_phone, "field 'mEtPhone' and method 'onPhoneTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.forget_password_edittext_phone, "field 'mEtPhone'", EditText.class);
    view2131230860 = view;
    // Only onTextChanged forwards, with no arguments, and the other two callbacks are empty. The
    // handler reads mEtAuthcode, mEtPassword and mBtnReset, which are bound further down, but it
    // only runs on later edits, after the constructor has finished.
    view2131230860TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230860TextWatcher);
    view = Utils.findRequiredView(source, R.id.forget_password_edittext_authcode, "field 'mEtAuthcode' and method 'onAuthcodeTextChanged'");
    target.mEtAuthcode = Utils.castView(view, R.id.forget_password_edittext_authcode, "field 'mEtAuthcode'", EditText.class);
    view2131230858 = view;
    view2131230858TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230858TextWatcher);
    view = Utils.findRequiredView(source, R.id.forget_password_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.forget_password_edittext_password, "field 'mEtPassword'", EditText.class);
    view2131230859 = view;
    view2131230859TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230859TextWatcher);
    view = Utils.findRequiredView(source, R.id.forget_password_get_authcode, "field 'mTvGetAuthcode' and method 'onClickGetAuthcode'");
    target.mTvGetAuthcode = Utils.castView(view, R.id.forget_password_get_authcode, "field 'mTvGetAuthcode'", TextView.class);
    view2131230861 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after an earlier one, so rapid
    // taps do not each start a code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetAuthcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_button_reset, "field 'mBtnReset' and method 'onClickReset'");
    target.mBtnReset = Utils.castView(view, R.id.forget_password_button_reset, "field 'mBtnReset'", Button.class);
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and then nulled before anything else, so a repeated call throws before
    // touching any view.
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the views stay reachable through this class's own
    // fields for detaching below.
    target.mEtPhone = null;
    target.mEtAuthcode = null;
    target.mEtPassword = null;
    target.mTvGetAuthcode = null;
    target.mBtnReset = null;

    ((TextView) view2131230860).removeTextChangedListener(view2131230860TextWatcher);
    view2131230860TextWatcher = null;
    view2131230860 = null;
    ((TextView) view2131230858).removeTextChangedListener(view2131230858TextWatcher);
    view2131230858TextWatcher = null;
    view2131230858 = null;
    ((TextView) view2131230859).removeTextChangedListener(view2131230859TextWatcher);
    view2131230859TextWatcher = null;
    view2131230859 = null;
    // Click listeners are detached by setting null.
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;

    // The parent's bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
