package cn.com.galtavik.als.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class MainMeFragment$ChildrenViewHolder_ViewBinding implements Unbinder
{
    private MainMeFragment.ChildrenViewHolder target;

    private View peopleAvatarView;
    private View peopleLayoutView;

    @UiThread
    public MainMeFragment$ChildrenViewHolder_ViewBinding(final MainMeFragment.ChildrenViewHolder target,
        View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.people_avatar, "field 'mIvAvatar' and method 'onClickAvatar'");
        target.mIvAvatar = Utils.castView(view, R.id.people_avatar, "field 'mIvAvatar'", ImageView.class);
        peopleAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickAvatar();
            }
        });

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.people_name, "field 'mTvName'",
            TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.people_account, "field 'mTvAccount'",
            TextView.class);
        target.mIvTailIcon = Utils.findRequiredViewAsType(source, R.id.people_tail_icon,
            "field 'mIvTailIcon'", ImageView.class);
        target.mEditView = Utils.findRequiredView(source, R.id.people_edit, "field 'mEditView'");
        target.mDividerView = Utils.findRequiredView(source, R.id.people_divider, "field 'mDividerView'");

        view = Utils.findRequiredView(source, R.id.people_layout, "method 'onClickItem'");
        peopleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MainMeFragment.ChildrenViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvAccount = null;
        target.mIvTailIcon = null;
        target.mEditView = null;
        target.mDividerView = null;

        peopleAvatarView.setOnClickListener(null);
        peopleAvatarView = null;
        peopleLayoutView.setOnClickListener(null);
        peopleLayoutView = null;
    }
}
