/*
 * Wraps one WeChat API instance, registered under an app id, to share web pages. share starts a
 * WeixinShareTask that works on a background thread. The task fetches an optional thumbnail,
 * builds a webpage message, picks friend chat or Moments, and sends it. Problems come back as
 * Handler messages, which the constructing thread turns into toasts: 1 means send failed and 2
 * means Moments is unsupported.
 */
package com.evdavan.sdk.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.content.Intent;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.HttpRequest;
import com.evdavan.sdk.request.ImageFetcher;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public final class WeixinShareHelper {
    private IWXAPI api;
    /**
     * Static, so every instance shares it, and the most recently constructed helper's id
     * overwrites earlier ones.
     */
    private static String appId;
    private Handler handler;
    private Context context;

    public WeixinShareHelper(Context context, String appId) {
    	this.context = context;
        WeixinShareHelper.appId = appId;
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(WeixinShareHelper.appId);
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // thread that has one, normally the main thread. Only that thread can show the toasts.
        handler = new Handler() {
            public final void handleMessage(Message paramMessage) {
                int i = paramMessage.what;
                // Message 0, sent after a successful Moments share, matches neither branch and
                // shows nothing.
                if (i == 1) {
                    WelcomeToast.show(WeixinShareHelper.this.context, ResourceHelper.getPluginString(WeixinShareHelper.this.context, "lib_forum_wechat_send_failed"));
                } else if (i == 2) {
                    WelcomeToast.show(WeixinShareHelper.this.context, ResourceHelper.getPluginString(WeixinShareHelper.this.context, "lib_forum_wechat_version_not_support_moments"));
                }
            }
        };
    }

    public final boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public final boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        return api.handleIntent(intent, eventHandler);
    }

    public final void share(Context context, String url, String title, String description, String imageUrl, boolean toSession) {
        // The empty parameter array is ignored, because doInBackground reads the task's own fields
        // instead.
        new WeixinShareTask(context, url, title, description, imageUrl, toSession).execute(new String[0]);
    }

    public final class WeixinShareTask extends AsyncTask {
    	Context appContext;
        String url;		//链接地址
        String title;	//分享标题
        String description;	//描述
        String thumbUrl;	//略缩图
        boolean toSession;	//true 分享给好友，false 分享到朋友圈

        protected final Object doInBackground(Object[] params) {
            return send();
        }

        public WeixinShareTask(Context context, String url, String title, String description, String thumbUrl, boolean toSession) {
            // Keeps the application context, not the caller's, so the background work does not
            // hold onto an activity.
            appContext = context.getApplicationContext();
            this.url = url;
            this.title = title;
            this.description = description;
            this.thumbUrl = thumbUrl;
            this.toSession = toSession;
        }

        private Void send() {
            byte[] imageData = null;
            try {
                if (thumbUrl != null) {	//获取略缩图
                    HttpRequest request = new HttpRequest(appContext,
                            thumbUrl, (short) 0, null);
                    request.resetConnectTimeout();
                    request.resetReadTimeout();
                    imageData = new ImageFetcher(appContext).fetchBytes(request);
                }
                /*
                 * 初始化一个WXWebpageObject对象，填写分享的链接
                 */
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = this.url;
                // A URL that fails the SDK's own argument check is reported as a send failure
                // before any message is built.
                if (!webPage.checkArgs()) {
                    handler.sendEmptyMessage(1);
                    return null;
                }
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = webPage;

                if (imageData != null) {
                    // Undecodable bytes make this null, and the size check below then throws into
                    // the catch, which reports a send failure.
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    // The comparison uses pixel area: 200x100 is 20000, within 22500, so it is
                    // kept as is. 300x200 is 60000, so it is squashed to exactly 150x150 without
                    // keeping its aspect ratio.
                    if (bmp.getWidth() * bmp.getHeight() > 150 * 150) { //超过150*150时缩放
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        msg.setThumbImage(thumb);
                    } else {
                        msg.setThumbImage(bmp);
                    }

                }
                msg.title = this.title;
                msg.description = this.description;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                String url = this.url;
                // Tags the request with the URL plus the current millisecond time, or the time
                // alone when the URL is null, so repeated shares get distinct transactions.
                req.transaction = url == null ? String.valueOf(System.currentTimeMillis()) : url + System.currentTimeMillis();
                req.message = msg;
                if (this.toSession) { //分享给好友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    // A client whose reported API level is below this constant gets message 2 and
                    // scene -1, and the code still goes on to sendReq.
                    if (api.getWXAppSupportAPI() < 0x21020001) { // 微信版本不支持分享朋友圈

                        handler.sendEmptyMessage(2);
                        req.scene = -1;
                    } else { //分享朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                }
                /*
                 * 调用api接口发送数据到微信
                 */
                if (api.sendReq(req)) {	//成功
                    Logger2.log("Weixin", "sendReq success");
                    if (!this.toSession) {
                        handler.sendEmptyMessage(0);
                    }
                } else if (!this.toSession) {// 失败
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // Any exception here, including one from the thumbnail fetch, becomes message 1
                // whichever scene was chosen.
                handler.sendEmptyMessage(1);
            }
            // The task returns nothing and defines no onPostExecute, so all feedback goes through
            // the handler.
            return null;
        }
    }
}
