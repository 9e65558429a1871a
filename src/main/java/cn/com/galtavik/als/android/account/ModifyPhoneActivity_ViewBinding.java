/*
 * Connects ModifyPhoneActivity to its layout through Butter Knife. The constructor finds the three
 * edit fields, the get-code label and the reset button by id. It attaches a text watcher to each
 * field and a debounced click listener to the label and the button, each calling the matching
 * activity method. unbind clears the activity's view fields, removes all five listeners and then
 * calls the base unbind.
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

public final class ModifyPhoneActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * Holds the activity until unbind, and a null value blocks a second unbind.
   */
  private ModifyPhoneActivity target;

  /**
   * The three text fields are each kept with their watcher so that exact watcher can be removed
   * later. The two clickable views are kept only so their listeners can be cleared.
   */
  private View mPhoneView;
  private TextWatcher mPhoneTextWatcher;
  private View mAuthcodeView;
  private TextWatcher mAuthcodeTextWatcher;
  private View mPasswordView;
  private TextWatcher mPasswordTextWatcher;
  private View mGetAuthcodeView;
  private View mResetView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // This shorter form uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails at once, with this text naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.modify_phone_edittext_phone, "field 'mEtPhone' and method 'onPhoneTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.modify_phone_edittext_phone, "field 'mEtPhone'", EditText.class);
    mPhoneView = view;
    // Only onTextChanged passes the event on, so onPhoneTextChanged also runs when the text is set
    // from code.
    mPhoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_phone_edittext_authcode, "field 'mEtAuthcode' and method 'onAuthcodeTextChanged'");
    target.mEtAuthcode = Utils.castView(view, R.id.modify_phone_edittext_authcode, "field 'mEtAuthcode'", EditText.class);
    mAuthcodeView = view;
    mAuthcodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mAuthcodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_phone_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.modify_phone_edittext_password, "field 'mEtPassword'", EditText.class);
    mPasswordView = view;
    mPasswordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mPasswordTextWatcher);
    // The label is bound as a TextView and takes clicks like a button. Its enabled state is set by
    // the activity.
    view = Utils.findRequiredView(source, R.id.modify_phone_get_authcode, "field 'mTvGetAuthcode' and method 'onClickGetAuthcode'");
    target.mTvGetAuthcode = Utils.castView(view, R.id.modify_phone_get_authcode, "field 'mTvGetAuthcode'", TextView.class);
    mGetAuthcodeView = view;
    // The debounced listener drops further taps until the first one is handled, so a double tap
    // starts only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetAuthcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_button_reset, "field 'mBtnReset' and method 'onClickReset'");
    target.mBtnReset = Utils.castView(view, R.id.modify_phone_button_reset, "field 'mBtnReset'", Button.class);
    mResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first, so no code can reach these views through the activity
    // after unbind.
    target.mEtPhone = null;
    target.mEtAuthcode = null;
    target.mEtPassword = null;
    target.mTvGetAuthcode = null;
    target.mBtnReset = null;

    ((TextView) mPhoneView).removeTextChangedListener(mPhoneTextWatcher);
    // Each watcher is removed before its reference is dropped, so no text listener stays attached.
    mPhoneTextWatcher = null;
    mPhoneView = null;
    ((TextView) mAuthcodeView).removeTextChangedListener(mAuthcodeTextWatcher);
    mAuthcodeTextWatcher = null;
    mAuthcodeView = null;
    ((TextView) mPasswordView).removeTextChangedListener(mPasswordTextWatcher);
    mPasswordTextWatcher = null;
    mPasswordView = null;
    // The click listeners on the label and the reset button are set to null so later taps do
    // nothing.
    mGetAuthcodeView.setOnClickListener(null);
    mGetAuthcodeView = null;
    mResetView.setOnClickListener(null);
    mResetView = null;

    // The base binding is released after all of this class's bindings.
    super.unbind();
  }
}
