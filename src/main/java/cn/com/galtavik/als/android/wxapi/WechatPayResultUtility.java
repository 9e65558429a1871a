/*
 * Process-wide holder of the last WeChat payment outcome, written by WXPayEntryActivity and
 * readable from anywhere.
 */
package cn.com.galtavik.als.android.wxapi;

/**
 * 保存最近一次微信支付的结果：0 成功，1 失败，其它值表示没有结果
 */
public final class WechatPayResultUtility {
    /**
     * Stays -1 until the first payment response arrives. Reading does not reset it, so it keeps
     * the last outcome until the next write.
     */
    private static int sResult = -1;

    public static int getResult() {
        return sResult;
    }

    /**
     * Package-private, so only classes in the wxapi package can write it.
     */
    static void setResult(int result) {
        sResult = result;
    }
}
