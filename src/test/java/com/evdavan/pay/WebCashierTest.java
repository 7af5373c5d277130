/*
 * Opens the web cashier the way the scan screen's charge code does. An order is created at the
 * server, and payWithEvdavanOrderId is called on the running game activity with the logged-in
 * user. The page's WeChat pay call is then driven through the JS bridge. The scripted WeChat
 * answer goes to WXPayEntryActivity, whose broadcast closes PayActivity and hands the result
 * lambda code 2 for that order.
 */
package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.evdavan.pay.bean.PayResult;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.UnityGameActivity;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The web cashier (payWithEvdavanOrderId, as the scan screen's charge code calls it)
 * with its JS bridge; WeChat's pay answer delivered into WXPayEntryActivity reaches the waiting
 * cashier through its broadcast and ends the payment paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebCashierTest {

    @Test
    public void weChatPaysInWebCashier() throws Exception {
        StartScript start = StartScript.boot();
        Account account = Logins.password(start, "cashier@pay.test", "secret1");
        // The server answers with the order's orderId and the url the page passes to the WeChat
        // plugin later.
        JSONObject order = PayTestLogin.stand("/m/newPay/orderInfo", "platform=2&payType=9&amount=600");
        long orderId = order.getLong("orderId");

        // the scan screen's charge code: ScanCodeFragment.checkChargeQr -> payWithEvdavanOrderId
        Activity game = game();
        UserInfo user = new UserInfo();
        user.setUserId(account.getUserId());
        user.setToken(account.getToken());
        // The result lambda prints the line that the last assertion looks for in the script
        // output.
        EvdavanPayManager.getInstance(game).payWithEvdavanOrderId(game, orderId, user,
                () -> System.out.println("cashier closed"),
                (PayResult result) -> System.out.println("cashier result " + result.getCode() + " order " + result.getOrderId()));
        String out = start.line("wait 300") + start.line("screen target/pay/web-cashier.png");
        assertTrue(out, out.contains("start com.evdavan.pay.ui.PayActivity") && out.contains("lib_pay_webview"));

        // No toast means the bridge went ahead with the pay call rather than refusing, as the
        // order screen does when WeChat is missing.
        out = start.line("page pay.callWeiXinPayPlugin '" + order.getString("url") + "'");
        assertTrue(out, !out.contains("toast"));
        // The answer names this order's id, so the cashier waiting on it is the one that finishes.
        out = start.line("wechat pay 0 wx" + orderId);
        assertTrue(out, out.contains("start com.evdavan.pay.wxapi.WXPayEntryActivity"));
        assertTrue(out, out.contains("finish com.evdavan.pay.ui.PayActivity"));
        assertTrue(out, out.contains("cashier result 2 order " + orderId));
        assertEquals(0, start.errors());
    }

    /**
     * Reads WindowManagerGlobal's private mViews list by reflection. It unwraps each root view's
     * context through getBaseContext until it reaches an Activity, and returns the first
     * UnityGameActivity it finds. It throws IllegalStateException when no window belongs to the
     * game.
     */
    private static Activity game() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            Context context = root.getContext();
            // Dialog and themed contexts wrap their activity, so the loop unwraps until it hits an
            // Activity or a context that is not a wrapper.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof UnityGameActivity) {
                return (Activity) context;
            }
        }
        throw new IllegalStateException("no game activity");
    }
}
