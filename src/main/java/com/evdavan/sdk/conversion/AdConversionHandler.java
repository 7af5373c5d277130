/*
 * Reports paid orders to ad conversion channels. The constructor reads one string resource per
 * channel key, each naming a ConversionReporter class. reportAdPurchase asks the server, through
 * adCallbackConfirm and RequestDispatcher, which channels apply to the ad id. A non-null answer
 * triggers an adPaySuccess analytics event. Then, for each channel with a positive flag, a
 * reporter instance is created by reflection. Failures along the way are logged or passed to the
 * listener.
 */
package com.evdavan.sdk.conversion;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AdCallbackConfirmResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.BaseRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class AdConversionHandler {
    private static final String TAG = "AdConversionHandler";
    
    /**
     * Each pair maps a channel key, also used when reading the server answer, to the name of a
     * string resource holding a reporter class name.
     */
    private static final String[][] REPORTER_RESOURCES = {
            {"juliang", "evdavan_conversion_reporter_juliang"},
            {"tengxun", "evdavan_conversion_reporter_tengxun"},
    };

    private final Map<String, String> reporters = new HashMap<>();
    
    public AdConversionHandler(Context context) {
        for (String[] resPair : REPORTER_RESOURCES) {
            // A resource missing from the build gives id 0, and its channel is not registered. For
            // example, with only the tengxun resource present, reporters holds just that key.
            int resId = ResourceUtil.getResourceId(context, resPair[1], "string");
            if (resId != 0) {
                reporters.put(resPair[0], context.getString(resId));
            }
        }
    }

    public void reportAdPurchase(final Context context, final String adId, final EvdavanOrder order) {
        // With no registered reporter, the server is not asked at all.
        if (reporters.isEmpty()) return;


        adCallbackConfirm(context, adId, new EvdavanPlatform.OnAdCallbackConfirmListener() {
            @Override
            public void onSuccess(AdCallbackConfirmResult result) {
                // The analytics event is sent for any non-null answer, before and regardless of
                // the channel flags. For example, juliang 1 and tengxun 0 sends the event and
                // reports only to juliang.
                if (result != null) {
                    AdConversionHandler.reportAdPaySuccessEvent(context, result, order);

                    if (result.getJuliang() > 0) {
                        reportToChannel(context, "juliang", adId, order);
                    }
                    if (result.getTengxun() > 0) {
                        reportToChannel(context, "tengxun", adId, order);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed confirm is only logged; no event and no channel report are sent.
                LogUtil.warn(TAG, "adCallbackConfirm failed: " + code);
            }
        });
    }

    /**
     * Any exception is logged and swallowed. A missing account gives an empty uid, and a null
     * order gives payAmount 0.
     */
    private static void reportAdPaySuccessEvent(Context context, AdCallbackConfirmResult result, EvdavanOrder order) {
        try {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            Map<String, String> params = new HashMap<>();
            params.put("uid", account != null ? String.valueOf(account.getUserId()) : "");
            params.put("isTengxunLog", String.valueOf(result.getTengxun()));
            params.put("isJuliangLog", String.valueOf(result.getJuliang()));
            params.put("payAmount", order != null ? String.valueOf(order.getPrice()) : "0");
            DfgaManager.getInstance().reportEvent2(context, "adPaySuccess", params);
        } catch (Exception e) {
            LogUtil.warn(TAG, "reportAdPaySuccessEvent error: " + e.getMessage());
        }
    }

    /**
     * Public and static, so it can be used without a handler. With no logged-in account it fails
     * at once with -1 and sends no request.
     */
    public static void adCallbackConfirm(final Context context, final String adId, final EvdavanPlatform.OnAdCallbackConfirmListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.warn(TAG, "adCallbackConfirm: account is not login");
            if (listener != null) {
                listener.onFail(-1, "account is not login");
            }
            return;
        }
        final Account finalAccount = account;

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<AdCallbackConfirmResult> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.confirmAdCallback(finalAccount, adId);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<AdCallbackConfirmResult>() {
                    @Override
                    public void onFailure(BaseResult2<AdCallbackConfirmResult> response) {
                        super.onFailure(response);
                        // The listener may be null on every path; each callback checks it before
                        // use.
                        if (listener != null) {
                            listener.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<AdCallbackConfirmResult> response) {
                        super.onSuccess(response);
                        AdCallbackConfirmResult result = response.getResult();
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        super.onNoNetwork();
                        notifyNetworkError(context);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        notifyNetworkError(context);
                    }

                    private void notifyNetworkError(Context context) {
                        if (listener != null) {
                            listener.onFail(-1, ResourceUtil.getStringByName(context, "lib_login_network_error"));
                        }
                    }
                });
        RequestDispatcher.getInstance().sendApiRequest(context, (BaseRequest) builder.build());
    }
    
    private void reportToChannel(final Context context, final String channelName,
                                   final String adId, final EvdavanOrder order) {
        // The class named by the resource is loaded and instantiated afresh on every report. It
        // therefore needs a public no-argument constructor and must implement ConversionReporter.
        String clsName = reporters.get(channelName);
        if (clsName == null) {
            LogUtil.warn(TAG, channelName + " reporter not registered, skip");
            return;
        }
        
        try {
            Class<?> clazz = Class.forName(clsName);
            ConversionReporter reporter = (ConversionReporter) clazz.newInstance();
            // isSuccess is always true here, since this path runs only after a successful confirm
            // with a positive flag.
            reporter.reportPurchase(context, adId, order, true);
        } catch (ClassNotFoundException e) {
            LogUtil.warn(TAG, clsName + " not found, skip");
        } catch (Exception e) {
            LogUtil.warn(TAG, "report " + channelName + " error: " + e.getMessage());
        }
    }
}
