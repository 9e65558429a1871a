/*
 * Activity the WeChat SDK opens with a payment result. It passes the incoming intent to an IWXAPI
 * created from the static APP_ID. The SDK then calls onResp, which records success or failure in
 * WechatPayResultUtility and closes the activity.
 */
package cn.com.galtavik.als.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页，微信SDK把支付结果交给这里，保存后立即关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String APP_ID;

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // APP_ID is read here, when the activity is created, so it must already be assigned when
        // WeChat returns to the app.
        mApi = WXAPIFactory.createWXAPI(this, APP_ID);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when a running instance is
        // reused.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any errCode other than ERR_OK, such as a user cancel, is recorded as 1; responses of
            // other types record nothing.
            WechatPayResultUtility.setResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1);
        }
        // Runs for every response type, so the activity never stays on screen.
        finish();
    }
}
