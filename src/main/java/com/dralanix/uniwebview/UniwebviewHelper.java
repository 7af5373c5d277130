/*
 * Connects a named web view dialog to ActivitySDK so that the page's JavaScript actions get
 * answers and are also passed to the game side. On the UI thread, init finds the dialog's web view
 * and builds an ActivityConfig whose listener picks a branch by the action's function name. It
 * then starts the SDK, gives it the player's details from SDKService's static fields and attaches
 * the web view. A "custom" action stores its callback in the static mCallBack, and a later call to
 * ActivityResult answers that callback.
 */
package com.dralanix.uniwebview;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.ShareInfo;
import com.wm.shh.zx.SDKService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through the lazily created instance returned by getInstance.
 */
public class UniwebviewHelper {
    public static final String TAG = "SDKService";
    private static UniwebviewHelper instance;
    public static UniwebviewHelper getInstance() {
        if (instance == null) {
            instance = new UniwebviewHelper();
        }
        return instance;
    }

    /**
     * A dialog must already be registered under name in UniWebViewManager; when called off the UI
     * thread, the setup is posted and runs after this method returns.
     */
    public void init(final Activity activity, final String  name) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UniWebViewDialog uniWebViewDialog = UniWebViewManager.getInstance().getUniWebViewDialog(name);
                Log.e(TAG,"---------uniWebViewDialog :" + (uniWebViewDialog == null ? "= null" : "!= null"));
                UniWebView uniWebView = uniWebViewDialog.getWebView();
                Log.e(TAG,"-----------uniWebView :" + (uniWebView == null ? "= null" : "!= null"));
                ActivityConfig activityConfig = new ActivityConfig.Builder()
                        .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                            @Override
                            public void onJsAction(final String data, final ResultCallBack callBack) {
                                Log.e(TAG, "------------onJsAction: " + data);
                                final BaseInfo baseInfo = new BaseInfo(data);
                                // A getUserMes request gets an empty string as its answer.
                                if ("getUserMes".equals(baseInfo.getFuncname())) {
                                    callBack.onResult("");
                                } else if ("share".equals(baseInfo.getFuncname())) {
                                    // shareApp stays empty when data is not a JSON object or has
                                    // no shareApp key, because getString throws a JSONException,
                                    // which is caught here.
                                    String shareApp = "";
                                    try {
                                        JSONObject jsonData = new JSONObject(data);
                                        shareApp = jsonData.getString("shareApp");
                                    } catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    final ShareInfo shareInfo = new ShareInfo(baseInfo);
                                    callBack.onResult(handleShare(shareInfo, shareApp));
                                } else if ("custom".equals(baseInfo.getFuncname())) {
                                    final CustomInfo customInfo = new CustomInfo(baseInfo);
                                    // The JSON built by handleCustom is thrown away; the page gets
                                    // no answer now, and its callback is kept for ActivityResult,
                                    // replacing any callback kept from an earlier custom action.
                                    handleCustom(customInfo);
                                    mCallBack = callBack;
                                }
                                // This runs for every action, including names matched by no
                                // branch, after that branch's callback handling.
                                UnityPlayer.UnitySendMessage("PlatformListener", "OnWebCustomEvent", data);
                            }
                        }).setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                            @Override
                            public void onWebClose() {
                                Log.d(TAG, "onWebClose: ");
                            }
                        }).setDebug(false).addSignInfo("YOUR_APP_ID", "YOUR_SIGN_KEY").build();

                ActivitySDK.getInstance().init(activityConfig);
                // The user details are read from SDKService at this moment, so values changed
                // later are not passed on; the numeric serverID is turned into a string.
                ActivitySDK.getInstance().setGameUserInfo(activity,
                        new GameUserInfo.Builder().setAppId("YOUR_APP_ID").setUid(SDKService.oneuserId).setToken(SDKService.oneToken)
                                .setRoleId(SDKService.roleId).setRoleName(SDKService.roleName).setServiceId(String.valueOf(SDKService.serverID)).setServiceName(SDKService.serverName)
                                .setRoleVip(SDKService.vip).setRoleLevel(SDKService.roleLevel).build());
                ActivitySDK.getInstance().setUniWebView(uniWebView,null);
                uniWebView.getSettings().setUseWideViewPort(true);
            }

        });

    }
    /**
     * Written by the custom branch of the JS listener and read by ActivityResult; it stays null
     * until the first custom action.
     */
    public static ResultCallBack mCallBack = null;

    //Callback content
    public static void ActivityResult( String result)
    {
        // A result that arrives before any custom action is only logged and then dropped.
        if (mCallBack == null) {
            Log.d(TAG, "----------ActivityResult mCallBack == null");
            return;
        }
        // For result {"a":1}, the callback gets an object with code 0, the success message and
        // result {"a":1}; when result is not a JSON object, the exception is caught and the
        // callback is not called. mCallBack is not cleared, so a second call answers the same
        // callback again.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsondata = new JSONObject(result);
            jsonObject.put("code", 0);
            jsonObject.put("message", "成功");
            jsonObject.put("result", jsondata);
            Log.d(TAG, "----------ActivityResult result = :"+ jsonObject.toString());
            mCallBack.onResult(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the share details and the target app to SDKService, then returns the same success
     * JSON every time.
     */
    private String handleShare(ShareInfo shareInfo, String shareApp) {
        String result = "{\"code\":0,\"message\":\"分享成功\"}";
        Log.d(TAG, "onJsAction: " + shareInfo.toString()+"; shareApp = "+shareApp);
        SDKService.instance.ShareActivity(shareInfo,shareApp);

        return result;
    }


    /**
     * Only logs the details and returns a fixed success JSON with an empty result object.
     */
    private String handleCustom(CustomInfo customInfo) {
        Log.d(TAG, "onJsAction: " + customInfo.toString());
        String result = "{\"code\":0,\"message\":\"成功\",\"result\":{}}"; //0 成功
        return result;
    }

}
