/*
 * Keeps the signed-in account and account-related checks in one process-wide singleton.
 * updateCurrentAccount and deleteAccount write an account both to CorePlatform's in-memory current
 * account and to the AccountDBManager store, while getCurrentAccount reads back from the store, so
 * the two stay in step only through these writers. Two listener lists let screens register for
 * account changes and refresh requests, and notifyAccountChanged and notifyRefresh call them in
 * registration order. Static helpers check a nickname and an avatar file, mask contact data for
 * display and test platform codes, and ModifyNickTask sends a nickname change to the server and
 * mirrors it locally on success.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.util.ArrayUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private static final String TAG = "AccountManager";
    /**
     * Platform codes accepted by isValidPlatform; order does not matter because only membership is
     * tested.
     */
    private static final int[] validPlatforms = {
        -1,
        0,
        1,
        2,
        13,
        93,
        19
    };

    /**
     * Both lists are plain ArrayLists walked directly by the notify methods, so a listener must
     * not add or remove listeners from inside its callback, or the iterator throws
     * ConcurrentModificationException.
     */
    private List<AccountListener> accountListeners = new ArrayList<AccountListener>();
    private List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

    private AccountManager() {}

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Marks the account as the current login (flag 1), publishes it in memory first and then
     * persists it; the boolean from the database update is not acted on, only reported with the
     * account's uid fields under the monitorUpdateCurrentAccount event.
     */
    public void updateCurrentAccount(Context context, Account account) {
        boolean updateResult;
        account.setIsCurrentLoginAccount((short) 1);
        CorePlatform.getInstance().setCurrentAccount(account);
        updateResult = AccountDBManager.getInstance(context).updateAccount(account);

        HashMap<String, String> dfgaMap= ReportParams.buildAccountUidParams(account);
        dfgaMap.put("result", String.valueOf(updateResult));
        DfgaManager.getInstance().reportEvent2(context, "monitorUpdateCurrentAccount", dfgaMap);
    }

    /**
     * Logs an account out without removing its row: the token is blanked on the caller's own
     * object, which replaces the current account only when the user ids match, and the store then
     * marks it logged out. A null account is ignored.
     */
    public void deleteAccount(Context context, Account account) {
        if (account != null) {
            account.setToken("");
            Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
            if (currentAccount != null && account.getUserId() == currentAccount.getUserId()) {
                CorePlatform.getInstance().setCurrentAccount(account);
            }
            AccountDBManager.getInstance(context).setAccountLogout(account);
        }
    }

    /**
     * Removal does nothing for null or unregistered listeners.
     */
    public void removeAccountListener(AccountListener listener) {
        if (listener != null && accountListeners.contains(listener)) {
            accountListeners.remove(listener);
        }
    }

    /**
     * Unlike deleteAccount, this removes the stored row for the id outright and leaves the
     * in-memory current account untouched.
     */
    public void deleteAccountById(Context context, long userId) {
        AccountDBManager.getInstance(context).deleteAccount(userId);
    }

    /**
     * Reads the last-login account from the store rather than CorePlatform's in-memory copy, so it
     * reflects only what has been persisted.
     */
    public Account getCurrentAccount(Context context) {
        return AccountDBManager.getInstance(context).getLastLoginAccount();
    }

    public void notifyAccountChanged(Account account) {
        for(AccountListener accountListener: accountListeners) {
            accountListener.onAccountChanged(account);
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per
     * notification.
     */
    public void addAccountListener(AccountListener listener) {
        if (listener != null && !accountListeners.contains(listener)) {
            accountListeners.add(listener);
        }
    }

    public void removeRefreshListener(RefreshListener listener) {
        if (listener != null && refreshListeners.contains(listener)) {
            refreshListeners.remove(listener);
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void notifyRefresh() {
        for(RefreshListener refreshListener: refreshListeners) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Shows a toast and returns false for the first rule broken, in this order: empty, equal to
     * the old nickname, or outside 4 to 16 GBK bytes.
     */
    public static boolean checkNickname(Context context, String nickname, String oldNickname) {
        if(StringUtils.isEmptyOrNull(nickname)) {
            ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_tips_nickname_not_empty"));
            return false;
        }
        // 判断是否与原昵称相同
        if (nickname.equals(oldNickname)) {
            ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_tips_nickname_duplicate"));
            return false;
        } else {
            try {
                // Length is counted in GBK bytes, where ASCII characters take one byte and Chinese
                // characters two: "abc" is 3 bytes and rejected, "abcd" is 4 and accepted, and
                // eight Chinese characters reach the 16-byte limit. If GBK is unavailable the
                // exception is printed and the nickname passes.
                if (nickname.getBytes("GBK").length < 4 || nickname.getBytes("GBK").length > 16) {
                    ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_modify_nick_error"));
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns false for an empty path or an existing file over 1048576 bytes (1024 × 1024); a path
     * whose file does not exist is only logged and returns true, as does an existing file at or
     * under the limit.
     */
    public static boolean checkAvatarFile(String avatarPath) {
        if (StringUtils.isEmptyOrNull(avatarPath)) {
            LogUtil.warn(TAG, "avatarPath is null");
            return false;
        } else {
            File file = new File(avatarPath);
            if (file.exists()) {
                LogUtil.info(TAG, "avatar file length is " + file.length());
                if (file.length() > 1048576L) {
                    return false;
                }
            } else {
                LogUtil.warn(TAG, "avatar file not exists");
                return true;
            }
        }
        return true;
    }

    /**
     * Builds a copy for showing on screen, so the stored account keeps its full data: email is
     * blanked, and phone and contact info are cut to their last four characters.
     */
    public static Account copyAccountForDisplay(Account account) {
        if (account == null) {
            return null;
        }
        Account acc = Account.newAccount(account);
        acc.setEmail("");
        // 只保留后四位
        if (!StringUtils.isEmptyOrNull(acc.getPhone())) {
            String phone = acc.getPhone();
            // Values of four characters or fewer are kept whole; for example "5550001234" becomes
            // "1234", while "123" stays "123".
            if (phone.length() > 4) {
                acc.setPhone(phone.substring(phone.length() - 4));
            }
        }

        if (!StringUtils.isEmptyOrNull(acc.getShowContactInfo())) {
            String phone = acc.getShowContactInfo();
            if (phone.length() > 4) {
                acc.setShowContactInfo(phone.substring(phone.length() - 4));
            }
        }

        // Runs after both trims, so an account with no phone shows the already-trimmed contact
        // value in its phone field.
        if (StringUtils.isEmptyOrNull(acc.getPhone()) && !StringUtils.isEmptyOrNull(acc.getShowContactInfo())) {
            acc.setPhone(acc.getShowContactInfo());
        }
        return acc;
    }

    public interface AccountListener {
        void onAccountChanged(Account account);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * True only when the code is one of validPlatforms.
     */
    public static boolean isValidPlatform(int platform) {
        return !ArrayUtils.contains(validPlatforms, platform) ? false : true;
    }

    /** 修改昵称API */
    public static final class ModifyNickTask extends ProgressTask {

        /** The nick. */
        private String nick;

        /** The account. */
        private Account account;

        /** The context. */
        private Context context;

        /** The listener. */
        private EvdavanPlatform.OnAccountListener listener;

        /**
         * Instantiates a new nick modify task.
         *
         * @param context the context
         * @param nick the nick
         * @param account the account
         * @param listener the listener
         */
        public ModifyNickTask(Context context, String nick, Account account,
                EvdavanPlatform.OnAccountListener listener) {
            super(context, "正在修改昵称...");
            this.context = context;
            this.nick = nick;
            this.account = account;
            this.listener = listener;
            // With no account there is nothing to send, so the task cancels itself before it
            // starts.
            if (account == null) {
                this.cancel(true);
            }
        }

        @Override
        protected final void onSuccess(BaseResult<?> result) {
            WelcomeToast.showToast(context, "昵称修改成功！");
            // The stored nickname is updated by user id before the in-memory account and the
            // current account are refreshed.
            AccountDBManager.getInstance(context).updateNickName(account.getUserId(), nick);
            if (account != null) {
                account.setNick(nick);
                CorePlatform.getInstance().setCurrentAccount(account);
                AccountManager.getInstance().copyAccountForDisplay(account);
                // Callback actions used by this task: 0 for success, 1 for failure (also sent by
                // onFailure), 2 for cancel (sent by onCancel).
                callListener(0);
            } else {
                callListener(1);
            }
        }

        /**
         * Call listener.
         *
         * @param action the action
         */
        private void callListener(int action) {
            if (listener != null) {
                listener.onCallBack(action);
            }
        }

        @Override
        protected final void onFailure(BaseResult<?> result) {
            callListener(1);
        }

        @Override
        protected final Object doInBackground(Object[] arg0) {
            ApiClient client = new ApiClient(context);
            // The request is authorized with the account's own token, and its return value is the
            // task's result.
            return client.updateNickname(account, nick, account.getToken());
        }

        @Override
        protected final void onCancel() {
            callListener(2);
        }

        protected View buildView(View view) {
            throw new AbstractMethodError();
        }
    }
}
