/*
 * Runs once a login has produced an Account: it logs the account, shows the welcome toast, and
 * then passes the account to the listener registered on the BeforeLoginCheckManager singleton, if
 * there is one.
 */
package com.evdavan.sdk.util;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;

/**
 * Welcomes the account of a finished login (WelcomeToast) and hands it to the login listener.
 */
public class AccountNotifier {

    private static final String TAG = "AccountNotifier";

    /**
     * hasTip tells that the login already showed its own tip toast; the welcome shows either way.
     */
    public static void notifyAccount(Context context, Account account, boolean hasTip) {
        // account must be non-null, because its user id is read here before anything is shown.
        LogUtil.debug(TAG, "notifyAccount userId = " + account.getUserId() + ", hasTip = " + hasTip);
        WelcomeToast.showWelcome(context, account, hasTip);
        if (BeforeLoginCheckManager.getInstance().getListener() != null) {
            BeforeLoginCheckManager.getInstance().getListener().onAccountLoaded(account);
        }
    }
}
