/*
 * Declares the account operations a channel supplies to the platform: login entry points, account,
 * forum and customer screens, account-state queries, phone and real-name checks, role reporting,
 * payment, WeChat setup and sharing. Value-returning queries answer directly. Checks such as
 * identification and getValidAccount, payment and some share calls report back through
 * EvdavanPlatform listener types instead. Login comes in overload pairs that differ only in
 * whether a listener is passed with the call.
 */
package com.evdavan.sdk.channel;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;

/**
 * Most methods take a Context as their first argument, even where the parameter is named activity,
 * so the type does not force callers to pass an Activity. Only the two listener setters take no
 * Context.
 */
public interface AccountApi {

    /**
     * 监听登录状态变化,包括显示登录界面,登录异常等
     */
    void setLoginListener(EvdavanPlatform.OnLoginListener listener);

    /**
     * 注册监听器
     */
    void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener);

    /**
     * 启动登录界面
     */
    void doEvdavanLogin(Context context);
	
    /**
     * 启动登录界面
     *
     */
    void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener);

    /**
     * 启动登录界面
     */
    void doTortatixLogin(Context context);
	
    /**
     * 启动登录界面
     */
    void doTortatixLogin(Context activity, EvdavanPlatform.OnLoginListener listener);

    /**
     * 启动账号中心
     */
    void startAccountHome(Context activity);

    /**
     * 启动帖子列表页
     */
    void startAccountForum(Context activity);

    /**
     * 启动客服界面
     */
    void startCustomer(Context activity);

    /**
     * 客服论坛
     */
    void startCustomerForum(Context activity);

    /**
     * 获取当前登录账号信息,无账号时返回null
     */
    Account getCurrentAccount(Context activity);

    /**
     * 判断当前账号是否是游客
     */
    boolean isCurrentAccountTemporary(Context activity);

    /**
     * 获取帐号登录状态
     */
    int getLoginStatus(Context activity);

    /**
     * 登录方式
     */
    void loginForGame(Context activity);

    /**
     * Same entry as loginForGame(Context) with an extra boolean, shouldShowSwitchButton; its
     * effect is left to the implementation.
     */
    void loginForGame(Context activity, boolean shouldShowSwitchButton);
	
    /**
     * Overload that receives an OnLoginListener with the call, matching the doEvdavanLogin and
     * doTortatixLogin pairs.
     */
    void loginForGame(Context activity, EvdavanPlatform.OnLoginListener listener);
    /**
     * Combines the listener and the switch-button flag; each of the other three loginForGame
     * overloads omits one or both of them.
     */
    void loginForGame(Context activity, EvdavanPlatform.OnLoginListener listener, boolean shouldShowSwitchButton);

    /**
     * 登出账号
     */
    void logoutAccount(Context activity);

    /**
     * 验证手机号
     */
    void verifyPhoneState(Context context);


    /**
     * 实名认证
     */
    void identification(Context context, EvdavanPlatform.OnIdentificationListener listener);

    /**
     * 判断账号是否已绑定手机
     */
    boolean isHasBindCellphone(Context context);

    /**
     * 判断账号是否已绑定邮箱
     */
    boolean isHasBindEmail(Context context);

    /**
     * 判断账号是否已实名认证
     */
    boolean isHasIdentification(Context context);

    /**
     * 启动扫码界面
     */
    void startScanCode(Context context);

    /**
     * 启动绑定或更换绑定手机
     */
    void startBindOrChangeBindPhone(Context context);

    /**
     * 查询账号是否有效
     */
    void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener);

	/**
     * 上报游戏角色服务器信息，包括服务器id，服务器名，角色等级，角色名
     */
    void setRoleAndServer(Context context, String serverId, String serverName, int roleLevel, String roleName);

    /**
     * 支付
     */
    void payment(Context context, EvdavanOrder order, EvdavanPlatform.OnPayProcessListener listener);

    /**
     * 初始化微信
     */
    void initWeixin(Context context, String wechatAppId);
	
	
    /**
     * 获取渠道邀请好友时使用的URL
     */
    String getExternalInviteUrl(Context context);

    /**
     * 打开分享平台选择界面
     */
    void openPickerToShare(Context context, String sharePlatform, String title, String imageUrl, String description, String url, EvdavanPlatform.OnShareListener listener);

    
    /**
     * 分享到朋友圈
     */
    void shareToWeixinCommunity(Context activity, String title, String imageUrl, String description, String url);

    /**
     * 微信分享好友
     */
    void shareToWeixinFriend(Context activity, String title, String imageUrl, String description, String url);

    /**
     * 微博分享
     */
    void shareToSinaWeibo(Context activity, String title, String imageUrl);

	/**
     * 微博分享
     */
    void shareToSinaWeibo(Context activity, String title, String imageUrl, EvdavanPlatform.OnShareListener listener);
	
	/**
     * 在应用内打开渠道相关的资料页
     */
    public void openPolicyOnWebView(Context context, String channelName);
}
