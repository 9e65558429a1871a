/*
 * Shows one pay request passed in by a caller, lets the user choose WeChat Pay or Alipay, asks the
 * server for a signed order for that method and hands it to the matching SDK. The choice lives in
 * mPayMethodIndex. The two method rows set it, and it is read when Pay is tapped and the
 * phone-state permission is granted. A WeChat result is read only when the activity resumes,
 * flagged by mWechatPayCalled. An Alipay result comes back from a worker thread through
 * mAlipayHandler. Both paths, and server failures, end in onPayResult, which shows a popup and on
 * success returns the list position to the caller.
 */
package cn.com.galtavik.als.android.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.PayAlipayOrderModel;
import cn.com.galtavik.als.android.model.PayModel;
import cn.com.galtavik.als.android.model.PayWechatOrderModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.utility.DensityUtil;
import cn.com.galtavik.als.android.wxapi.WXPayEntryActivity;
import cn.com.galtavik.als.android.wxapi.WechatPayResultUtility;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class PayDetailActivity extends BaseStatusbarActivity {
    @BindView(R.id.time)
    TextView mTvTime;
    @BindView(R.id.people_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.people_name)
    TextView mTvName;
    @BindView(R.id.people_account)
    TextView mTvAccount;
    @BindView(R.id.pay_amount)
    TextView mTvPayAmount;
    @BindView(R.id.desc1)
    TextView mTvDesc1;
    @BindView(R.id.desc2)
    TextView mTvDesc2;
    @BindView(R.id.desc_pay_amount)
    TextView mTvPayAmount2;

    private static final String PARAM_PAY = "PARAM_PAY";
    public static final String PARAM_POSITION = "PARAM_POSITION";

    private PayModel.PayMsg mPayMsg;

    /**
     * Packs the pay message and the caller's list position into the intent. On a successful
     * payment the position is sent back in the result data, so the caller can tell which row was
     * paid.
     */
    public static void startActivityForResult(Activity context, PayModel.PayMsg payMsg, int position, int request) {
        Intent intent = new Intent(context, PayDetailActivity.class);
        intent.putExtra(PARAM_PAY, payMsg);
        intent.putExtra(PARAM_POSITION, position);
        context.startActivityForResult(intent, request);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        setTitleInternal("代付");

        // Requires the intent to carry PARAM_PAY; without it mPayMsg is null and the next line
        // throws.
        mPayMsg = getIntent().getParcelableExtra(PARAM_PAY);
        // getCreateTime is passed to Date, so it is read as epoch milliseconds. The description
        // line below formats the same time again with the same pattern.
        mTvTime.setText(new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(mPayMsg.getCreateTime())));
        Glide.with(this).load(mPayMsg.getAvatar())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_head_child).error(R.drawable.default_head_child))
                .into(mIvAvatar);
        mTvName.setText(mPayMsg.getName());
        Drawable drawable = ContextCompat.getDrawable(this, mPayMsg.isMale() ? R.mipmap.ic_male : R.mipmap.ic_female);
        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mTvAccount.setText("账号：" + mPayMsg.getIdcard());
        mTvPayAmount.setText(mPayMsg.getCoins() + " L");
        mTvDesc1.setText(new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(mPayMsg.getCreateTime())) + "提交了" + mPayMsg.getFee() + "元的代付请求");
        // A null or empty note falls back to a text built from the video name.
        mTvDesc2.setText(TextUtils.isEmpty(mPayMsg.getNote()) ? "用于购买查看微课[" + mPayMsg.getVideoName() + "]" : mPayMsg.getNote());
        mTvPayAmount2.setText("￥" + mPayMsg.getFee());

        // Starts with WeChat marked, so the check marks match the initial mPayMethodIndex of 0.
        onSelectPayMethod(0);
    }

    /** 用于判断在onResume中是否需要获取微信支付结果 */
    private volatile boolean mWechatPayCalled = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set just before the WeChat request is sent and cleared here, so the result
        // is read once per payment, on the first resume after it. Any result other than 0 or 1
        // shows nothing.
        if (mWechatPayCalled) {
            mWechatPayCalled = false;
            // 结果 1 为失败，0 为成功
            if (WechatPayResultUtility.getResult() == 1) {
                onPayResult(false);
            } else if (WechatPayResultUtility.getResult() == 0) {
                onPayResult(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending 3-second close task so it cannot run after destruction, and removes
        // the popup window along with the activity.
        if (mShowResultHandler != null) {
            mShowResultHandler.removeCallbacksAndMessages(null);
        }
        if (mPaidDialog != null && mPaidDialog.isShowing()) {
            mPaidDialog.dismiss();
        }
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @OnClick(R.id.pay_method_wechat)
    void onClickWechat() {
        onSelectPayMethod(0);
    }

    @OnClick(R.id.pay_method_alipay)
    void onClickAlipay() {
        onSelectPayMethod(1);
    }

    /**
     * Index 0 is WeChat and 1 is Alipay. This matches the values passed by the two click handlers
     * and the cases of the switch in onClickPay.
     */
    @IdRes
    private static final int[] PAY_CHECK_IDS = new int[]{R.id.pay_checked_wechat, R.id.pay_checked_alipay};
    private int mPayMethodIndex = 0;

    /**
     * Shows only the check mark at selIndex and hides the rest. An index outside 0..1 hides every
     * mark but is still stored, and the switch in onClickPay would then throw.
     */
    private void onSelectPayMethod(int selIndex) {
        for (int i = 0; i < PAY_CHECK_IDS.length; i++) {
            findViewById(PAY_CHECK_IDS[i]).setVisibility(i == selIndex ? View.VISIBLE : View.GONE);
        }
        mPayMethodIndex = selIndex;
    }

    @OnClick(R.id.pay)
    void onClickPay() {
        // 读取手机状态权限申请
        RxPermissions rxPermissions = new RxPermissions(this);
        // The payment starts only when the permission is granted; a denial leaves the screen as it
        // is. mPayMethodIndex is read inside the callback, not when the button is tapped.
        rxPermissions.request(android.Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (mPayMethodIndex) {
                                case 0:
                                    payByWechat();
                                    break;
                                case 1:
                                    payByAlipay();
                                    break;
                                default:
                                    throw new UnsupportedOperationException("invaild index = " + mPayMethodIndex);
                            }
                        }
                    }
                });
    }

    private void payByWechat() {
        showProgressDialog();
        // Stores the call in mNetCall. On success the server's WeChat order fields are copied
        // unchanged into a PayReq.
        mNetCall = NetConnector.getPayWechatOrder(mPayMsg.getId(), mPayMsg.getNote(), mPayMsg.getCoins(), new NetCallback<PayWechatOrderModel>() {
            @Override
            public void onSuccess(PayWechatOrderModel result) {
                PayDetailActivity.this.dismissProgressDialog();
                IWXAPI api = WXAPIFactory.createWXAPI(PayDetailActivity.this, result.getAppid());
                api.registerApp(result.getAppid());
                // 微信支付所需的最低 API 版本
                if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                    showToast("您的微信不支持支付功能");
                    return;
                }
                // Each field comes from the server-signed order, except packageValue, which is the
                // fixed value the WeChat Pay app request uses.
                PayReq req = new PayReq();
                req.appId = result.getAppid();
                req.partnerId = result.getPartnerid();
                req.prepayId = result.getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = result.getNoncestr();
                req.timeStamp = result.getTimestamp();
                req.sign = result.getSign();
                // The app id is placed in the static field before sending so WXPayEntryActivity
                // can use it.
                WXPayEntryActivity.APP_ID = result.getAppid();
                // Must be set before sendReq, so the next onResume, when the user comes back from
                // WeChat, knows to read WechatPayResultUtility.
                mWechatPayCalled = true;
                api.sendReq(req);
            }

            @Override
            public void onFailure(String error) {
                // A failed order request is reported to the user the same way as a failed payment.
                PayDetailActivity.this.dismissProgressDialog();
                PayDetailActivity.this.onPayResult(false);
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and onPayResult
     * can touch views. msg.obj is the map returned by payV2.
     */
    private Handler mAlipayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AlipaySdkResult payResult = new AlipaySdkResult((Map<String, String>) msg.obj);

            // A missing status stays null, matches none of the codes and falls into the failure
            // branch. For example, a null map gives a null status, and the user sees the failed
            // popup.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                PayDetailActivity.this.onPayResult(true);
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 8000 同样按支付成功处理
                PayDetailActivity.this.onPayResult(true);
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 不提示支付结果
            } else {
                // 支付失败
                PayDetailActivity.this.onPayResult(false);
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Copies the three known keys out of the Alipay result map. Other keys are ignored, and
     * missing keys stay null.
     */
    private class AlipaySdkResult {
        AlipaySdkResult(Map<String, String> rawResult) {
            // A null map yields an object whose fields are all null.
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }

        private String resultStatus;
        private String memo;
        private String result;
    }

    private void payByAlipay() {
        showProgressDialog();
        mNetCall = NetConnector.getPayAlipayOrder(mPayMsg.getId(), mPayMsg.getNote(), mPayMsg.getCoins(), new NetCallback<PayAlipayOrderModel>() {
            @Override
            public void onSuccess(PayAlipayOrderModel result) {
                PayDetailActivity.this.dismissProgressDialog();
                // 在子线程中调用支付接口，结果交给 mAlipayHandler 处理
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                        // thread. The second argument asks the SDK to show its loading indicator.
                        PayTask alipay = new PayTask(PayDetailActivity.this);
                        Map<String, String> payResult = alipay.payV2(result.getOrderInfo(), true);

                        // Passes the raw result map back to the main thread.
                        Message msg = mAlipayHandler.obtainMessage();
                        msg.obj = payResult;
                        mAlipayHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(String error) {
                PayDetailActivity.this.dismissProgressDialog();
                PayDetailActivity.this.onPayResult(false);
            }
        });
    }

    /**
     * Created on the first result and reused for every later one.
     */
    private PopupWindow mPaidDialog;
    private Handler mShowResultHandler;

    /**
     * Refreshes the icon and text of the one reused popup. Dismissing before showing lets it be
     * shown again while it is already visible. On success it sets RESULT_OK with the original
     * position, or -1 if none was passed, and after 3000 ms closes the activity. On failure it
     * only hides the popup after 3000 ms.
     */
    private void onPayResult(final boolean success) {
        View contentView;
        if (mPaidDialog == null) {
            contentView = View.inflate(this, R.layout.dialog_semi_transparent_icon_message, null);
            mPaidDialog = new PopupWindow(contentView,
                    DensityUtil.dip2px(this, 120),
                    DensityUtil.dip2px(this, 90));
        } else {
            contentView = mPaidDialog.getContentView();
        }

        ImageView icon = contentView.findViewById(R.id.dialog_icon);
        TextView message = contentView.findViewById(R.id.dialog_message);
        if (success) {
            icon.setImageResource(R.mipmap.ic_pay_result_success);
            message.setText("支付成功");
        } else {
            icon.setImageResource(R.mipmap.ic_pay_result_failed);
            message.setText("支付失败");
        }
        mPaidDialog.dismiss();
        // Anchored to mToolbar, so the toolbar must already be attached to the window.
        mPaidDialog.showAtLocation(mToolbar, Gravity.CENTER, 0, 0);

        if (success) {
            Intent data = new Intent();
            data.putExtra(PARAM_POSITION, getIntent().getIntExtra(PARAM_POSITION, -1));
            setResult(RESULT_OK, data);
        }

        // One main-thread Handler holds every delayed close task, so onDestroy can cancel them all
        // with a single call.
        if (mShowResultHandler == null) {
            mShowResultHandler = new Handler();
        }
        mShowResultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // Leaves through onBackPressed, so the result set above reaches the caller.
                    PayDetailActivity.this.onBackPressed();
                }
                mPaidDialog.dismiss();
            }
        }, 3000);
    }
}
