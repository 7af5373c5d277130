/*
 * Keeps the pay endpoint URLs as static strings built from HOST, along with the channel and public
 * key sent with pay requests. setDomains replaces HOST with the first given domain and rebuilds
 * every URL through buildUrls. setPlatform and setPublicKey change their own values independently.
 * A caller that copied a URL before setDomains keeps the old host.
 */
package com.evdavan.pay.net;

/**
 * Pay endpoints. They are built on the first core domain, which ApiUrls.initSyncConfig shares with
 * this class together with the channel sent as "uchannel".
 */
public class PayApiPaths {

    private static String HOST = "https://user.gamehub.example";

    /**
     * Volatile, so a channel set during init is visible to request threads.
     */
    public static volatile String PLATFORM = "lhAndroid";

    // 扫码状态查询
    public static String QR_VERIFY = HOST + "/qrLogin/verifyQR";
    // 支付方式列表
    public static String PAY_CHANNELS = HOST + "/m/newPay/payChannels";
    // 网页收银台
    public static String ORDER_URL = HOST + "/m/charge/order";
    // 下单
    public static String CREATE_ORDER = HOST + "/m/newPay/createOrder";
    // 二维码图片
    public static String QR_IMAGE = HOST + "/qr/getPayQrcode";
    // 订单状态
    public static String ORDER_STATUS = HOST + "/m/newPay/orderStatus";
    // 扫码支付下单
    public static String PAY_ORDER = HOST + "/m/newPay/payOrder";
    // 二维码字符串
    public static String QR_CODE_STRING = HOST + "/m/newPay/qrCodeString";
    // 虎币下单
    public static String COINS_ORDER = HOST + "/m/newPay/coinsOrder";
    // 虎币支付
    public static String ORDER_PAID = HOST + "/m/newPay/orderPaid";
    // 生成支付参数
    public static String ORDER_INFO = HOST + "/m/newPay/orderInfo";

    /**
     * A null or empty list keeps the current host and URLs.
     */
    public static void setDomains(String[] domains) {
        // Only the first domain is used: {"A", "B"} makes CREATE_ORDER "A/m/newPay/createOrder".
        if (domains != null && domains.length > 0) {
            HOST = domains[0];
            buildUrls();
        }
    }

    /**
     * The public key the pay parameters of the hosts set by setDomains are checked with, for a host
     * whose key is not the one the pay pages hold; null keeps theirs.
     */
    public static volatile String PUBLIC_KEY;

    public static void setPublicKey(String publicKey) {
        // Unlike setPlatform, stores any value, null or empty included.
        PUBLIC_KEY = publicKey;
    }

    /**
     * A null or empty channel keeps the default value.
     */
    public static void setPlatform(String platform) {
        // Example: setPlatform("") leaves "lhAndroid", or whatever channel was set earlier.
        if (platform != null && !platform.isEmpty()) {
            PLATFORM = platform;
        }
    }

    /**
     * Must list the same paths as the field initializers, or a URL would change its path when the
     * host changes; a URL left out here keeps the old host.
     */
    private static void buildUrls() {
        QR_VERIFY = HOST + "/qrLogin/verifyQR";
        PAY_CHANNELS = HOST + "/m/newPay/payChannels";
        ORDER_URL = HOST + "/m/charge/order";
        CREATE_ORDER = HOST + "/m/newPay/createOrder";
        QR_IMAGE = HOST + "/qr/getPayQrcode";
        ORDER_STATUS = HOST + "/m/newPay/orderStatus";
        PAY_ORDER = HOST + "/m/newPay/payOrder";
        QR_CODE_STRING = HOST + "/m/newPay/qrCodeString";
        COINS_ORDER = HOST + "/m/newPay/coinsOrder";
        ORDER_PAID = HOST + "/m/newPay/orderPaid";
        ORDER_INFO = HOST + "/m/newPay/orderInfo";
    }
}
