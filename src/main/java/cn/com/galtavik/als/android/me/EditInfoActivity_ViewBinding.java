package cn.com.galtavik.als.android.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

/**
 * Binds the edit screen's views and its four click handlers; unbind removes every listener.
 */
public final class EditInfoActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  private EditInfoActivity target;

  private View mAvatarView;
  private View mNameContainerView;
  private View mGenderContainerView;
  private View mSubmitView;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mIvAvatar' and method 'onClickSetAvatar'");
    target.mIvAvatar = Utils.castView(view, R.id.avatar, "field 'mIvAvatar'", ImageView.class);
    mAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetAvatar();
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mIvGender'", ImageView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mTvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
    target.mBtnSubmit = Utils.castView(view, R.id.submit, "field 'mBtnSubmit'", Button.class);
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_container, "method 'onClickEditName'");
    mNameContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditName();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_container, "method 'onClickEditGender'");
    mGenderContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditGender();
      }
    });
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mIvGender = null;
    target.mTvAccount = null;
    target.mBtnSubmit = null;

    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mNameContainerView.setOnClickListener(null);
    mNameContainerView = null;
    mGenderContainerView.setOnClickListener(null);
    mGenderContainerView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;

    super.unbind();
  }
}
