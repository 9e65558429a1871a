/*
 * Binds the activity's two text fields and two buttons to its fields and handlers, and detaches
 * them again. The constructor finds each required view in the source view and casts it into the
 * matching activity field. It attaches text watchers that call onIdcardTextChanged and
 * onPasswordTextChanged, and debouncing click listeners for onClickSelectRelation and
 * onClickAssociate. The views and watchers are kept in fields so unbind can remove exactly these
 * listeners. unbind can run only once after the constructor; a second call throws because target
 * has been cleared.
 */
package cn.com.galtavik.als.android.me;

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

public final class AssociateChildActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * unbind sets this to null, which marks the bindings as released.
   */
  private AssociateChildActivity target;

  /**
   * The ID-card field view, kept together with its watcher so unbind can remove that exact
   * listener.
   */
  private View view2131230783;

  private TextWatcher view2131230783TextWatcher;

  /**
   * The password field view, kept with its watcher for the same removal in unbind.
   */
  private View view2131230784;

  private TextWatcher view2131230784TextWatcher;

  /**
   * The relation button, kept so unbind can clear its click listener.
   */
  private View view2131230782;

  /**
   * The associate button, kept so unbind can clear its click listener.
   */
  private View view2131230781;

  @UiThread
  public AssociateChildActivity_ViewBinding(AssociateChildActivity activity) {
    // Uses the window's decor view as the root in which the bound ids are searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AssociateChildActivity_ViewBinding(final AssociateChildActivity target, View source) {
    // The base class binds its own views first, on the same target and source.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source, so a
    // layout that lacks a bound view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.associate_child_edittext_idcard, "field 'mEtIdcard' and method 'onIdcardTextChanged'");
    target.mEtIdcard = Utils.castView(view, R.id.associate_child_edittext_idcard, "field 'mEtIdcard'", EditText.class);
    view2131230783 = view;
    view2131230783TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdcardTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230783TextWatcher);
    view = Utils.findRequiredView(source, R.id.associate_child_edittext_password, "field 'mEtPassword' and method 'onPasswordTextChanged'");
    target.mEtPassword = Utils.castView(view, R.id.associate_child_edittext_password, "field 'mEtPassword'", EditText.class);
    view2131230784 = view;
    view2131230784TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230784TextWatcher);
    view = Utils.findRequiredView(source, R.id.associate_child_button_select_relation, "field 'mBtnSelectRelation' and method 'onClickSelectRelation'");
    target.mBtnSelectRelation = Utils.castView(view, R.id.associate_child_button_select_relation, "field 'mBtnSelectRelation'", Button.class);
    view2131230782 = view;
    // The debouncing listener guards against a rapid double tap calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectRelation();
      }
    });
    view = Utils.findRequiredView(source, R.id.associate_child_button_associate, "field 'mBtnAssociate' and method 'onClickAssociate'");
    target.mBtnAssociate = Utils.castView(view, R.id.associate_child_button_associate, "field 'mBtnAssociate'", Button.class);
    view2131230781 = view;
    // For the associate button this keeps a double tap from starting two association requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssociate();
      }
    });
  }

  @Override
  public void unbind() {
    AssociateChildActivity target = this.target;
    // A second call is refused. target is checked before it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they stop referring to the bound views.
    target.mEtIdcard = null;
    target.mEtPassword = null;
    target.mBtnSelectRelation = null;
    target.mBtnAssociate = null;

    ((TextView) view2131230783).removeTextChangedListener(view2131230783TextWatcher);
    // The watcher was removed from the same view just above; only after that are the watcher and
    // view references dropped. This keeps the text fields from calling into a released activity.
    view2131230783TextWatcher = null;
    view2131230783 = null;
    ((TextView) view2131230784).removeTextChangedListener(view2131230784TextWatcher);
    view2131230784TextWatcher = null;
    view2131230784 = null;
    // Click listeners are cleared in the same way, so the buttons no longer reach the handlers.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;

    // The base class bindings are released last, after this class's own.
    super.unbind();
  }
}
