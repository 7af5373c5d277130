/*
 * Starts or switches accounts, choosing between an account list, a one-click login attempt and the
 * phone login screen, then hosts the chosen fragment. startAccountOrLogin checks the saved
 * accounts in AccountDBManager; with none it goes through restoreAccount, otherwise it opens
 * AccountSelectFragment. Each starter passes the fragment class and an optional bundle in the
 * Intent, which readIntent reads and loadFragment applies. check() returns the login mode, and
 * onActivityResult passes results on to the current fragment.
 */
package com.evdavan.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.ui.login.third.ThirdLoginCallback;
import com.evdavan.sdk.util.LogUtil;
import com.brimemex.support.skin.annotation.Skinnable;

import java.util.List;

@Skinnable
public class ActivityStartAccount extends BaseActivity2 implements LoginManager2.Checker {
    private static final String TAG = "ActivityStartAccount";

    /**
     * Protected so subclasses such as ActivityFastStartAccount build Intents with the same bundle
     * key.
     */
    protected static final String KEY_BUNDLE_KEY = "KEY_BUNDLE";

    public static void start(Context context, Class<? extends Fragment> clz) {
        Intent intent = new Intent(context, ActivityStartAccount.class);
        intent.putExtra("fragmentClazz", clz);
        context.startActivity(intent);
    }

    private boolean isNormalLogin = true;

    private Bundle extraBundle = null;

    public static void startAccountOrLogin(Context context, boolean isNormalLogin, boolean translucent) {

        // Only normal login clears the activity stack; the other mode keeps open screens
        // underneath.
        if (isNormalLogin) {
            ActivityStack.getInstance().finishAllActivities();
        }

        List<Account>  dbAccounts =  AccountDBManager.getInstance(context).getAccountList();
        // A null result and an empty list both count as no saved accounts, so a device with none
        // goes to restoreAccount.
        if (dbAccounts == null || dbAccounts.size() == 0) {
            // 没有已保存的账号时进入恢复流程
             restoreAccount(context, isNormalLogin, translucent);
        } else {
            startWithTranslucent(context, isNormalLogin,translucent);
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        mFragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        isNormalLogin = intent.getBooleanExtra("is_normal_login",true);
        LogUtil.info(TAG, "ActivityStartAccount mIsNormalLogin: " + isNormalLogin);
        // Null when the starter added no bundle, as with startWithTranslucent and translucent
        // false; switchFragment then receives null.
        extraBundle = intent.getBundleExtra(KEY_BUNDLE_KEY);
    }

    @Override
    protected void loadFragment() {
        switchFragment(mFragmentClass, extraBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A success is copied to this activity's own result so its caller sees RESULT_OK, while
        // every result, success or not, goes on to the current fragment.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始帐号启动器
     */
    public static void startWithDefaults(Context context, boolean isNormalLogin) {
        startAccountOrLogin(context, isNormalLogin, false);
    }

    public static void startFragment(Context context, Class<? extends Fragment> clz) {
        // Unlike start, this clears the activity stack and adds NEW_TASK, so it can be called with
        // a non-Activity context.
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = new Intent(context, ActivityStartAccount.class);
        intent.putExtra("fragmentClazz", clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 允许快捷登录时先尝试一键登录，结束后再打开验证码登录页
     */
    public static void restoreAccount(Context activity, boolean isNormalLogin, boolean translucent) {
        // One-click login is tried only when it is allowed and the context is an Activity, as
        // startOneClickLogin takes one; otherwise phone login opens at once.
        boolean showFastLogin = SdkConfig.getInstance().isFastLoginAllowed(activity);
        LogUtil.info(TAG, "restore: showFastLogin = " + showFastLogin);
        if (activity instanceof Activity && showFastLogin) {
            final Context context = activity;
            LoginManager2.getInstance().startOneClickLogin((Activity) activity, isNormalLogin, 0, new ThirdLoginCallback(){
                @Override
                public void onFinish() {
                    // goBack is true on both paths; here the phone login opens once the one-click
                    // flow reports it has finished.
                    startWithOptions(context, isNormalLogin, translucent, true);
                }

            });
        } else {
            startWithOptions(activity, isNormalLogin, translucent, true);
        }
    }

    /**
     * 切换账号启动器
     */
    public static void startWithTranslucent(Context context, boolean isNormalLogin, boolean translucent) {
        Intent intent = new Intent(context, ActivityStartAccount.class);
        Bundle bundle = null;
        // The bundle, and so the KEY_BUNDLE extra, exists only for translucent launches.
        if (translucent) {
            bundle = new Bundle();
            bundle.putBoolean("login_translucent", true);
        }

        if (bundle != null) {
            intent.putExtra(KEY_BUNDLE_KEY, bundle);
        }
        intent.putExtra("fragmentClazz", AccountSelectFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithOptions(Context context, boolean isNormalLogin, boolean translucent, boolean goBack) {
        // No source is given, so source_type is stored as null.
        startWithSource(context, isNormalLogin, translucent, goBack, null);
    }

    /**
     * Always opens PhoneLoginFragment in a new task; goBack and source go into the fragment
     * bundle, translucency only when true.
     */
    public static void startWithSource(Context context, boolean isNormalLogin, boolean translucent, boolean goBack, String source) {
        Intent intent = new Intent(context, ActivityStartAccount.class);
        Bundle bundle = new Bundle();
        if (translucent) {
            bundle.putBoolean("login_translucent", true);
        }
        bundle.putBoolean("login_go_back", goBack);
        bundle.putString("source_type", source);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.putExtra("fragmentClazz", PhoneLoginFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean check() {
        return isNormalLogin;
    }
}
