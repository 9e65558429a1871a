/*
 * Connects ModifyPasswordActivity to its layout through Butter Knife. The constructor looks up
 * each view by id, stores it in the activity's field, and attaches a text watcher or click
 * listener that calls the matching activity method. unbind undoes this in reverse: it clears the
 * activity fields, detaches every listener, and then lets the base binding release its own views.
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

public final class ModifyPasswordActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * Holds the activity until unbind. Null means the bindings are already cleared.
   */
  private ModifyPasswordActivity target;

  /**
   * Each view is kept next to the watcher that was added to it, so unbind can remove that same
   * watcher instance.
   */
  private View mOriginView;
  private TextWatcher mOriginTextWatcher;
  private View mPasswordView;
  private TextWatcher mPasswordTextWatcher;
  private View mPasswordAgainView;
  private TextWatcher mPasswordAgainTextWatcher;
  private View mResetView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // This shorter form uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is not in the layout. castView
    // fails in the same way when the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.modify_password_edittext_origin, "field 'mEtOrigin' and method 'onOriginTextChanged'");
    target.mEtOrigin = Utils.castView(view, R.id.modify_password_edittext_origin, "field 'mEtOrigin'", EditText.class);
    mOriginView = view;
    // Only onTextChanged passes the event on. It fires for every change, including text set from
    // code, and the other two callbacks do nothing.
    mOriginTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOriginTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(mOriginTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_password_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.modify_password_edittext_password, "field 'mEtPassword'", EditText.class);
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
    view = Utils.findRequiredView(source, R.id.modify_password_edittext_password_again, "field 'mEtPasswordAgain' and method 'onPasswordAgainTextChanged'");
    target.mEtPasswordAgain = Utils.castView(view, R.id.modify_password_edittext_password_again, "field 'mEtPasswordAgain'", EditText.class);
    mPasswordAgainView = view;
    mPasswordAgainTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mPasswordAgainTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_password_button_reset, "field 'mBtnReset' and method 'onClickReset'");
    target.mBtnReset = Utils.castView(view, R.id.modify_password_button_reset, "field 'mBtnReset'", Button.class);
    mResetView = view;
    // The debouncing listener drops further clicks until the first one has been handled, so a
    // quick double tap runs onClickReset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared before the listeners are removed, so the activity
    // keeps no views after unbind.
    target.mEtOrigin = null;
    target.mEtPassword = null;
    target.mEtPasswordAgain = null;
    target.mBtnReset = null;

    ((TextView) mOriginView).removeTextChangedListener(mOriginTextWatcher);
    // The watcher is removed before its reference is dropped; if the reference were dropped first,
    // the listener would stay attached.
    mOriginTextWatcher = null;
    mOriginView = null;
    ((TextView) mPasswordView).removeTextChangedListener(mPasswordTextWatcher);
    mPasswordTextWatcher = null;
    mPasswordView = null;
    ((TextView) mPasswordAgainView).removeTextChangedListener(mPasswordAgainTextWatcher);
    mPasswordAgainTextWatcher = null;
    mPasswordAgainView = null;
    // Clearing the click listener stops later clicks from reaching the activity that was let go.
    mResetView.setOnClickListener(null);
    mResetView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
