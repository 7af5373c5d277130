/*
 * Connects a Unity game to an ActivitySDK web view. SetGameUserInfo pushes the player's session
 * and role data from SDKService into the SDK, and LoadWebView builds a config whose listeners send
 * web page events back to Unity's "PlatformListener" object. JS actions are dispatched by function
 * name: "getUserMes" is answered at once, "share" runs an SDKService share and answers with fixed
 * JSON, and "custom" parks its callback in the static mCallBack so that ActivityResult can answer
 * later. The navigation methods only forward string actions to executeWebViewAction.
 */
package com.tortatix.nativewebview;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.ShareInfo;
import com.wm.shh.zx.SDKService;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeWebViewHelper {

    public  static final String TAG = "NativeWebView";
    
    private static NativeWebViewHelper instance;
    /**
     * Set only by the "custom" branch and never cleared, so each ActivityResult call answers the
     * latest custom callback until another custom event replaces it.
     */
    public static ResultCallBack mCallBack;

    /**
     * Creates the instance lazily on first call and returns the same one afterwards.
     */
    public static NativeWebViewHelper getInstance() {
        if (instance == null) {
            instance = new NativeWebViewHelper();
        }
        return instance;
    }

    /**
     * Reads the SDKService statics at call time, so it must run after they hold the current login
     * and role. serverID is turned into a string for setServiceId.
     */
    public void SetGameUserInfo(Activity mActivity) {

        ActivitySDK.getInstance().setGameUserInfo(mActivity, new GameUserInfo.Builder()
                .setAppId("YOUR_APP_ID")
                .setUid(SDKService.oneuserId)
                .setToken(SDKService.oneToken)
                .setRoleId(SDKService.roleId)
                .setRoleName(SDKService.roleName)
                .setServiceId(String.valueOf(SDKService.serverID))
                .setServiceName(SDKService.serverName)
                .setRoleVip(SDKService.vip)
                .setRoleLevel(SDKService.roleLevel)
                .build());
    }

    /**
     * x, y, ww and hh are used only when isFullScreen is false.
     */
    public void LoadWebView(Activity mActivity,String url,boolean isFullScreen,int x,int y,int ww,int hh) 
    {

        ActivityConfig.Builder builder = new ActivityConfig.Builder()
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                    @Override
                    public void onJsAction(String info, ResultCallBack callBack) {
                        Log.e(TAG,"------------onJsAction: " + info);
                        BaseInfo baseInfo = new BaseInfo(info);
                        String shareApp="";
                        // Every branch below falls through to the Unity message at the end, so
                        // Unity sees each action whatever its function name.
                        if("getUserMes".equals(baseInfo.getFuncname())) { // 原生端响应一个自定义事件：get
                            //TODO 获取到自定义事件，开发者根据实际需求来进行调用：
                            String userInfo = "";
                            // Replies with an empty string, so the page gets no user data from
                            // this branch.
                            callBack.onResult(userInfo);
                        }else if ("share".equals(baseInfo.getFuncname())) {
                            // If the JSON does not parse or has no "shareApp" key, the stack trace
                            // is printed, shareApp stays "" and the share still goes ahead.
                            try {
                                JSONObject json=new JSONObject(info);
                                shareApp=json.getString("shareApp");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ShareInfo sharecontent=new ShareInfo(baseInfo);
                            // The reply is the fixed success JSON from handleShare, not the
                            // outcome of the share.
                            String result=handleShare(sharecontent,shareApp);
                            callBack.onResult(result);

                        } else if ("custom".equals(baseInfo.getFuncname())) {
                            // 回调
                            mCallBack = callBack;
                            // 自定义事件
                        }
                        // Runs for unknown function names too, after any reply above has been
                        // sent.
                        UnityPlayer.UnitySendMessage("PlatformListener","OnWebCustomEvent",info);
                    }
                })
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        Log.d(TAG,"onWebClose: ");
                        UnityPlayer.UnitySendMessage("PlatformListener","OnNativeWebViewClose","");
                    }
                })
                .setDebug(false)    // 是否开启Debug模式
                .addSignInfo("YOUR_APP_ID", "YOUR_APP_SECRET")          // 添加 AppSecret
                .setCanTouchOutside(true)
                .setBackgroundColorHex("#00000000");

        // Full screen uses MATCH_PARENT on both axes with position (-1, -1); otherwise the
        // caller's size and position go in unchanged.
        if(isFullScreen)
            builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setPosition(-1, -1);
        else
            builder.setSize(ww, hh).setPosition(x, y);

        final ActivityConfig config = builder.build();

        // Re-initialises with the new config, closes any view still open, opens the URL, then
        // sends an explicit "show" action, so a view hidden earlier comes back visible.
        ActivitySDK.getInstance().init(mActivity, config);
        ActivitySDK.getInstance().close();
        ActivitySDK.getInstance().showWebViewWithUrl(mActivity,url);
        this.ShowWebView();
    }
    public void CloseWebView()
    {
        ActivitySDK.getInstance().close();
    }

    /**
     * Wraps info as {"code":0,"message":"成功","result":info}. For example, info {"a":1} yields
     * {"code":0,"message":"成功","result":{"a":1}}. If info is not valid JSON the exception is
     * printed and the callback is not answered.
     */
    public void ActivityResult(String info)
    {
        if(mCallBack == null)
        {
            Log.d(TAG,"----------ActivityResult mCallBack == null");
            return;
        }

        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(info);
            result.put("code",0);
            result.put("message","成功");
            result.put("result",jsonObject);

            Log.d(TAG,"----------ActivityResult result = :"+result.toString());
            mCallBack.onResult(result.toString());

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void HideWebView()
    {
        ActivitySDK.getInstance().executeWebViewAction("", "hide"); // 隐藏
    }

    public void ShowWebView()
    {
        ActivitySDK.getInstance().executeWebViewAction("", "show"); // 显示
    }

    /**
     * Always returns the string "false", whatever the web view's history holds.
     */
    public String CanGoForward(){
        String canGo = String.valueOf(false);
        return canGo;

    }
    public String CanGoBack()
    {
        String canGo =String.valueOf(false);
        return canGo;
    }

    public void GoForward()
    {
        ActivitySDK.getInstance().executeWebViewAction("", "forward");
    }

    public void GoBack()
    {
        ActivitySDK.getInstance().executeWebViewAction("", "back");
    }
    public void Refresh()
    {
        ActivitySDK.getInstance().executeWebViewAction("", "reload");
    }
    /**
     * The returned JSON is fixed and does not depend on what ShareActivity does.
     */
    private String handleShare(ShareInfo shareInfo,String shareApp){

        Log.d(TAG,"onJsAction: " + shareInfo.toString()+"; shareApp = "+shareApp);

        SDKService.instance.ShareActivity(shareInfo, shareApp);
        String sharecontent="{\"code\":0,\"message\":\"分享成功\"}";
        return sharecontent;
    }

    /**
     * Passes name and data unchanged to the SDK's nativeToJs.
     */
    public void NativeToJs(String name, String data)
    {
        ActivitySDK.getInstance().nativeToJs(name,data);
    }



}
