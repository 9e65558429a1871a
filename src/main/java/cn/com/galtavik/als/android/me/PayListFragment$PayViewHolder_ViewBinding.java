package cn.com.galtavik.als.android.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class PayListFragment$PayViewHolder_ViewBinding implements Unbinder {
    private PayListFragment.PayViewHolder target;

    private View itemLayoutView;

    @UiThread
    public PayListFragment$PayViewHolder_ViewBinding(final PayListFragment.PayViewHolder target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.pay_child_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'mTvTime'", TextView.class);
        target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.pay_video_name, "field 'mTvVideoName'", TextView.class);
        target.mTvCoins = Utils.findRequiredViewAsType(source, R.id.pay_coins, "field 'mTvCoins'", TextView.class);
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.pay_fee, "field 'mTvFee'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'mTvStatus'", TextView.class);
        target.mUnreadView = Utils.findRequiredView(source, R.id.pay_unread, "field 'mUnreadView'");

        itemLayoutView = Utils.findRequiredView(source, R.id.pay_item_layout, "method 'onClickItem'");
        itemLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayListFragment.PayViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvTime = null;
        target.mTvVideoName = null;
        target.mTvCoins = null;
        target.mTvFee = null;
        target.mTvStatus = null;
        target.mUnreadView = null;

        itemLayoutView.setOnClickListener(null);
        itemLayoutView = null;
    }
}
