package com.evdavan.sdk.evdavan;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;

/**
 * Account, login, identity check, payment, binding and QR code calls exposed to the game.
 */
public interface AccountApi {
    /**
     * 调用登录接口并且返回登录结果<br/>
     *
     * @param context Activity 对象
     */
    void doEvdavanLogin(final Context context);

    /**
     * 调用登录接口并且返回登录结果
     *
     * @param context       Activity 对象
     * @param fastLogin     是否快速登录
     */
    void doEvdavanLogin(final Context context, final boolean fastLogin);

    /**
     * 调用登录接口并且返回登录结果
     *
     * @param context       Activity 对象
     * @param loginListener 登录监听器
     */
    void doEvdavanLogin(final Context context, final EvdavanPlatform.OnLoginListener loginListener);

    /**
     * 设置登录回调监听器
     *
     * @param loginListener 登录监听器
     */
    void setLoginListener(EvdavanPlatform.OnLoginListener loginListener);

    /**
     * 给游戏开放的登录方式
     *
     * @param context Android的{@link Context}
     */
    void doTortatixLogin(final Context context);

    /**
     * 给游戏开放的登录方式
     *
     * @param context       Android的{@link Context}
     * @param fastLogin     是否快速登录
     */
    void doTortatixLogin(final Context context, final boolean fastLogin);

    /**
     * 给游戏开放的登录方式
     *
     * @param context       Android的{@link Context}
     * @param loginListener 登录监听器
     */
    void doTortatixLogin(final Context context, final EvdavanPlatform.OnLoginListener loginListener);

    /**
     * 调用登录接口并且返回游戏登录结果
     *
     * @param context Android的{@link Context}
     */
    void loginForGame(final Context context);

    /**
     * 调用登录接口并且返回游戏登录结果
     *
     * @param quickLogin 是否快速登录
     */
    void loginForGame(final Context context, final boolean quickLogin);

    /**
     * 调用登录接口并且返回游戏多渠道登录结果<br/>
     *
     * @param context Activity 对象
     * @param loginForGameListener 登录监听器
     */
    void loginForGame(final Context context, final EvdavanPlatform.OnLoginListener
            loginForGameListener);

    /**
     * 调用登录接口并且返回游戏多渠道登录结果
     *
     * @param context               Activity 对象
     * @param loginForGameListener  登录监听器
     * @param quickLogin            是否快速登录
     */
    void loginForGame(final Context context, final EvdavanPlatform.OnLoginListener
            loginForGameListener, final boolean quickLogin);

    /**
     * 开放第三方登录 QQ、微信等
     *
     * @param context       Activity 对象
     * @param platform      平台类型
     * @param loginListener 登录监听器
     */
    void doThirdLogin(final Context context, final ThirdPlatform platform, final
    EvdavanPlatform.OnLoginListener loginListener);

    /**
     * 实名认证
     *
     * @param context                           Activity 对象
     * @param identificationStateListener 实名认证监听器
     */
    void identification(Context context, EvdavanPlatform.OnIdentificationStateListener identificationStateListener);

    /**
     * 实名认证
     *
     * @param isGame 是否游戏内调起
     * @param identificationStateListener 实名认证监听器
     */
    void identification(Context context, boolean isGame, EvdavanPlatform.OnIdentificationStateListener identificationStateListener);


    /**
     * 实名认证
     *
     * @param context                Activity 对象
     * @param identificationListener 实名认证监听器
     */
    void identification(Context context, EvdavanPlatform.OnIdentificationListener identificationListener);

    /**
     * 实名认证
     *
     * @param isGame                 是否游戏内调起
     * @param context                Activity 对象
     * @param identificationListener 实名认证监听器
     */
    void identification(Context context, boolean isGame, EvdavanPlatform.OnIdentificationListener identificationListener);

    /**
     * 支付接口
     *
     * @param context       Android的{@link Context}
     * @param evdavanOrder    订单信息
     * @param orderListener 结果监听器
     */
    void payment(final Context context, final EvdavanOrder evdavanOrder, final
    EvdavanPlatform.OnPayProcessListener orderListener);

    /**
     * 实名认证
     */
    void realNameAuthentication(Context context, EvdavanPlatform.OnIdentificationStateListener identificationStateListener);

    /**
     * 开始客服中心
     */
    void startCustomer(Context context);

    /**
     * 微信分享给好友
     */
    void shareToWeixinFriend(Context context, String url, String title, String description, String imageUrl);

    /**
     * 微信分享到朋友圈
     */
    void shareToWeixinCommunity(Context context, String url, String title, String description, String imageUrl);


    /**
     * 游戏绑定通行证
     *
     * @param context                     待调用方法的Activity对象
     * @param onBindWmPassportListener 回调
     */
    void gameBindWmPassport(Context context, EvdavanPlatform.OnBindWmPassportListener onBindWmPassportListener);

    /**
     * 显示查看绑定的通行证
     *
     * @param context Android的{@link Context}
     * @return 绑定的通行证
     */
    String showWmPassport(Context context);

    /**
     * 获取当前登录帐号的模式<br>
     *
     * @param context Android的{@link Context}
     * @return 当前登录帐号的模式
     */
    int getLoginStatus(Context context);

    /**
     * 开始修改密码界面<br>
     *
     * @param context Android的{@link Context}
     */
    void startChangePassword(Context context);

    /**
     * 清空sdk内部存储的当前帐号状态（登录状态）<br>
     *
     * @param context Android的{@link Context}
     */
    void logoutAccount(Context context);

    /**
     * Registers the listener notified when registration succeeds.
     */
    void setOnRegisterSuccessListener(final EvdavanPlatform.OnRegisterSuccessListener onRegisterSuccessListener);


    /**
     * 开启SDK扫码功能
     *
     * @param context Android的{@link Context}
     */
    void startScanCode(Context context);


    /**
     * 此为校验二维码信息的接口
     *
     * @param context
     *            Android的{@link android.content.Context}
     * @param json
     *            需要校验的二维码字符串
     */
    void validateQrCode(Context context, String json);

    /**
     * 此为校验二维码信息的接口
     *
     * @param act
     *            Android的{@link android.content.Context}
     * @param json
     *            需要校验的二维码信息
     * @param listener
     *            校验结果监听器
     */
    void validateQrCode(Context act, String json,
                        EvdavanPlatform.OnQrCodeValidateListener listener);

    /**
     * 设置云游戏模式
     *
     * @param mode
     *            是否云游戏模式
     */
    void setCloudGameMode(boolean mode);

    /**
     * 获取外部邀请链接
     *
     * @param context Android的{@link Context}
     * @return 邀请链接
     */
    String getExternalInviteUrl(Context context);

    /**
     * 检查是否模拟器登录
     * @param context 上下文
     * @return 是否模拟器登录
     */
    boolean isSimulatorLogin(Context context);

    /**
     * 设置是否支持模拟器登录
     *
     * @param surport true 支持
     */
    void setSimulatorLogin(Context context,boolean surport);

    /**
     * 设置角色信息
     * @param context 上下文
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     * @param roleVipLevel 角色vip等级
     */
    void setRoleAndServer(Context context,String roleId,String roleName,int roleLevel ,String roleVipLevel);

    /**
     * 设置扫码支付模式
     * @param bQrCodePayMode 是否扫码支付模式
     */
    void setQRCodePayMode(Context context,boolean bQrCodePayMode);

    /**
     * 获取扫码渠道信息
     * @param context 上下文
     * @return 扫码渠道信息
     */
    int getQRCodeAccountPlatform(Context context);

    /**
     * 打开用户协议与隐私政策
     * @param context Android的{@link Context}
     * @param hasLogin 是否已经登录
     */
    void openPolicyOnWebView(Context context, String hasLogin);

    /**
     * 游戏开始-返回账号主页
     *
     * @param mContext Android的{@link Context}
     */
    void startAccountHome(Context mContext);

    /**
     * 账号认证
     *
     * @param authType 认证类型
     * @param listener 认证监听器
     */
    void authAccount(final Context context, AuthType authType, EvdavanPlatform.OnAuthListener listener);
    /**
     * Same as the overload above, with an extra params string passed to authentication.
     */
    void authAccount(final Context context, AuthType authType, String params, EvdavanPlatform.OnAuthListener listener);
    /**
     * 身份认证
     *
     * @param type   认证类型
     * @param fields 认证信息
     */
    void authIdentity(final Context context, AuthIdentityType type, String fields, EvdavanPlatform.OnAuthListener listener);
    /**
     * 查询该用户下某个游戏角色的实名认证信息
     *
     * @param mContext Android的{@link Context}
     * @param authResultId 查询标记
     */
    void queryAuthResult(final Context mContext, String authResultId, EvdavanPlatform.OnQueryAuthResultListener listener);

    /**
     * 返回当前登录帐号的信息<br>
     *
     * @param context Android的{@link Context}
     * @return 当前登录帐号的信息
     */
    Account getCurrentAccount(Context context);

    /**
     * 获取有效的帐号<br>
     *
     * @param context  Android的{@link Context}
     * @param listener 当前帐号监听器
     */
    void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener);
    /**
     * 判断当前登录帐号是否是临时账号<br>
     *
     * @return 判断是否是临时账号
     */
    boolean isCurrentAccountTemporary(Context context);

    /**
     * 游戏启动绑定或更换绑定手机界面
     *
     * @param context Android的{@link Context}
     */
    @Deprecated
    void startBindOrChangeBindPhone(Context context);

    /**
     * 得到当前登录账号是否手机绑定
     *
     * @param context Android的{@link Context}
     * @return boolean 是否已绑定手机号码
     */
    boolean isHasBindCellphone(Context context);

    /**
     * 得到当前登录账号是否已绑邮箱
     *
     * @param context Android的{@link Context}
     * @return boolean 是否已绑定邮箱
     */
    boolean isHasBindEmail(Context context);

    /**
     * 游戏开始-返回账号管理界面
     *
     * @param context Android的{@link Context}
     */
    void startAccountManage(Context context);

    /**
     * 游戏开始-返回论坛界面
     *
     * @param context Android的{@link Context}
     */
    void startAccountForum(Context context);

    /**
     * 客服中心论坛讨论页
     *
     * @param context Android的{@link Context}
     */
    void startCustomerForum(Context context);

    /**
     * 判断是否已实名认证
     *
     * @param context Android的{@link Context}
     * @return boolean 是否已实名认证
     */
    boolean isHasIdentification(Context context);

    /**
     * 验证手机状态
     */
    void verifyPhoneState(Context context);

    /**
     * 绑定手机
     */
    void startBindPhone(Context context);

    /**
     * 绑定手机
     *
     * @param bindPhoneListener 绑定手机监听器
     */
    void startBindPhone(Context context, EvdavanPlatform.OnBindPhoneListener bindPhoneListener);

    /**
     * 加载大R状态
     */
    @Deprecated
    void loadBigRState(Context context, EvdavanPlatform.OnBigRQueryStateListener onBigRQueryStateListener);

    /**
     * 显示大R服务
     */
    @Deprecated
    void showBigRService(Context context);


    /**
     * 确认广告回调
     */
    void adCallbackConfirm(Context activity, String encryptStr,EvdavanPlatform.OnAdCallbackConfirmListener adCallbackConfirmCallback);
}
