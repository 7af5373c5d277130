/*
 * Builds signed requests to the payment server and maps the replies onto StandardBaseResult2. Each
 * public call fills a HashMap with its own fields. sendGetRequest or sendPostRequest then adds the
 * user, timestamp and device fields, signs them with signParams, sends them through doRequest and
 * HttpExecutor, and parses the reply with PayJsonParser. Many order fields are read from the
 * shared EvdavanPayManager at call time, so it must be set up first. The caller's map is filled in
 * place.
 */
package com.evdavan.pay.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.bean.GenerateOrderInfo;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.LoginParams2;
import com.evdavan.pay.bean.OrderUrlInfo;
import com.evdavan.pay.bean.PayOption;
import com.evdavan.pay.bean.QRCodeInfo;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.log.LogInfo;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.StringUtils;
import com.evdavan.sdk.net.HttpRequest;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.Md5Util;
import com.evdavan.sdk.util.PackageUtil;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRequestClient {

    /**
     * Tag passed to LogUtil.debug when a reply fails to parse or a query string fails to encode.
     */
    private static final String logTag = "i";

    /**
     * Application context, used for the package name, device lookups and the manager singleton.
     */
    private Context context;

    /**
     * Sends every HttpRequest built here and returns the body as text or bytes.
     */
    private HttpExecutor httpExecutor;

    public PayRequestClient(Context context) {
        // Keeping only the application context means the client does not hold on to the Activity
        // or Service passed in.
        this.context = context.getApplicationContext();
        httpExecutor = new HttpExecutor(this.context);
    }

    /**
     * Adds the timestamp in whole seconds, the app and channel ids and device and app identifiers,
     * then signs the whole map. Anything already in the map is covered by the sign, such as
     * userId, token or the call's own fields; keys added after this method are not. A null or
     * empty model or OS release is sent as "unknown".
     */
    private void addDeviceParams(Map<String, String> params) {
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        params.put("appId", Integer.toString(EvdavanPayManager.getInstance(context).getAppId()));
        params.put("channelId", Integer.toString(EvdavanPayManager.getInstance(context).getChannelId()));
        params.put("deviceId", DeviceUtil.getDeviceId(context));

        params.put("bid", context.getPackageName());
        String phoneModel = Build.MODEL;
        if (StringUtils.isEmpty(phoneModel)) {
            phoneModel = "unknown";
        }
        String os = Build.VERSION.RELEASE;
        if (StringUtils.isEmpty(os)) {
            os = "unknown";
        }
        params.put("versionCode", String.valueOf(DeviceUtil.getAppVersionCode(context)));
        params.put("deviceModel", phoneModel);
        params.put("deviceName", DeviceUtil.getDeviceName(context));
        params.put("deviceType", phoneModel);
        params.put("deviceSys", os);
        params.put("adm", LogInfo.getInstance(context).getAppId());
        params.put("imei", LogInfo.getInstance(context).getImei());
        params.put("idfa", DeviceUtil.getMiitOaid(context));
        params.put("sdkVersion", "4.350.0");

        // Each of these values comes from a separate getDeviceInfo2 call, looked up by key and
        // cast to String.
        params.put("network", (String) DeviceUtil.getDeviceInfo2(context).get("net"));
        params.put("systemType", (String) DeviceUtil.getDeviceInfo2(context).get("dss"));
        params.put("mac", DeviceUtil.getUdid(context));
        params.put("vendorid", (String) DeviceUtil.getDeviceInfo2(context).get("udid"));
        params.put("openudid", (String) DeviceUtil.getDeviceInfo2(context).get("ndid"));
        params.put("version", PackageUtil.getAppVersionName(context));
        params.put("uchannel", PayApiPaths.PLATFORM);
        // sign最后进行计算
        params.put("sign", signParams(params, true));
    }

    /**
     * Posts the scanned QR value with no user. addDeviceParams later writes mac again from the
     * same getUdid call.
     */
    public StandardBaseResult2<LoginParams2> queryQrCode(String qrValue) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qrValue", qrValue);
        params.put("mac", DeviceUtil.getUdid(context));
        return sendPostRequest(PayApiPaths.QR_VERIFY, null, params, null, new TypeToken<StandardBaseResult2<LoginParams2>>() {
        });
    }

    /**
     * 添加基本参数、签名
     */
    private void addBaseParams(Map<String, String> params) {
        // The sign covers t, appId, channelId and deviceId, plus any keys the caller put in first,
        // such as userId and token from addAllParams.
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        params.put("appId", Integer.toString(EvdavanPayManager.getInstance(context).getAppId()));
        params.put("channelId", Integer.toString(EvdavanPayManager.getInstance(context).getChannelId()));
        params.put("deviceId", DeviceUtil.getDeviceId(context));

        // bid和versionCode不参与签名
        params.put("sign", signParams(params, true));
        params.put("bid", context.getPackageName());
        params.put("versionCode", "" + DeviceUtil.getAppVersionCode(context));
    }

    /**
     * Sends a POST (method code 1) in UTF-8. The -1 timeouts leave the request's own timeouts
     * unchanged.
     */
    protected String doPost(String url, Map<String, String> params) {
        return doRequest(url, params, -1, -1, "UTF-8", (short) 1);
    }

    /**
     * Used only by buildOrderUrl. Adds userId and token when userInfo is present, then the base
     * fields and sign.
     */
    private void addUserParams(Map<String, String> params, UserInfo userInfo) {
        addAllParams(params, null, userInfo);
    }

    /**
     * extraParams are copied after the sign, so they are not covered by it and can replace a
     * signed key.
     */
    private void addAllParams(Map<String, String> params, Map<String, String> extraParams, UserInfo userInfo) {
        if (userInfo != null) {
            params.put("userId", Long.toString(userInfo.getUserId()));
            params.put("token", userInfo.getToken());
        }

        // 添加基本参数、签名
        addBaseParams(params);

        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * 签名参数 注意：仅支持STRING参数
     *
     * @param bWithKey 是否计算AppKey
     */
    private String signParams(Map<String, String> params, boolean bWithKey) {
        // Sorts entries by key, joins only the values in that order, appends the app key when
        // bWithKey is set, and returns the MD5 of the result. For {t:"5", appId:"7"} the keys sort
        // to appId, t, giving "75" + appKey. Key names never enter the text, and a null value is
        // appended as "null".
        List<Map.Entry<String, String>> signList = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        Collections.sort(signList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                // lowercase ones: "Z" comes before "a".
                return lhs.getKey().toString().compareTo(rhs.getKey().toString());
            }
        });

        StringBuilder sb = new StringBuilder("");

        // 按键排序后依次连接参数值
        for (Map.Entry<String, String> signEntry : signList) {
            sb.append(signEntry.getValue());
        }

        // Each caller here passes true, so the app key is always part of the signed text.
        if (bWithKey) {
            // 添加AppKey
            sb.append(EvdavanPayManager.getInstance(context).getAppKey());
        }

        return Md5Util.md5(sb.toString());
    }

    /**
     * Same layout as addAllParams but with the full device field set. userId and token go in
     * before the sign and are signed; extraParams go in after it and are not.
     */
    private void addDeviceUserParams(Map<String, String> params, Map<String, String> extraParams, UserInfo userInfo) {
        if (userInfo != null) {
            params.put("userId", Long.toString(userInfo.getUserId()));
            params.put("token", userInfo.getToken());
        }
        addDeviceParams(params);
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Completes params in place, sends them as a GET and parses the reply. An empty reply returns
     * a freshly built result. A parse failure is logged and returns that same fresh result, so
     * callers get a default object instead of an exception.
     */
    private <T> StandardBaseResult2<T> sendGetRequest(String url, UserInfo userInfo, Map<String, String> params,
                                                      Map<String, String> filterParams, TypeToken<StandardBaseResult2<T>> typeToken) {
        StandardBaseResult2<T> result = new StandardBaseResult2<T>();
        addDeviceUserParams(params, filterParams, userInfo);
        String resultStr = doGet(url, params);

        if (TextUtils.isEmpty(resultStr)) {
            return result;
        }
        try {
            result = PayJsonParser.parseJson(resultStr, typeToken);
        } catch (Exception e) {
            LogUtil.debug(logTag, "sendStandardGetRequest " + e.getMessage());
        }
        return result;
    }

    /**
     * POST twin of sendGetRequest, with the same handling of empty replies and parse failures.
     */
    private <T> StandardBaseResult2<T> sendPostRequest(String url, UserInfo userInfo, Map<String, String> params,
                                                       Map<String, String> filterParams, TypeToken<StandardBaseResult2<T>> typeToken) {
        StandardBaseResult2<T> result = new StandardBaseResult2<T>();
        addDeviceUserParams(params, filterParams, userInfo);
        String resultStr = doPost(url, params);

        if (TextUtils.isEmpty(resultStr)) {
            return result;
        }
        try {
            result = PayJsonParser.parseJson(resultStr, typeToken);
        } catch (Exception e) {
            LogUtil.debug(logTag, "sendStandardPostRequest " + e.getMessage());
        }
        return result;
    }

    /**
     * Passes the manager's pay config as the user for userId and token. The call's fields go in as
     * the main params, so they are signed.
     */
    private <T> StandardBaseResult2<T> sendGetWithSession(String url, Map<String, String> filterParams, TypeToken<StandardBaseResult2<T>> typeToken) {
        return sendGetRequest(url, EvdavanPayManager.getInstance(context).getPayConfig(), filterParams, null, typeToken);
    }

    /**
     * Appends "?" and the encoded pairs only when params is non-empty. The pairs follow the map's
     * iteration order, not the sorted signing order.
     */
    private String buildGetUrl(final String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);

        if (params.entrySet().iterator().hasNext()) {
            sb.append("?");
            try {
                sb.append(buildQueryString(params, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtil.debug(logTag, "generateGetUrlWithParams error");
            }
        }

        return sb.toString();
    }

    /**
     * POST twin of sendGetWithSession.
     */
    private <T> StandardBaseResult2<T> sendPostWithSession(String url, Map<String, String> filterParams, TypeToken<StandardBaseResult2<T>> typeToken) {
        return sendPostRequest(url, EvdavanPayManager.getInstance(context).getPayConfig(), filterParams, null, typeToken);
    }

    /**
     * Sends the manager's current price as amount, alongside the requested platform.
     */
    public StandardBaseResult2<List<PayOption>> queryPayChannels(String platform) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", platform);
        params.put("amount", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));
        return sendGetWithSession(PayApiPaths.PAY_CHANNELS, params, new TypeToken<StandardBaseResult2<List<PayOption>>>() {
        });
    }

    /**
     * GET counterpart of doPost, using method code 0.
     */
    protected String doGet(String url, Map<String, String> params) {
        return doRequest(url, params, -1, -1, "UTF-8", (short) 0);
    }

    /**
     * 构建带签名的下单页面url
     */
    public String buildOrderUrl(UserInfo userInfo, long userOrder) {
        // Builds a URL instead of sending a request. addUserParams fills in the base fields and a
        // sign. Then sign, t, channelId, bid and versionCode are removed and the map is signed
        // again. The new sign covers orderId, appId and deviceId, plus userId and token when
        // userInfo is set.
        HashMap<String, String> filterParams = new HashMap<String, String>(10);
        filterParams.put("orderId", "" + userOrder);
        addUserParams(filterParams, userInfo);

        filterParams.remove("sign");
        filterParams.remove("t");
        filterParams.remove("channelId");
        filterParams.remove("bid");
        filterParams.remove("versionCode");
        String sign = signParams(filterParams, true);
        filterParams.put("sign", sign);
        // bid, versionCode and sdkVersion are added after the new sign and are not covered by it.
        // sdkVersion repeats the literal used in addDeviceParams.
        filterParams.put("bid", context.getPackageName());
        filterParams.put("versionCode", "" + DeviceUtil.getAppVersionCode(context));
        filterParams.put("sdkVersion", "4.350.0");
        return buildGetUrl(PayApiPaths.ORDER_URL, filterParams);

    }

    /**
     * 创建订单 - 获得orderId
     */
    public StandardBaseResult2<QRCodeInfo> createOrder() {
        // Reads the current order from the manager and posts it with the session user, so every
        // field here is signed by addDeviceParams. desc and ext are sent only when non-empty, so
        // they enter the sign only then.
        HashMap<String, String> filterParams = new HashMap<String, String>();
        // 第三方appOrder
        filterParams.put("appOrder", "" + EvdavanPayManager.getInstance(context).getOrderNo());
        filterParams.put("verifySign", EvdavanPayManager.getInstance(context).getVerifySign());
        filterParams.put("roleId", EvdavanPayManager.getInstance(context).getRoleId());
        filterParams.put("roleName", EvdavanPayManager.getInstance(context).getRoleName());
        filterParams.put("serverId", "" + EvdavanPayManager.getInstance(context).getServerId());
        filterParams.put("areaId", Integer.toString(EvdavanPayManager.getInstance(context).getAreaId()));
        // 物品编码
        filterParams.put("goodId", EvdavanPayManager.getInstance(context).getGoodId());
        filterParams.put("goodNum", Integer.toString(EvdavanPayManager.getInstance(context).getGoodNum()));
        // 物品自定义信息串
        filterParams.put("goodInfo", EvdavanPayManager.getInstance(
                context).getGoodInfo());
        // 金额
        filterParams.put("amount", "" + EvdavanPayManager.getInstance(context).getPrice());
        String desc = EvdavanPayManager.getInstance(context).getGoodDescription();
        if (!TextUtils.isEmpty(desc)) {
            filterParams.put("desc", desc);
        }
        // Currency is fixed. amount is the manager's price as stored, with no conversion here.
        filterParams.put("currency", "CNY");
        filterParams.put("vendorid", (String) DeviceUtil.getDeviceInfo2(context).get("udid"));
        filterParams.put("openudid", (String) DeviceUtil.getDeviceInfo2(context).get("ndid"));
        // idfv and vendorid both carry the udid entry.
        filterParams.put("idfv", (String) DeviceUtil.getDeviceInfo2(context).get("udid"));
        String ext = EvdavanPayManager.getInstance(context).getOrderExt();
        if (!TextUtils.isEmpty(ext)) {
            filterParams.put("ext", ext);
        }
        return sendPostWithSession(PayApiPaths.CREATE_ORDER, filterParams, new TypeToken<StandardBaseResult2<QRCodeInfo>>() {
        });
    }

    /**
     * Posts directly through HttpExecutor with no device fields, no sign and no param encoder set,
     * then wraps the returned bytes. The logo size is fixed at 40 by 40.
     */
    public StandardBaseResult2<byte[]> fetchQrImage(String qrValue, int height, int width) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", Integer.toString(EvdavanPayManager.getInstance(context).getAppId()));
        // 签名后二维码原始数据
        params.put("qrValue", qrValue);
        // 二维码图片高度
        params.put("height", Integer.toString(height));
        // 二维码图片宽度
        params.put("width", Integer.toString(width));
        // 二维码中嵌入的logo图片高度
        params.put("logoHeight", Integer.toString(40));
        // 二维码中嵌入的logo图片宽度
        params.put("logoWidth", Integer.toString(40));
        params.put("uchannel", PayApiPaths.PLATFORM);
        HttpRequest httpPost = new HttpRequest(context, PayApiPaths.QR_IMAGE, (short) 1, params);
        byte[] imageBytes = httpExecutor.executeBytes(httpPost);
        return wrapImageResponse(imageBytes);
    }

    /**
     * Uses the manager's user info rather than the pay config used by the session calls.
     * addDeviceParams writes mac, vendorid and openudid again from the same sources.
     */
    public StandardBaseResult2<Void> queryOrderStatus(long orderId) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        filterParams.put("orderId", String.valueOf(orderId));
        filterParams.put("mac", DeviceUtil.getUdid(context));
        filterParams.put("vendorid", (String) DeviceUtil.getDeviceInfo2(context).get("udid"));
        filterParams.put("openudid", (String) DeviceUtil.getDeviceInfo2(context).get("ndid"));
        UserInfo userInfo = EvdavanPayManager.getInstance(context).getUserInfo();
        return sendGetRequest(PayApiPaths.ORDER_STATUS, userInfo, filterParams, null, new TypeToken<StandardBaseResult2<Void>>() {
        });
    }

    /**
     * platform is fixed to "4" here, while createCoinsOrder and createOrderInfo take it as an
     * argument. code is sent as newPay in the text "true" or "false". channelId is sent as
     * payType; the channelId field itself comes from the manager via addDeviceParams.
     */
    public StandardBaseResult2<OrderUrlInfo> createPayOrder(int channelId, boolean code, String alixId) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        // 支付平台
        filterParams.put("platform", "4");

        // 第三方appOrder
        filterParams.put("appOrder", EvdavanPayManager.getInstance(context).getOrderNo());

        // 金额
        filterParams.put("amount", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));

        filterParams.put("serverId", EvdavanPayManager.getInstance(context).getServerId() + "");
        filterParams.put("roleId", EvdavanPayManager.getInstance(context).getRoleId());
        filterParams.put("roleName", EvdavanPayManager.getInstance(context).getRoleName());

        //购买产品id
        if (!TextUtils.isEmpty(alixId)) {
            filterParams.put("productId", alixId);
        }

        String ext = EvdavanPayManager.getInstance(context).getOrderExt();
        if (!TextUtils.isEmpty(ext)) {
            filterParams.put("ext", ext);
        }

        // 描述
        String desc = EvdavanPayManager.getInstance(context).getGoodDescription();
        if (!TextUtils.isEmpty(desc)) {
            filterParams.put("desc", desc);
        }

        filterParams.put("payType", String.valueOf(channelId));
        filterParams.put("newPay", Boolean.toString(code));
        return sendGetWithSession(PayApiPaths.PAY_ORDER, filterParams, new TypeToken<StandardBaseResult2<OrderUrlInfo>>() {
        });
    }

    /**
     * Asks the server for an order's QR content as a string. The size fields are fixed at 300 by
     * 300 with a 40 by 40 logo.
     */
    public StandardBaseResult2<String> fetchQrCodeString(String result, long orderId, int height, int width) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        filterParams.put("qrValue", result);
        filterParams.put("orderId", String.valueOf(orderId));
        // 二维码图片高度
        filterParams.put("height", Integer.toString(300));
        // 二维码图片宽度
        filterParams.put("width", Integer.toString(300));
        // 二维码中嵌入的logo图片高度
        filterParams.put("logoHeight", Integer.toString(40));
        // 二维码中嵌入的logo图片宽度
        filterParams.put("logoWidth", Integer.toString(40));
        return sendGetWithSession(PayApiPaths.QR_CODE_STRING, filterParams, new TypeToken<StandardBaseResult2<String>>() {
        });
    }

    /**
     * Same fields as createPayOrder without newPay, with platform taken from the caller and sent
     * to the coins-order path.
     */
    public StandardBaseResult2<EvdavanCoinsOrder> createCoinsOrder(String platform, int channelId, String alixId) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        filterParams.put("platform", platform);

        // 第三方appOrder
        filterParams.put("appOrder", EvdavanPayManager.getInstance(context).getOrderNo());

        // 金额
        filterParams.put("amount", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));
        filterParams.put("serverId", EvdavanPayManager.getInstance(context).getServerId() + "");
        filterParams.put("roleId", EvdavanPayManager.getInstance(context).getRoleId());
        filterParams.put("roleName", EvdavanPayManager.getInstance(context).getRoleName());

        //购买产品id
        if (!TextUtils.isEmpty(alixId)) {
            filterParams.put("productId", alixId);
        }

        String ext = EvdavanPayManager.getInstance(context).getOrderExt();
        if (!TextUtils.isEmpty(ext)) {
            filterParams.put("ext", ext);
        }

        String desc = EvdavanPayManager.getInstance(context).getGoodDescription();
        if (!TextUtils.isEmpty(desc)) {
            filterParams.put("desc", desc);
        }

        // 支付通道id
        filterParams.put("payType", String.valueOf(channelId));
        return sendGetWithSession(PayApiPaths.COINS_ORDER, filterParams, new TypeToken<StandardBaseResult2<EvdavanCoinsOrder>>() {
        });
    }

    /**
     * Posts the paid notice for orderId. The amount is the manager's current price, not a value
     * read from the order.
     */
    public StandardBaseResult2<Void> reportOrderPaid(String platform, long orderId) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        filterParams.put("platform", platform);
        filterParams.put("orderId", String.valueOf(orderId));
        // 金额
        filterParams.put("amount", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));
        return sendPostWithSession(PayApiPaths.ORDER_PAID, filterParams, new TypeToken<StandardBaseResult2<Void>>() {
        });
    }

    /**
     * Unlike the other order calls, appOrder and amount come from the arguments rather than the
     * manager. Server, role, ext and desc are still read from the manager.
     */
    public StandardBaseResult2<GenerateOrderInfo> createOrderInfo(String platform, String appOrder, String itemid, int amount, int channelId) {
        HashMap<String, String> filterParams = new HashMap<String, String>();
        filterParams.put("platform", platform);
        filterParams.put("appOrder", appOrder);
        filterParams.put("amount", String.valueOf(amount));


        filterParams.put("serverId", EvdavanPayManager.getInstance(context).getServerId() + "");
        filterParams.put("roleId", EvdavanPayManager.getInstance(context).getRoleId());
        filterParams.put("roleName", EvdavanPayManager.getInstance(context).getRoleName());

        String ext = EvdavanPayManager.getInstance(context).getOrderExt();
        if (!TextUtils.isEmpty(ext)) {
            filterParams.put("ext", ext);
        }

        String desc = EvdavanPayManager.getInstance(context).getGoodDescription();
        if (!TextUtils.isEmpty(desc)) {
            filterParams.put("desc", desc);
        }

        // 支付通道id
        filterParams.put("payType", String.valueOf(channelId));

        //购买产品id
        if (!TextUtils.isEmpty(itemid)) {
            filterParams.put("productId", itemid);
        }

        return sendGetWithSession(PayApiPaths.ORDER_INFO, filterParams, new TypeToken<StandardBaseResult2<GenerateOrderInfo>>() {
        });
    }

    /**
     * Builds the HttpRequest with an empty header map and an encoder that forms the parameters
     * through buildQueryString in the given charset. A negative timeout leaves the request's own
     * default. An encoding failure makes the encoder return "", so the request goes out with no
     * parameters.
     */
    private String doRequest(String url, Map<String, String> params, int connectTimeout, int readTimeout, final String charset, short method) {
        HttpRequest httpPost = new HttpRequest(context, url, method, params);
        httpPost.setExtraHeaders(new HashMap<String, String>());
        httpPost.setParamEncoder(new HttpRequest.ParamEncoder() {
            @Override
            public String encode(Map<String, String> params) {
                try {
                    return buildQueryString(params, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
        if (connectTimeout > -1) {
            httpPost.setConnectTimeout(connectTimeout);
        }

        if (readTimeout > -1) {
            httpPost.setReadTimeout(readTimeout);
        }

        return httpExecutor.executeString(httpPost);
    }

    /**
     * A null or empty body gives code 1 and no result. Any bytes give code 0 with the bytes as
     * result, without checking that they form an image.
     */
    private StandardBaseResult2<byte[]> wrapImageResponse(byte[] response) {
        StandardBaseResult2<byte[]> result = new StandardBaseResult2<byte[]>();
        if (response == null || response.length == 0) {
            // 出错了，直接返回空即可
            result.setCode(1);
            return result;
        }

        // 否则直接返回OK
        result.setCode(0);
        result.setResult(response);
        return result;
    }

    /**
     * Plain GET with no parameters, sign or encoder; returns whatever executeBytes returns.
     */
    public byte[] downloadBytes(String imgUrl) {
        HttpRequest httpPost = new HttpRequest(context, imgUrl, (short) 0, null);
        return httpExecutor.executeBytes(httpPost);
    }

    /**
     * Joins key=value pairs with '&', URL-encoding values but not keys and skipping null values.
     * For {a:"x y"} the loop builds "a=x+y&" and the trailing '&' is dropped, giving "a=x+y". A
     * null map gives null and an empty map gives "". An empty charset falls back to UTF-8.
     */
    private String buildQueryString(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        if (params == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                builder.append(key).append("=").append(URLEncoder.encode(value, charset)).append("&");
            }
        }
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
