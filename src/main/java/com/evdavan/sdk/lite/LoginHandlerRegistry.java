/*
 * Starts each kind of login: captcha sending and checking, password, one-key token, token check
 * and third-party platforms. Direct logins check their input and start one task. Third-party
 * logins build a handler from the platform-to-class table, cache it, attach the current Activity
 * and call login. The cache holds at most one handler at a time. Results from onActivityResult or
 * onWeixinResp go to the cached handler, which is then dropped, so thirdLogin must run before the
 * matching result callback. One shared instance serves every caller.
 */
package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.login.task.EmailOrPhoneLoginTask;
import com.evdavan.sdk.ui.login.task.OneKeyLoginTask;
import com.evdavan.sdk.ui.login.task.SendAuthCodeTask;
import com.evdavan.sdk.ui.login.task.SendCaptchaTask;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.ui.login.third.AbstractLoginHandler;
import com.evdavan.sdk.ui.login.third.QqLoginHandler;
import com.evdavan.sdk.ui.login.third.TapLoginHandler;
import com.evdavan.sdk.ui.login.third.TortatixPassportAuthTasks;
import com.evdavan.sdk.ui.login.third.WeiboLoginHandler;
import com.evdavan.sdk.ui.login.third.WeixinLoginHandler;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class LoginHandlerRegistry {

    private static final String TAG = "LoginHandlerRegistry";

    /**
     * Filled once by the constructor. A platform missing here gets no handler, and thirdLogin only
     * logs a warning for it.
     */
    private final Map<ThirdPlatform, Class<? extends AbstractLoginHandler>> handlerClasses = new HashMap<ThirdPlatform, Class<? extends AbstractLoginHandler>>();
    /**
     * Holds at most one entry, because getHandler clears the map before it stores a new handler.
     * The result callbacks remove entries once they have delivered a result.
     */
    private final Map<ThirdPlatform, AbstractLoginHandler> handlerCache = new HashMap<ThirdPlatform, AbstractLoginHandler>();

    private static volatile LoginHandlerRegistry instance;

    /**
     * Double-checked locking: the volatile field makes the constructed registry visible to other
     * threads, and the second null check under the lock stops two threads from both creating one.
     */
    public static LoginHandlerRegistry getInstance() {
        if (instance == null) {
            synchronized (LoginHandlerRegistry.class) {
                if (instance == null) {
                    instance = new LoginHandlerRegistry();
                }
            }
        }
        return instance;
    }

    private LoginHandlerRegistry() {
        registerHandlers();
    }

    private void registerHandlers() {
        handlerClasses.put(ThirdPlatform.QQ, QqLoginHandler.class);
        handlerClasses.put(ThirdPlatform.SINA, WeiboLoginHandler.class);
        handlerClasses.put(ThirdPlatform.WEIXIN, WeixinLoginHandler.class);
        handlerClasses.put(ThirdPlatform.TAPTAP, TapLoginHandler.class);

    }

    /**
     * Reflection needs each registered class to have an accessible no-argument constructor. Any
     * failure is printed and yields null, the same as an unregistered platform.
     */
    private AbstractLoginHandler createHandler(final ThirdPlatform platform) {
        final Class<? extends AbstractLoginHandler> c = handlerClasses.get(platform);
        if (c != null) {
            try {
                final AbstractLoginHandler handler = c.newInstance();
                return handler;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // ========== 登录相关
    public void sendCaptcha(final Context context,
                            final String accountName,
                            final String countryId,
                            final CaptchaType captchaType,
                            final OnSendCaptchaStateListener listener) {
        // 发送验证码
        //noinspection unchecked
        new SendCaptchaTask(context, countryId, accountName, captchaType, listener).execute();
    }

    /**
     * Checks the captcha first and starts the login only once it is verified, so a failed check
     * starts no login.
     */
    public void captchaLogin(final Activity activity,
                             final String accountName,
                             final String captcha,
                             final String countryId,
                             final CaptchaType captchaType,
                             final boolean keepActivity,
                             final boolean showDialog) {
        // 1 .验证
        // 2. 登录
        // auth code type passed on to the login task
        int type = 18;
        // captchaType must not be null, because switching on a null enum throws
        // NullPointerException. Trace: VOICE gives 17, SMS with an account gives 16, SMS with a
        // null or empty account gives 18, and any other type keeps 18.
        switch (captchaType) {
            case VOICE:
                type = 17;
                break;
            case SMS:
                type = StringUtils.isEmptyOrNull(accountName) ? 18 : 16;
                break;
        }
        final int finalCode = type;
        // The login task gets the area code and account reported back by verification, not the
        // method's own countryId and accountName.
        @SuppressWarnings("unchecked") SendAuthCodeTask sendAuthCodeTask = new SendAuthCodeTask(activity, countryId, accountName, captcha, new SendAuthCodeTask.SendAuthCodeCallback() {

            @Override
            public void onVerified(final String areaCode, final String account) {
                //noinspection unchecked
                new EmailOrPhoneLoginTask(activity, areaCode, account, captcha, finalCode)
                        .setKeepActivity(keepActivity)
                        .setShowDialog(showDialog)
                        .execute();
            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
        sendAuthCodeTask.execute();
    }


    /**
     * The fast-click check comes first, so a rejected tap or an empty field returns silently,
     * leaving only a log line for the empty field.
     */
    public void passwordLogin(final Activity activity, final String userName, final String password,
                              final boolean cancelable,
                              final boolean showDialog) {
        // 点击限制
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            Log.e(TAG, "username is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Log.e(TAG, "password is empty");
            return;
        }

        // The dialog and cancelable flags must be set before authorize, which takes the
        // credentials.
        TortatixPassportAuthTasks tortatixPassportAuthTasks = new TortatixPassportAuthTasks(activity);
        tortatixPassportAuthTasks.setShowDialog(showDialog);
        tortatixPassportAuthTasks.setCancelable(cancelable);
        tortatixPassportAuthTasks.authorize(userName, password);
    }


    /**
     * Runs the same OneKeyLoginTask with the same flag as tokenLogin; the two differ only in the
     * log text for an empty value.
     */
    public void accessTokenLogin(final Activity activity, final String accessToken, final boolean keepActivity,
                                 final boolean showDialog) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            Log.e(TAG, "accessToken is empty");
            return;
        }
        @SuppressWarnings("unchecked") OneKeyLoginTask quickLoginTask = new OneKeyLoginTask(activity, accessToken, true);
        quickLoginTask.setKeepActivity(keepActivity).setShowDialog(showDialog).execute();
    }

    /**
     * Unlike the other direct logins, this one has no fast-click or empty-input check before it
     * starts the task.
     */
    public void authCodeLogin(final Activity activity, final String accountName, final String verifyTicket,
                              final boolean keepActivity,
                              final boolean showDialog) {
        //noinspection unchecked
        new VerifyAccountTask(activity, accountName, verifyTicket)
                .setKeepActivity(keepActivity)
                .setShowDialog(showDialog).execute();
    }

    /**
     * The empty Integer array fills the task's execute varargs with no values.
     */
    public void userIdLogin(final Context context, final long userId, final String token, final boolean quickLogin,
                            final boolean available, final CheckTokenTask.CheckTokenListener callback) {
        //noinspection unchecked
        new CheckTokenTask(context, userId, token, quickLogin, available, callback).execute(new Integer[0]);
    }

    /**
     * bundle must be non-null; only its user id and token are passed on to userIdLogin.
     */
    public void accountLogin(final Context context, final Account bundle, final boolean quickLogin,
                             final boolean available, final CheckTokenTask.CheckTokenListener callback) {
        userIdLogin(context, bundle.getUserId(), bundle.getToken(), quickLogin, available, callback);
    }

    /**
     * Defaults nativeLogin to true.
     */
    public void thirdLogin(final Activity activity, final ThirdPlatform platform, final boolean showDialog) {
        thirdLogin(activity, platform, showDialog, true);
    }

    /**
     * nativeLogin is passed to setSilentMode. Handlers that report isNativeLogin later receive
     * onActivityResult.
     */
    public void thirdLogin(final Activity activity, final ThirdPlatform platform, final boolean showDialog,final boolean nativeLogin) {
        final AbstractLoginHandler handler = getHandler(activity, platform);
        if (handler != null) {
            handler.setLoadingShown(showDialog);
            //第三方登录，是H5登录还是原生登录
            handler.setSilentMode(nativeLogin);
            handler.login();
        } else {
            LogUtil.warn(TAG, "Not currently support" + platform);
        }
    }

    /**
     * A null platform, an unregistered platform or a failed construction all return null. A cached
     * handler is reused, but it is attached to the given Activity again on every call.
     */
    public AbstractLoginHandler getHandler(final Activity activity,
                                           final ThirdPlatform platform) {
        if (platform == null) {
            return null;
        }
        AbstractLoginHandler handler = getCachedHandler(platform);
        if (handler == null) {

            handler = createHandler(platform);
            if (handler != null) {
                // Clearing first drops any handler left from another platform whose result never
                // came, which keeps the cache at one entry.
                handlerCache.clear();
                handlerCache.put(platform, handler);
            }
        }
        if (handler != null) {
            handler.attach(activity);
        }
        return handler;
    }

    /**
     * Returns null both for a key that is absent and for one mapped to null.
     */
    public AbstractLoginHandler getCachedHandler(final ThirdPlatform key) {
        if (handlerCache.containsKey(key)) {
            return handlerCache.get(key);
        }
        return null;
    }

    /**
     * token直接免密登录
     *
     * @param activity
     * @param token
     */
    public void tokenLogin(final Activity activity, final String token, final boolean keepActivity,
                           final boolean showDialog) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "token is empty");
            return;
        }

        // 直接免密登录
        @SuppressWarnings("unchecked") OneKeyLoginTask loginTask = new OneKeyLoginTask(activity, token,
                true);
        loginTask.setKeepActivity(keepActivity).setShowDialog(showDialog).execute();


    }

    /**
     * 结果回调
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only handlers reporting native login get the result, and each one that does is removed
        // after delivery. Other cached handlers stay in place.
        LogUtil.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);

        for (Map.Entry<ThirdPlatform, AbstractLoginHandler> entry : handlerCache.entrySet()) {
            if (entry.getValue().isNativeLogin()) {
                entry.getValue().onActivityResult(requestCode, resultCode, data);
                // 一次性的
                handlerCache.remove(entry.getKey());
            }
        }
    }

    /**
     * The cast relies on registerHandlers mapping WEIXIN to WeixinLoginHandler. The entry is
     * removed even if its value was null.
     */
    public void onWeixinResp(final BaseResp resp) {
        if (handlerCache.containsKey(ThirdPlatform.WEIXIN)) {
            final WeixinLoginHandler handler = (WeixinLoginHandler) handlerCache.get(ThirdPlatform.WEIXIN);
            if (handler != null) {
                handler.onResp(resp);
            }
            // 一次性的
            handlerCache.remove(ThirdPlatform.WEIXIN);
        }
    }

}
