package com.wellevia.onegameguard.utils;

import java.util.HashSet;
import java.util.Set;

public class PackageLists {
    public static String userApps[] = {
            "com.facebook.katana", // Facebook
            "com.facebook.lite", // Facebook Lite
            "com.whatsapp", // WhatsApp Messenger
            "com.whatsapp.w4b", // WhatsApp Business
            "com.facebook.orca", // Messenger
            "com.facebook.talk", // Facebook Messenger Lite
            "org.telegram.messenger", // Telegram
            "org.thunderdog.challegram", // Telegram X
            "com.imo.android.imous", // Imo Free Video Calls and Chat
            "com.imo.android.imoim", // Imo
            "",
            "com.snapchat.android",
            "com.instagram.android",
            "jp.naver.line.android", // LINE
            "com.skype.raider", // Skype
            "com.discord", // Discord
            "com.vkontakte.android", // VK
            "com.twitter.android" // Twitter
    };

    public static String paymentApps[] = {
            "",
            "com.paypal.merchant.client", // PayPal
            "com.venmo", // Venmo
            "com.squareup.cash", // Cash App
            "com.zellepay.zelle", // Zelle
            "com.google.android.apps.walletnfcrel", // Google Wallet
            "",
            "com.myklarnamobile", // Klarna
            "at.paysafecard.android", // Paysafecard Wallet
            "lt.lemonlabs.android.paysera", // PAYSERA
            "com.moneybookers.skrillpayments", // Skrill
            "id.dana", // DANA–e-Wallet
            "",
            "Grabpay",
            "com.globe.gcash.android", // GCash
            "th.co.truemoney.wallet", // TrueMoney
            "com.truemoney.tmnphagentnegoapp.customer", // TrueMoney Philippines
            "com.enduser.oncard", // OnCard
            "cl.transbank.onepay", // OnePay
            "com.mercadopago.wallet", // Mercado Pago: Online Wallet
            "net.one97.paytm", // Paytm: UPI, Wallet, Money Transfer
            "com.phonepe.app", // PhonePe
            "com.kakaopay.app", // Kakao Pay
            "mm.com.atom.store", // MMWallet
            "",
            "my.com.tngdigital.ewallet", // Touch n Go eWallet
            "com.safaricom.mpesa.lifestyle", // M-PESA
            "com.onedebit.chime"// Chime
    };

    public static String socialApps[] = {
            "com.tencent.mobileqq", // QQ
            "",
            "com.sina.weibo", // 新浪微博
            "com.sina.weibog3", // Weibo international
            "com.tencent.mm"// weixin
    };

    public static String shortVideoApps[] = {
            "com.tencent.mm", // 微信
            "com.eg.android.AlipayGphone", // 支付宝
            "com.eg.android.AlipayGphoneRC",
            "com.ss.android.ugc.aweme", // 抖音
            "com.ss.android.ugc.aweme.lite", // 抖音极速版
            "com.ss.android.ugc.live", // 火山
    };

    // 系统包名白名单
    public static Set<String> systemPackageWhitelist = new HashSet<>();

    static {
        systemPackageWhitelist.add("android.ext.services");
        systemPackageWhitelist.add("android.overlay.target");
        systemPackageWhitelist.add("android.overlay.common");
        systemPackageWhitelist.add("android.qvaoverlay.common");
        systemPackageWhitelist.add("com.wapi.wapicertmanage");
        systemPackageWhitelist.add("org.ifaa.aidl.manager");
        systemPackageWhitelist.add("com.mobiletools.systemhelper");
        systemPackageWhitelist.add("");
        systemPackageWhitelist.add("");
        systemPackageWhitelist.add("android.miui.overlay");
        systemPackageWhitelist.add("com.fido.client");
        systemPackageWhitelist.add("com.debug.loggerui");
        systemPackageWhitelist.add("com.modemdebug");
    }
}
