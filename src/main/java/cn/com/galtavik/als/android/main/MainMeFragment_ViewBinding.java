package cn.com.galtavik.als.android.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public final class MainMeFragment_ViewBinding implements Unbinder
{
    private MainMeFragment target;

    private View peopleLayoutView;
    private View associateChildrenView;
    private View noticeLayoutView;
    private View payLayoutView;
    private View settingsLayoutView;

    @UiThread
    public MainMeFragment_ViewBinding(final MainMeFragment target, View source)
    {
        this.target = target;

        target.mIvMineAvatar = Utils.findRequiredViewAsType(source, R.id.people_avatar,
            "field 'mIvMineAvatar'", ImageView.class);
        target.mTvMineName = Utils.findRequiredViewAsType(source, R.id.people_name,
            "field 'mTvMineName'", TextView.class);
        target.mTvMineAccount = Utils.findRequiredViewAsType(source, R.id.people_account,
            "field 'mTvMineAccount'", TextView.class);
        target.mRvChildren = Utils.findRequiredViewAsType(source, R.id.me_children_list,
            "field 'mRvChildren'", RecyclerView.class);
        target.mNoticeView = Utils.findRequiredView(source, R.id.me_notice_textview,
            "field 'mNoticeView'");
        target.mPayView = Utils.findRequiredView(source, R.id.me_pay_textview, "field 'mPayView'");

        View view;
        view = Utils.findRequiredView(source, R.id.people_layout, "method 'onClickEditMyInfo'");
        peopleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickEditMyInfo();
            }
        });

        view = Utils.findRequiredView(source, R.id.me_associate_children, "method 'onClickAssociateChildren'");
        associateChildrenView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickAssociateChildren();
            }
        });

        view = Utils.findRequiredView(source, R.id.me_notice_layout, "method 'onClickNotice'");
        noticeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickNotice();
            }
        });

        view = Utils.findRequiredView(source, R.id.me_pay_layout, "method 'onClickPay'");
        payLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickPay();
            }
        });

        view = Utils.findRequiredView(source, R.id.me_settings_layout, "method 'onClickSettings'");
        settingsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickSettings();
            }
        });
    }

    @Override
    public void unbind()
    {
        MainMeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMineAvatar = null;
        target.mTvMineName = null;
        target.mTvMineAccount = null;
        target.mRvChildren = null;
        target.mNoticeView = null;
        target.mPayView = null;

        peopleLayoutView.setOnClickListener(null);
        peopleLayoutView = null;
        associateChildrenView.setOnClickListener(null);
        associateChildrenView = null;
        noticeLayoutView.setOnClickListener(null);
        noticeLayoutView = null;
        payLayoutView.setOnClickListener(null);
        payLayoutView = null;
        settingsLayoutView.setOnClickListener(null);
        settingsLayoutView = null;
    }
}
