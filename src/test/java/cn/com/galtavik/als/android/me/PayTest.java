/*
 * Tests the pay-request list and detail screens against the fake server and the WeChat and Alipay
 * SDKs as they run under Robolectric. The first test reads a request, which clears its unread dot
 * on the server. It then tries WeChat, which fails because no supporting app is installed, and
 * Alipay, which answers unpaid; each attempt places one more order on the server. The second test
 * installs a fake WeChat package so that the SDK starts it, then delivers a successful PayResp the
 * way WeChat would, through WXPayEntryActivity. It checks that the detail screen's OK result marks
 * only its own row paid.
 */
package cn.com.galtavik.als.android.me;

import static cn.com.galtavik.als.android.me.NoticeListTest.back;
import static cn.com.galtavik.als.android.me.NoticeListTest.badge;
import static cn.com.galtavik.als.android.me.NoticeListTest.list;
import static cn.com.galtavik.als.android.me.NoticeListTest.row;
import static cn.com.galtavik.als.android.me.NoticeListTest.unread;
import static cn.com.galtavik.als.android.study.StudyTest.popups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.android.wxapi.WXPayEntryActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay requests; WeChat and Alipay end unpaid here; a paid WeChat answer (from the test) marks the row. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {

    static String popupText(Activity activity) {
        // Returns empty text when no popup shows, so waitFor can poll with contains without a null
        // check.
        return popups(activity).isEmpty() ? "" : texts(popups(activity).get(0)).toString();
    }

    static String status(XRecyclerView list, int index) {
        // The status is compared as the list string that texts builds, for example "[已支付]" for a
        // single text view.
        return texts(row(list, index).findViewById(R.id.pay_status)).toString();
    }

    @Test
    public void bothPayMethodsEndUnpaid() {
        MainActivity main = logIn();
        main.findViewById(R.id.nav_me).performClick();
        // Waiting for the pay badge makes sure the me page has counted unread pay requests before
        // the list opens, so the final badge-of-0 check shows a real change.
        waitFor(() -> badge(main.findViewById(R.id.me_pay_textview)) != 0);
        main.findViewById(R.id.me_pay_layout).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        PayListActivity pays = Robolectric.buildActivity(PayListActivity.class, request).setup().get();
        // Three requests mean the adapter holds 5 items once the header and footer are counted.
        XRecyclerView list = list(pays, 3);
        String first = texts(row(list, 0)).toString();
        assertTrue(first, first.startsWith("[王小明, 未支付, 微课：七巧板, 100 L, ￥0.02, 2024-05-0"));
        assertEquals("[已支付]", status(list, 1));
        assertTrue(unread(list, 0, R.id.pay_unread));
        assertFalse(unread(list, 1, R.id.pay_unread));

        row(list, 0).performClick();
        PayDetailActivity detail = follow(pays);
        // Row 0 is pay request 1 on the server; opening its detail sends the read mark, and the
        // list's dot must clear within the same wait.
        waitFor(() -> mServer.isRead(6, 1) && !unread(list, 0, R.id.pay_unread));
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("|王小明|账号：110101201301010012|100 L|")
                && screen.contains("提交了0.02元的代付请求|微课《七巧板》|支付金额|￥0.02|"));

        // 微信：服务器下单，SDK 找不到支持支付的微信
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // No WeChat package is installed in this test, so after the server places the order the
        // SDK finds no app with pay support and the screen shows the toast checked next.
        detail.findViewById(R.id.pay).performClick();
        waitFor(() -> "您的微信不支持支付功能".equals(ShadowToast.getTextOfLatestToast()));
        // orderCount(1) counts orders placed for pay request 1; each pay tap adds one, so it reads
        // 1 here and 2 after the Alipay attempt.
        assertEquals(1, mServer.orderCount(1));

        // 支付宝：服务器下单，SDK 回答未支付
        detail.findViewById(R.id.pay_method_alipay).performClick();
        // Idling lets the method switch redraw both check marks before their visibility is read.
        shadowOf(detail.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_checked_alipay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pay_checked_wechat).getVisibility());
        detail.findViewById(R.id.pay).performClick();
        waitFor(() -> popupText(detail).contains("支付失败"));
        assertEquals(2, mServer.orderCount(1));
        // A failed payment sets no RESULT_OK, and even after three seconds of idle time the detail
        // stays open, unlike the paid case in the other test, which finishes.
        assertNotEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(detail.isFinishing());
        // The server's paid field stays "0" because neither method completed.
        assertEquals("0", mServer.field("pay", 1, "paid"));

        // 读完最后一条未读的代付请求，“我的”页红点消失
        detail.onBackPressed();
        // Row 2, pay request 4 on the server, is the last unread request; reading it is what lets
        // the me page badge drop to 0 once back hands the list's result to main.
        row(list, 2).performClick();
        waitFor(() -> mServer.isRead(6, 4));
        back(main, request, pays);
        waitFor(() -> badge(main.findViewById(R.id.me_pay_textview)) == 0);
    }

    /** A phone with WeChat on it: its package, signed with the certificate the SDK checks, and its SDK level. */
    static void installWechat() throws Exception {
        String certificate;
        // The class file's bytes are decoded as ISO-8859-1 so that each byte maps to exactly one
        // char, and the regex takes the first hex run that starts with the given prefix. A missing
        // class or a missing match fails the test.
        try (InputStream in = PayResp.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(m.find());
            certificate = m.group();
        }
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(certificate)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x26080000);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registering the package with Robolectric's package manager lets the SDK's package
        // lookups in this run find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void paidWechatAnswerMarksItsRowPaid() throws Exception {
        installWechat();
        logIn();
        // Built without an intent from main, so this test checks the list's own handling of the
        // detail's result rather than the me page badge.
        PayListActivity pays = Robolectric.buildActivity(PayListActivity.class).setup().get();
        XRecyclerView list = list(pays, 3);
        row(list, 2).performClick();
        // The started intent is kept as open so the result can later be delivered against it with
        // receiveResult.
        Intent open = shadowOf(pays).getNextStartedActivity();
        ActivityController<PayDetailActivity> controller = Robolectric.buildActivity(PayDetailActivity.class, open).setup();
        PayDetailActivity detail = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        detail.findViewById(R.id.pay).performClick();
        Intent[] sent = new Intent[1];
        // getNextStartedActivity removes the entry it returns, so the lambda stores the polled
        // intent in the one-element array instead of reading it again.
        waitFor(() -> (sent[0] = shadowOf(detail).getNextStartedActivity()) != null);
        // The intent being addressed to the com.tencent.mm package shows that the SDK accepted the
        // fake install.
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        assertEquals(1, mServer.orderCount(4));
        // Pausing and stopping the detail stands in for leaving the app for WeChat; the detail
        // shows the outcome after the restart and resume below.
        controller.pause().stop();

        // 微信付款成功后，像微信那样把结果交给 WXPayEntryActivity
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The prepay id is copied from the request the SDK sent, so the answer belongs to the
        // order placed for this request.
        resp.prepayId = sent[0].getStringExtra("_wxapi_payreq_prepayid");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = detail.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WXPayEntryActivity.APP_ID;
        args.bundle = bundle;
        // send returning true means MMessageActV2 produced an intent for WXPayEntryActivity, which
        // is then taken from the application's started activities.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXPayEntryActivity handles the answer and finishes during setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());

        controller.restart().start().resume();
        waitFor(() -> popupText(detail).contains("支付成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        // The result carries list position 2 so that the list can update just that row; -1 would
        // mean the extra is missing.
        assertEquals(2, result.getIntExtra(PayDetailActivity.PARAM_POSITION, -1));
        // After the success popup, three seconds of idle time are enough for the screen to finish
        // itself.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(detail.isFinishing());

        // 只有这一行标为已支付；学校服务器上的账单不变
        shadowOf(pays).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("[已支付]", status(list, 2));
        assertEquals("[未支付]", status(list, 0));
        assertEquals("0", mServer.field("pay", 4, "paid"));
    }
}
