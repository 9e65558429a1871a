/*
 * Wires PayDetailActivity's layout to the activity. The constructor looks up eight views by id,
 * stores them in the activity's fields, and attaches click listeners to the two method rows and
 * the Pay button that call the activity's handlers. unbind reverses this: it nulls those fields
 * and detaches the listeners, and it may run only once. The base binding is set up first and torn
 * down last.
 */
package cn.com.galtavik.als.android.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class PayDetailActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
    private PayDetailActivity target;

    private View payWechatView;
    private View payAlipayView;
    private View payView;

    @UiThread
    public PayDetailActivity_ViewBinding(PayDetailActivity target) {
        // Looks up views under the window's decor view, so setContentView must already have run or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayDetailActivity_ViewBinding(final PayDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing from the layout or the view has another type. The string
        // names the field in that error.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.people_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.people_name, "field 'mTvName'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.people_account, "field 'mTvAccount'", TextView.class);
        target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mTvPayAmount'", TextView.class);
        target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'mTvDesc1'", TextView.class);
        target.mTvDesc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'mTvDesc2'", TextView.class);
        target.mTvPayAmount2 = Utils.findRequiredViewAsType(source, R.id.desc_pay_amount, "field 'mTvPayAmount2'", TextView.class);
        payWechatView = Utils.findRequiredView(source, R.id.pay_method_wechat, "method 'onClickWechat'");
        // The debouncing listener ignores clicks that follow too quickly, so a double tap does not
        // run the handler twice.
        payWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        payAlipayView = Utils.findRequiredView(source, R.id.pay_method_alipay, "method 'onClickAlipay'");
        payAlipayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlipay();
            }
        });
        payView = Utils.findRequiredView(source, R.id.pay, "method 'onClickPay'");
        payView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPay();
            }
        });
    }

    @Override
    public void unbind() {
        PayDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTime = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvAccount = null;
        target.mTvPayAmount = null;
        target.mTvDesc1 = null;
        target.mTvDesc2 = null;
        target.mTvPayAmount2 = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it.
        payWechatView.setOnClickListener(null);
        payWechatView = null;
        payAlipayView.setOnClickListener(null);
        payAlipayView = null;
        payView.setOnClickListener(null);
        payView = null;

        super.unbind();
    }
}
