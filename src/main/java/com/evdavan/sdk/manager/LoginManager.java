/*
 * Drives account login for the SDK: token checks, password login, the pages that follow and the
 * records they leave behind. doAutoLogin checks a saved token with two server calls and yields a
 * login state of 0 (failed), 1 (logged in) or 4 (real-name details needed); LoginTask runs it in
 * the background and acts on that state, while login does similar work for a password. State 4 and
 * the matching 12004 reply save the user id, token and masked contact fields into the
 * lib_loginTempInfo preferences file, which also holds the account platform and is wiped whole by
 * clearLoginTempInfo. Outcomes are reported as analytics events through DfgaManager.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.OneKeyConfig;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.ui.account2.BindPhoneFragment2;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityRealName;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.EvdavanEmailLoginFragment;
import com.evdavan.sdk.ui.login.KindTipsFragment;
import com.evdavan.sdk.ui.login.ThirdBindPhoneFragment;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.TimeUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

public class LoginManager {

    private static final String TAG = LoginManager.class.getName();
    private static final LoginManager instance = new LoginManager();
    /**
     * A single listener slot: setting replaces any earlier listener, and
     * notifyIdentificationFinished only logs when none is set.
     */
    private EvdavanPlatform.OnIdentificationListener identificationListener;

    public final void setIdentificationListener(EvdavanPlatform.OnIdentificationListener onIdentificationListener) {
        this.identificationListener = onIdentificationListener;
    }

    public final void notifyIdentificationFinished() {
        if (this.identificationListener != null) {
            this.identificationListener.identificationFinished();
        } else {
            Logger2.debug("LoginManager", "identificationFinished is null!");
        }
    }

    private LoginManager() {

    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * 用于自动登录, 返回登录状态.
     */
    public static OneKeyConfig autoLogin(Context context, Account account) {
        // Without a token no request is made and state 0 is returned directly.
        if (account != null && !TextUtils.isEmpty(account.getToken())) {
            return doAutoLogin(context, account.getUserId(), account.getToken());
        } else {
            OneKeyConfig config = new OneKeyConfig();
            config.setLoginState(0);
            return config;
        }
    }

    /**
     * 用于登录检测
     */
    private static OneKeyConfig doAutoLogin(Context context, long userId, String token) {
        // One client serves both calls, so the token check and the account lookup share the same
        // context.
        ApiClient client = new ApiClient(context);
        BaseResult<PayOrder> result = client.loginWithToken(String.valueOf(userId), token);
        OneKeyConfig config = new OneKeyConfig();
        // Code 0 from the token check only opens the second lookup; the result is a success (state
        // 1) only when that lookup also returns code 0 with a non-null account, and any other
        // outcome drops to the state 0 fallback.
        if (result.getCode() == 0) {// 登录成功
            BaseResult<Account> authResult = client.loginWithUserToken(String.valueOf(userId), token);
            if (authResult.getCode() == 0 && authResult.getResult() != null) {
                // The login type changes only for a new login; the account is stored as current
                // either way.
                if (authResult.getResult() != null && (authResult.getResult()).isNewLogin()) {
                    CorePlatform.getInstance().setLoginType(
                            (authResult.getResult()).getPlatform());
                }
                AccountManager.getInstance().updateCurrentAccount(context, authResult.getResult());
                config.setLoginState(1);
                return config;
            }
        } else if (result.getCode() == 10004) {
            DfgaManager.getInstance().reportEvent(context, "autoLoginTokenError",
                    ResourceHelper.currentUidMap(context));
            // Code 10004 marks the saved token as rejected. The event is tracked before the
            // current account is updated with null, and the method then falls through to return
            // state 0.
            AccountManager.getInstance().updateCurrentAccount(context, null);
        } else if (result.getCode() == 12004) {// 需要实名认证完善信息
            // For code 12004 the user id and token are saved for the real-name flow, with the
            // masked email and phone from the reply, and state 4 is returned without touching the
            // current account.
            saveLoginToken(context, userId, token);
            saveLoginTempInfo(context, result.getResult());
            config.setLoginState(4);
            return config;
        }

        config.setLoginState(0);
        return config;
    }

    /**
     * 用于登录获取信息.
     *
     * @param context the context
     * @param emailOrPhone the email or phone
     * @param password the password
     * @return the account
     */
    public static BaseResult<Account> login(Context context, String emailOrPhone,
            String password) {
        // Signs in with a password and then fetches user info; the returned code tells the caller
        // which branch was taken: 0 success, 12004 real-name needed, 12001 with the server's
        // message, 10004 when the info call failed, or the first call's own code when the password
        // login failed.
        ApiClient client = new ApiClient(context);
        BaseResult<Account> result = client.loginWithPassword(emailOrPhone, password);
        if (result.getCode() == 0) {
            Account account = result.getResult();
            if (account != null && (result.getResult()).isNewLogin()) {
                CorePlatform.getInstance().setLoginType((result.getResult())
                        .getPlatform());
            }
            // A fresh result is built for the 0, 12004 and 12001 branches, so only the code, the
            // account and, for 12001, the message carry over from the two replies.
            BaseResult<Account> userInfoResult = new BaseResult<Account>();
            BaseResult<PayOrder> authResult = client.getUserInfo(account);
            if (authResult.getCode() == 0) {
                AccountManager.getInstance().updateCurrentAccount(context, account);
                userInfoResult.setCode(authResult.getCode());
                userInfoResult.setResult(account);
                return userInfoResult;

            } else if (authResult.getCode() == 12004) {// 需要实名认证完善信息
                saveLoginToken(context, account.getUserId(), account.getToken());
                saveLoginTempInfo(context, authResult.getResult());
                userInfoResult.setCode(authResult.getCode());
                userInfoResult.setResult(account);
                return userInfoResult;
            } else if (authResult.getCode() == 12001) {
                userInfoResult.setCode(authResult.getCode());
                userInfoResult.setMessage(authResult.getMessage());
                return userInfoResult;
            } else {// 获取用户信息失败时归纳为登录失败
                // Here the original login result, still holding the account, is returned with its
                // code forced to 10004, the same code doAutoLogin treats as a rejected token.
                result.setCode(10004);
            }
        }
        return result;
    }

    /**
     * 根据配置的类型打开对应的登录页面.
     *
     * @param context the context
     */
    public static void startLoginActivity(Context context, boolean isNormalLogin) {
        // The platform type picks the first page: 0 the start account page, 1 the third-party
        // bind-phone page, 2 the tips page; any other value opens nothing.
        short bindPhoneType = CorePlatform.getInstance().getPlatformType();
        switch (bindPhoneType) {
            case 0:
                ActivityStartAccount.startWithDefaults(context, isNormalLogin);
                break;
            case 1:
                ActivityLogin.startFragment(context, ThirdBindPhoneFragment.class);
                break;
            case 2:
                ActivityLogin.startFragment(context, KindTipsFragment.class);
                break;
            default:
                break;
        }
    }

    public static void startAccountPage(Context context) {
        ActivityStartAccount.startWithDefaults(context, false);
    }

    /**
     * Stamps the current login with the present time and saves it as current. An inactive account
     * is sent to the email login page and the method returns, so clearAccountData runs only for
     * active accounts.
     */
    public static void refreshCurrentAccount(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);

        if (account == null) {
            return;
        }

        account.setLastLoginTime(TimeUtil.formatTime(System
                .currentTimeMillis()));
        AccountManager.getInstance().updateCurrentAccount(context, account);

        AccountManager.getInstance().copyAccountForDisplay(account);
        if (!account.getActiveState()) {
            Intent intent = ActivityContainer.createFragmentIntent(context,
                    EvdavanEmailLoginFragment.class);
            context.startActivity(intent);
            return;
        }

        CorePlatform.getInstance().clearAccountData(context, account);

    }

    /**
     * Does nothing without login info; otherwise hands the account and tip to CorePlatform's
     * success handler.
     */
    public static void saveAccountInfo(Context context, String tip) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);

        if (account == null) {
            return;
        }

        CorePlatform.getInstance().onLoginSuccessWithTip(context, account, tip);
    }

    /**
     * LoginTask calls this for logins that are not normal; without login info it returns before
     * CorePlatform is notified.
     */
    public static void logoutAccount(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            return;
        }
        CorePlatform.getInstance().onAccountChanged(context, account);
    }

    /**
     * Both dialog helpers share the same guards and differ only in the boolean passed to
     * showWelcome: false here, true in showSecurityDialog.
     */
    public static void showBindPhoneDialog(Context context) {
        if (context == null) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            return;
        }
        WelcomeToast.showWelcome(context, account, false);
    }

    public static void showSecurityDialog(Context context) {
        if (context == null) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            return;
        }
        WelcomeToast.showWelcome(context, account, true);
    }

    /**
     * 用户直接使用token登录
     *
     * @param context the context
     * @param userId the user id
     * @param userToken the user token
     * @param isNormalLogin the is normal login
     */
    public static void verifyToken(Context context, String userId, String userToken,
            LoginCallback listener, boolean isNormalLogin, String account, String type,
            boolean needRealName) {
        // userId must also parse as a long, since LoginTask passes it to Long.parseLong in the
        // background; a non-numeric id throws NumberFormatException there rather than here.
        if (context == null || DisplayUtil.isEmpty(userId) || DisplayUtil.isEmpty(userToken)) {
            throw new IllegalArgumentException("context / userId /userToken can't be null!");
        }

        // Arguments go by position: needRealName fills the task's needBindPhone parameter, which
        // is later forwarded to startRealNameVerify, and account and type become the values
        // reported on success or failure.
        new LoginTask(context, isNormalLogin, account, type, needRealName, "验证token...", userId,
                userToken, listener).startTask();
    }

    public static void verifyTokenSimple(Context context, String userId, String userToken,
            LoginCallback listener, boolean isNormalLogin) {
        if (context == null || DisplayUtil.isEmpty(userId) || DisplayUtil.isEmpty(userToken)) {
            throw new IllegalArgumentException("context / userId /userToken can't be null!");
        }

        // This form sets needBindPhone to false and leaves the login account and type null, so the
        // success and failure reports carry null for them.
        new LoginTask(context, isNormalLogin, "验证token...", userId, userToken, listener)
                .startTask();
    }

    public interface LoginCheck {
        /**
         * Check.
         *
         * @return true, if successful
         */
        boolean check();
    }

    /**
     * Runs doAutoLogin off the UI thread and maps its login state, returned as a Short, to success,
     * real-name or failure handling.
     */
    private static final class LoginTask extends ProgressTask {

        /**
         * Both constructors set this to true, so state 4 passes true as isForceRealName to
         * startRealNameVerify.
         */
        private final boolean needRealName;
        private final boolean isNormalLogin;
        private String userId;
        private String userToken;
        private LoginCallback listener;
        private Context context;
        private boolean needBindPhone;
        private String loginAccount;
        private String loginType;

        /**
         * Instantiates a new login task.
         *
         * @param context the context
         * @param isNormalLogin the is normal login
         * @param msg the msg
         * @param userId the user id
         * @param userToken the user token
         * @param listener the listener
         */
        public LoginTask(Context context, boolean isNormalLogin, String msg, String userId,
                String userToken, LoginCallback listener) {
            super(context, msg);
            this.userId = userId;
            this.userToken = userToken;
            this.context = context;
            this.listener = listener;
            this.needRealName = true;
            this.isNormalLogin = isNormalLogin;
            this.needBindPhone = false;
        }

        /**
         * Instantiates a new login task.
         *
         * @param context the context
         * @param isNormalLogin the is normal login
         * @param msg the msg
         * @param userId the user id
         * @param userToken the user token
         * @param listener the listener
         */
        public LoginTask(Context context, boolean isNormalLogin, String account, String type,
                boolean needBindPhone, String msg, String userId, String userToken,
                LoginCallback listener) {
            super(context, msg);
            this.userId = userId;
            this.userToken = userToken;
            this.context = context;
            this.listener = listener;
            this.needRealName = true;
            this.isNormalLogin = isNormalLogin;
            this.needBindPhone = needBindPhone;
            this.loginAccount = account;
            this.loginType = type;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The background result is a BaseResult<Short>, cast here and handed to handleResult.
            handleResult((BaseResult) result);
        }

        @Override
        protected final void handleResult(BaseResult<?> result) {
            // The base handling runs first, then the callback's onFinished fires before any state
            // branch, so the caller hears of completion whatever the state.
            super.handleResult(result);
            Short state = (Short) result.getResult();
            if (listener != null) {
                listener.onFinished();
            }
            if (state == 1) {
                // The login account string is what gets reported as the login way.
                LoginManager.getInstance().reportLoginSuccess(context, loginAccount);
                if (isNormalLogin) {
                    // A normal login refreshes and saves the current account; otherwise
                    // CorePlatform is told the account changed.
                    LoginManager.getInstance().refreshCurrentAccount(
                            context);
                } else {
                    LoginManager.getInstance().logoutAccount(context);
                }
            }
            else if (state == 4) {
                // 需要实名认证
                LoginManager.getInstance().startRealNameVerify(context, needRealName,
                        isNormalLogin, ResourceHelper.loginKey, needBindPhone, loginAccount, loginType);
            } else if (state == 0) {
                WelcomeToast.showToast(context, ResourceHelper.getPluginString(context, "lib_login_failed"));
            }
            // This failure report runs only for state 0. A result with code -1 is
            // reported as a network error and any other code as a json error.
            if (state == 0) {
                // Because doInBackground sets code 0 on every result, the reason sent from here is
                // json error; a rejected token, for instance, yields state 0 with code 0.
                LoginManager.getInstance().reportLoginFailure(context, loginType, loginAccount, result);
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Code 0 only marks that the background step returned; the login outcome travels in
            // the result value.
            BaseResult<Short> result = new BaseResult<Short>();
            result.setCode(0);
            // Blocks on up to two network calls inside doAutoLogin.
            OneKeyConfig config = doAutoLogin(context, Long.parseLong(userId),
                    userToken);
            // The state is narrowed to short; the only values doAutoLogin produces are 0, 1 and
            // 4.
            result.setResult((short) config.getLoginState());
            return result;
        }

        protected View buildView(View view) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Called once per LoginTask result, before the task acts on the login state.
     */
    public interface LoginCallback {
        /**
         * On finished.
         */
        void onFinished();
    }

    /**
     * Start real name activity.
     */
    public static void startRealNameActivity(Context context, boolean isNormalLogin, String source) {
        // The page reads only an AccountTemp; none is known here, so the source is not passed on.
        ActivityRealName.startRealNameVerify(context, isNormalLogin, null);
    }

    /**
     * Start real name activity.
     */
    public static void startRealNameVerify(Context context, boolean isForceRealName,
            boolean isNormalLogin, String source, boolean needBindPhone,
            String loginAccount, String loginType) {
        // The page reads only an AccountTemp; the other arguments are not passed on.
        ActivityRealName.startRealNameVerify(context, isNormalLogin, null);
    }

    /**
     * Cache real name config.
     *
     * @param context the context
     * @param realNameConfig the real name config
     */
    public static void cacheRealNameConfig(Context context, RealNameConfig realNameConfig) {
        // Each value goes through its own edit and commit, so two synchronous disk writes happen
        // on the calling thread, and a reader between them can see the new tips with the old
        // status.
        Logger2.debug("cacheRealNameConfig", "thread:"
                + Thread.currentThread().getName() + "; realNameCOnfig=" + realNameConfig);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_real_name_configs", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("tips", realNameConfig.getRealNameTips()).commit();
        sharedPreferences.edit().putInt("status", realNameConfig.getRealNameStatus()).commit();
    }

    /**
     * Load real name config.
     *
     * @param context the context
     * @return the real name config
     */
    public static RealNameConfig loadRealNameConfig(Context context) {
        RealNameConfig config = new RealNameConfig();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_real_name_configs", Context.MODE_PRIVATE);
        // Without a cached config the status is 0 and the tips fall back to the default string
        // resource.
        config.setRealNameStatus(sharedPreferences.getInt("status",
                0));
        config.setRealNameTips(sharedPreferences.getString("tips",
                ResourceHelper.getPluginString(context, "lib_un_enforce_realname_default_tips")));
        return config;
    }

    public static String getRealNameTips(Context context) {
        // Reads tips from the lib_tips file, not the lib_real_name_configs file that
        // cacheRealNameConfig writes, so caching a config does not change this value.
        SharedPreferences sp = context.getSharedPreferences("lib_tips", Context.MODE_PRIVATE);
        return sp.getString("tips", ResourceHelper.getPluginString(context, "lib_un_enforce_realname_default_tips"));
    }

    /**
     * Save login temp info.
     *
     * @param context the context
     * @param authResult the auth result
     */
    public static void saveLoginTempInfo(Context context, PayOrder authResult) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        // The masked email, masked phone and oversea flag go in one commit into the same file as
        // the saved token.
        sharedPreferences.edit().putString("showEmail", authResult.getShowEmail())
                .putString("showPhone", authResult.getShowPhone())
                .putInt("isOversea", authResult.getIsOversea())
                .commit();
    }

    /**
     * Load login temp info.
     *
     * @param context the context
     * @return the login temp info
     */
    public static PayOrder loadLoginTempInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        PayOrder authResult = new PayOrder();
        authResult.setShowEmail(sharedPreferences.getString("showEmail", ""));
        authResult.setShowPhone(sharedPreferences.getString("showPhone", ""));
        // The flag is stored as an int and narrowed back to short; missing keys give empty strings
        // and 0.
        authResult.setIsOversea((short) sharedPreferences.getInt("isOversea", 0));
        return authResult;
    }

    public static boolean saveLoginToken(Context context, long userId, String token) {
        // A null token is rejected as well, though the message names only the context; the return
        // value is the commit result, false when the write failed.
        if (context == null || token == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        // The id is stored as its decimal string, so getLoginTempInfo hands it back as a string.
        return sharedPreferences.edit().putString("userId", String.valueOf(userId))
                .putString("token", token).commit();
    }

    public static LoginTempInfo getLoginTempInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        // Returns empty strings, never null, for a user id or token that was never saved or has
        // been cleared.
        return new LoginTempInfo(sharedPreferences.getString("userId", ""),
                sharedPreferences.getString("token", ""));
    }

    public static void clearLoginTempInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null !");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        // Clears the whole file, so the token, the masked contact fields and the account platform
        // all go together.
        sharedPreferences.edit().clear().commit();
    }

    public static void saveAccountPlatform(Context context, int platform) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("accountPlatform", platform).commit();
    }

    public static int getAccountPlatform(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "lib_loginTempInfo", Context.MODE_PRIVATE);
        // -10 comes back when no platform was saved; it is not among AccountManager's valid
        // platform codes, so isValidPlatform rejects it.
        return sharedPreferences.getInt("accountPlatform", -10);
    }

    /**
     * Start bind phone activity.
     *
     * @param context the context
     */
    public static void startBindPhoneActivity(Context context, boolean isNormalLogin) {
        Intent intent = ActivityContainer.createFragmentIntent(context,
                BindPhoneFragment2.class);
        // The fragment receives bind type 3, the login source key and the normal-login flag as
        // extras.
        intent.putExtra("extra_bind_phone_type", (short) 3);
        intent.putExtra("source", ResourceHelper.loginKey);
        intent.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(intent);
    }

    /**
     * Carries a saved user id and token across Parcel boundaries.
     */
    public static class LoginTempInfo implements Parcelable {

        /** The login token info. */
        public static final Creator<LoginTempInfo> CREATOR = new Creator<LoginTempInfo>() {

            @Override
            public LoginTempInfo createFromParcel(Parcel in) {
                return new LoginTempInfo(in);
            }

            @Override
            public LoginTempInfo[] newArray(int size) {
                return new LoginTempInfo[size];
            }
        };

        private String userId;

        private String token;

        public LoginTempInfo() {

        }

        /**
         * Instantiates a new login token info.
         *
         * @param userId the user id
         * @param token the token
         */
        public LoginTempInfo(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        /**
         * Instantiates a new login token info.
         *
         * @param in the in
         */
        public LoginTempInfo(Parcel in) {
            // Fields are read in the order writeToParcel writes them, user id then token; changing
            // one order without the other swaps the values.
            this.userId = in.readString();
            this.token = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.token);
        }

        public final String getUserId() {
            return userId;
        }

        public final String getToken() {
            return token;
        }

        @Override
        public String toString() {
            return "LoginTempInfo [ userId=" + userId + ", token=" + token + "]";
        }

    }

    /**
     * Maps the logged-in account's platform code to a type label: 1, 13, 2 and 3 each have their
     * own ResourceHelper field, and 0 splits on whether a phone is set. An unknown code, or
     * missing login info, sends the event with a null type.
     */
    public static void reportLoginSuccess(Context context, String way) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        String type = null;
        if (account != null) {
            short platform = account.getPlatform();
            switch (platform) {
                case 1:
                    type = ResourceHelper.qqPlatform;
                    break;
                case 13:
                    type = ResourceHelper.wechatPlatform;
                    break;
                case 2:
                    type = ResourceHelper.weiboPlatform;
                    break;
                case 3:
                    type = ResourceHelper.officialPlatform;
                    break;
                case 0:
                    if (!DisplayUtil.isEmpty(account.getPhone())) {
                        type = ResourceHelper.phonePlatform;
                    } else {
                        type = ResourceHelper.emailPlatform;
                    }
                    break;
                default:
                    Logger2.error(TAG ,  "platform ERROR is " + platform);
                    break;
            }
        }
        HashMap<String, String> map = ResourceHelper.currentUidMap(context);
        map.put("type",type);
        map.put(ResourceHelper.loginWayKey, way);
        DfgaManager.getInstance().reportEvent(context, "loginSuccessSDK", map);
    }

    public static void reportLoginFailure(Context context, String type, String way, BaseResult<?> result) {
        // The reason stays null when no result is given; code -1 maps to network error and every
        // other code to json error.
        String reason = null;
        if (result != null) {
            if (result.getCode() == -1) {
                reason = "network error";
            } else {
                reason = "json error";
            }
        }
        HashMap<String, String> map = ResourceHelper.currentUidMap(context);
        map.put("type", type);
        map.put(ResourceHelper.loginWayKey, way);
        map.put(ResourceHelper.errorKey, reason);
        DfgaManager.getInstance().reportEvent(context, "loginFailSDK", map);
    }

}
