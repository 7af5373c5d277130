/*
 * Shows the most recent saved account for one-tap login, with a popup list of all saved accounts
 * plus a final "new account" entry, and sends the user on to other login pages. initData picks the
 * starting account. createContentView injects the views and wires the listeners. onResume loads
 * the accounts from the database into the shared accounts list, which both the popup adapter and
 * the item-click handler index. Tapping login checks the stored token with CheckTokenTask and, on
 * failure, reopens the login flow that matches the account's platform. Deleting an account from
 * the popup updates the database, the list and the selection, and marks the list for reload.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.login.third.ThirdLoginCallback;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.ui.ActivityStack;

import java.util.List;

/**
 * 帐号快速登录页面
 */
public class AccountSelectFragment extends BaseLoginPage {

    @ResourceId(str_ID = "login_logo")
    private View loginLogo;

    @ResourceId(str_ID = "login_close")
    private View loginClose;

    @ResourceId(str_ID = "lib_selected_account_layout")
    private View selectedAccountLayout;

    @ResourceId(str_ID = "lib_platform_tip")
    private ImageView platformTip;

    @ResourceId(str_ID = "lib_name")
    private TextView nameText;

    @ResourceId(str_ID = "lib_login_nickname")
    private TextView nicknameText;

    @ResourceId(str_ID = "lib_last_login_time")
    private TextView lastLoginTimeText;

    @ResourceId(str_ID = "lib_popup_window_anchor")
    private View popupAnchor;

    @ResourceId(str_ID = "lib_login_layout")
    private View loginLayout;

    @ResourceId(str_ID = "lib_other_login_method_layout")
    private View otherLoginMethodLayout;

    /**
     * Created once in showAccountList and bound to the popup; later loads only hand it the
     * refilled list.
     */
    private AccountAdapter accountAdapter;

    /**
     * Same list instance that the adapter and the popup click handler index; after a load its last
     * element is the create-new entry, so its size is the saved-account count plus one.
     */
    private List<Account> accounts;

    /**
     * 当前选中的帐号信息
     */
    private Account selectedAccount;

    /**
     * 快捷登录列表是否显示
     */
    private boolean fastLoginListShown;

    /**
     * 帐号列表弹窗
     */
    protected HiddenPopupMenu popupWindow;

    /**
     * Starts true so the first onResume loads accounts. It is set false after a successful load
     * and back to true after a deletion, so returning to this page reloads the list.
     */
    private boolean needsRefresh = true;


    private static final String TAG = "com.evdavan.sdk.ui.login.p";

    @Override
    protected void initData() {
        super.initData();
        setTitleVisible(false);
        setFragmentFlag(3);
        popupWindow = new HiddenPopupMenu(context);
        // May be null when nothing is stored; showAccountInfo then shows the select-account
        // prompt.
        selectedAccount = CorePlatform.getInstance().getLatestAccount(context);
        fastLoginListShown = false;
    }

    @Override
    protected View createContentView(View pv) {
        View root = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_select_account"), null);
        // bindClickListeners dereferences the annotated view fields, so it runs only after
        // injection has filled them.
        ViewInjector.injectWithMode(this, root, 2);
        bindClickListeners();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips reloading on each resume unless this is the first load or an account was deleted
        // since.
        if (!needsRefresh) {
            return;
        }

        List<Account> accountList = AccountDBManager.getInstance(context).
                getAccountList();
        // A null result leaves the list and the flag untouched, so the load is tried again on the
        // next resume.
        if (accountList != null) {
            if (accounts == null) {
                accounts = accountList;
            } else {
                // Refilling the existing list rather than replacing it keeps the adapter and the
                // click handler pointing at the same data.
                accounts.clear();
                accounts.addAll(accountList);
            }

            // 添加一个“新帐号”的条目
            Account a = new Account();
            a.setIsCreateNew(true);
            // Appended last, so it is always the final row; e.g. two saved accounts give a
            // three-entry list whose index 2 opens phone login.
            accounts.add(a);

            showAccountList();
            needsRefresh = false;
        }
    }

    private void bindClickListeners() {
        DfgaManager.getInstance().sendEvent(context, 1, "openFastLoginView", CommonUtils.buildEmptyUidParams());
        // Shows the account chosen in initData, or the select prompt when it is null.
        onSelectedAccountConfirmed();
        setupPopupWindow();
        setupDebugTrigger(loginLogo);
        loginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation is reported to the platform before the login activities are
                // finished.
                CorePlatform.getInstance().onLoginCancelled();
                ActivityStack.getInstance().finishLoginActivities();
            }
        });
        selectedAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag only decides whether the open event is sent: the event fires on taps
                // made while it is false. updatePopupSize does the actual showing or hiding.
                if (fastLoginListShown) {
                    fastLoginListShown = false;
                } else {
                    DfgaManager.getInstance().sendEvent(context, 1, "openFastLoginListView", CommonUtils.buildEmptyUidParams());
                    fastLoginListShown = true;
                }
                updatePopupSize();
            }
        });
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithSelectedAccount();
            }
        });
        otherLoginMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickFastOtherLoginButton", CommonUtils.buildEmptyUidParams());
                // When fast login is allowed, one-click login runs first and the phone login page
                // opens only from its onFinish callback; otherwise the phone page opens at once.
                // Both paths use request code 1.
                boolean showFastLogin = SdkConfig.getInstance().isFastLoginAllowed(context);
                LogUtil.info(TAG, "restore: showFastLogin = " + showFastLogin);
                if (showFastLogin) {
                    // The host activity is cast to LoginManager2.Checker to decide the translucent
                    // mode passed to one-click login.
                    boolean translucent = ((LoginManager2.Checker) getActivity()).check();
                    LoginManager2.getInstance().startOneClickLogin(activity, translucent, 2, new ThirdLoginCallback() {
                        @Override
                        public void onFinish() {
                            Bundle args = null;
                            // The translucent flag is forwarded only when it is set, so in the
                            // normal case the phone page gets null arguments.
                            if (translucentLogin) {
                                args = new Bundle();
                                args.putBoolean("login_translucent", translucentLogin);
                            }
                            startFragmentForResult(PhoneLoginFragment.class, args, 1);
                        }
                    });
                } else {
                    Bundle args = null;
                    if (translucentLogin) {
                        args = new Bundle();
                        args.putBoolean("login_translucent", translucentLogin);
                    }
                    startFragmentForResult(PhoneLoginFragment.class, args, 1);
                }
            }
        });
    }

    private void setupPopupWindow() {
        popupWindow.setListLayout(getLayoutResId("lib_listview_select_account"));
        popupWindow.setBackgroundResource(getDrawableId("evdavan_account_manage_bg"));

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (accounts == null) {
                    return;
                }
                // Positions match indexes in accounts because the same list backs the adapter;
                // picking the last row selects the create-new entry and opens phone login.
                selectedAccount = accounts.get(position);
                onSelectedAccountConfirmed();
                popupWindow.dismissIfShowing();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the height on every dismiss, so a fixed height set for a long list does
                // not carry over to a later open where the list is shorter and updatePopupSize
                // leaves the height alone.
                popupWindow.setPopupHeight(0);
            }
        });
    }

    private void loginWithSelectedAccount() {
        DfgaManager.getInstance().reportEvent(context, "clickFastLoginButton", CommonUtils.buildEmptyUidParams());
        // Without a selection only a toast is shown; without network the tap is silently ignored.
        if (selectedAccount == null) {
            ToastUtils.showLongToast(context, getStringByName("lib_select_account"));
            return;
        }

        if (!NetworkUtil2.getNetworkInfo(context).isAvailable()) {
            return;
        }

        // Checks the selected account's stored user id and token; the listener below decides where
        // to go for each outcome.
        CheckTokenTask task = new CheckTokenTask(context, selectedAccount.getUserId(),
                selectedAccount.getToken(), true, true, new CheckTokenTask.CheckTokenListener() {
            @Override
            public void onNeedLogin() {
                LoginManager2.getInstance().reportLogin(context, CommonUtils.TOKEN_KEY);
                onTipAndReturn(CommonUtils.TOKEN_KEY);
            }

            @Override
            public void onFail2(BaseResult2<PrivacyAccount> result) {
                // Any server message is toasted first, whatever the code.
                if (!StringUtils.isEmptyOrNull(result.getMessage())) {
                    ToastUtils.showLongToast(context, result.getMessage());
                }

                // Code 9 skips failure reporting and platform routing and goes straight to phone
                // login with login_go_back set; every other code is reported and rerouted.
                if (result.getCode() != 9) {
                    LoginManager2.getInstance().reportLoginFailureResult(context, ReportParams.getAccountPlatformKey(selectedAccount), CommonUtils.TOKEN_KEY, result);
                    // Rerouting needs a live activity, so nothing opens once the fragment is
                    // detached.
                    if (getActivity() != null) {
                        // The host is cast to ActivityStartAccount to read its check flag, which
                        // is forwarded only to the local and email login pages.
                        boolean checked = ((ActivityStartAccount) getActivity()).check();
                        // 按上次登录的平台重新进入对应的登录方式
                        if (selectedAccount.getPlatform() == -1) {
                            ToastUtils.showLongToast(context, getStringByName("lib_login_failed"));
                        } else if (selectedAccount.getPlatform() == 1) {
                            startLogin((short) 1);
                        } else if (selectedAccount.getPlatform() == 2) {
                            startLogin((short) 2);
                        } else if (selectedAccount.getPlatform() == 13) {
                            startLogin((short) 13);
                        } else if (selectedAccount.getPlatform() == 19) {
                            startLogin((short) 19);
                        } else if (selectedAccount.getPlatform() == 3) {
                            // Platform 3 opens the native account login page with platform value
                            // 93 rather than 3.
                            ActivityLogin.startWithPlatform(context, NativeAccountLoginFragment.class, (short) 93);
                        } else {
                            // Any other platform falls back to the stored credential: the phone
                            // number when present, else the username for the email page.
                            if (!StringUtils.isEmptyOrNull(selectedAccount.getPhone())) {
                                ActivityLogin.startWithAccount(context, LocalLoginFragment.class, selectedAccount.getPlatform(), selectedAccount.getPhone(), checked);
                            } else {
                                ActivityLogin.startWithAccount(context, EvdavanEmailLoginFragment.class, selectedAccount.getPlatform(), selectedAccount.getUserName(), checked);
                            }
                        }
                    }
                } else {
                    Bundle args = new Bundle();
                    args.putBoolean("login_go_back", true);
                    startFragment(PhoneLoginFragment.class, args);
                }
            }

            private void onTipAndReturn(String platform) {
                // While the fragment is attached, the stored account is removed in both Checker
                // branches.
                LoginManager2.getInstance().reportLogin(context, platform);
                if (getActivity() != null) {
                    if (((LoginManager2.Checker) getActivity()).check()) {
                        LoginManager2.getInstance().removeAccount(context);
                        return;
                    }
                    LoginManager2.getInstance().removeAccount(context);
                }
            }
        });

        // The bind-page flag is set only when the host implements Checker.
        if (getActivity() instanceof LoginManager2.Checker) {
            task.setShowBindPage(((LoginManager2.Checker) getActivity()).check());
        }
        // Runs with no parameters; the outcome arrives through the listener.
        task.execute(new Integer[0]);
    }

    private void onSelectedAccountConfirmed() {
        // The create-new row starts a fresh phone login instead of showing its empty data; null
        // and real accounts go to showAccountInfo.
        if (selectedAccount != null && selectedAccount.isCreateNew()) {
            // 用户点击选择了“新帐号”
            DfgaManager.getInstance().sendEvent(context, 1, "clickNewLoginButton", CommonUtils.buildEmptyUidParams());
            startFragment(PhoneLoginFragment.class, null);

        } else {
            showAccountInfo(selectedAccount);
        }
    }

    /**
     * 根据帐号数量设置弹窗尺寸，并切换弹窗的显示
     */
    private void updatePopupSize() {
        // 没有帐号时不调节
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        // Width matches the selected-account row; the dp offset is zero.
        popupWindow.setPopupWidth(selectedAccountLayout.getWidth()
                + DisplayUtil.dpToPx(context, 0));
        // Visible row count is 4 in portrait and 3 for any other orientation.
        int height = 3;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = 4;
        }

        int popupHeight = ResourceUtil.getDimenPx(context, "evdavan_item_account_info_height") * height;
        // A fixed height is set only when the list has at least that many rows. E.g. in portrait,
        // 5 entries give 4 item heights, while 3 entries leave the height as the dismiss listener
        // last set it.
        if (accounts != null && accounts.size() >= height) {
            popupWindow.setPopupHeight(popupHeight);
        }
        popupWindow.toggleCentered(popupAnchor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismissed on a configuration change because its width and row count were computed for
        // the old layout.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismissIfShowing();
        }
    }

    private void showAccountList() {
        // The adapter and its delete listener are built once; later loads only pass the refilled
        // list.
        if (accountAdapter == null) {
            accountAdapter = new AccountAdapter(context, accounts);
            accountAdapter.setOnAccountDeleteListener(new AccountAdapter.OnAccountDeleteListener() {
                @Override
                public void onAccountDelete(final Account account) {
                    // Repeated fast taps on delete are ignored, so only one confirmation opens.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // The message puts the account's display name between two string resources.
                    showConfirmDialog2(getStringByName("lib_AccountAdapter_dialog_alert1")
                            + AccountDisplayUtil.getDisplayName(account)
                            + getStringByName("lib_AccountAdapter_dialog_alert2"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DfgaManager.getInstance().sendEvent(context, 1, "deleteAccount", CommonUtils.buildEmptyUidParams());
                            Account a = appManager.getCurrentAccount(context);
                            // Accounts are matched by user id; if the deleted one is the
                            // platform's current account, the platform refreshes its account
                            // first.
                            if (a != null && a.getUserId() == account.getUserId()) {
                                CorePlatform.getInstance().refreshAccount(context);
                            }
                            // Removes the account from the database, then from the in-memory list,
                            // before onAccountDeleted recomputes the selection and popup size from
                            // the shortened list.
                            AccountDBManager.getInstance(context).deleteAccount(account.getUserId());
                            accounts.remove(account);
                            accountAdapter.notifyDataSetChanged();
                            onAccountDeleted(account);
                            // Forces the next onResume to reload from the database.
                            needsRefresh = true;
                        }
                    });
                }
            });
            popupWindow.setAdapter(accountAdapter);
        } else {
            accountAdapter.setAccounts(accounts);
        }
    }

    private void showAccountInfo(Account account) {
        if (account != null) {
            platformTip.setImageResource(AccountDisplayUtil.getPlatformIconRes(context, account));
            nameText.setText(AccountDisplayUtil.getDisplayName(account));
            String nickname = AccountDisplayUtil.getNickname(account);
            // A null nickname hides its view; an empty one still shows.
            if (nickname != null) {
                nicknameText.setVisibility(View.VISIBLE);
                nicknameText.setText(nickname);
            } else {
                nicknameText.setVisibility(View.GONE);
            }
            lastLoginTimeText.setText(AccountDisplayUtil.getLastLoginTime(account));
        } else {
            // With no account, the name view shows the select-account prompt and the last-login
            // view is hidden.
            nameText.setText(getStringByName("lib_select_account"));
            lastLoginTimeText.setVisibility(View.GONE);
        }
    }

    private void onAccountDeleted(Account account) {
        // The selection moves to the first remaining entry only when the deleted account was the
        // selected one; since the create-new entry is last, that is the first real account if one
        // is left.
        if (selectedAccount != null && selectedAccount.getUserId() == account.getUserId()) {
            if (!accounts.isEmpty()) {
                selectedAccount = accounts.get(0);
                showAccountInfo(selectedAccount);
            }
        }
        updatePopupSize();
        if (!popupWindow.isShowing()) {
            updatePopupSize();
        }
        // With no list, or only the create-new entry left, the popup closes and phone login opens
        // with login_go_back set.
        if (accounts == null || accounts.size() == 1) {  // 1 => 新增账号的条目
            popupWindow.dismissIfShowing();
            Bundle args = new Bundle();
            args.putBoolean("login_go_back", true);
            startFragment(PhoneLoginFragment.class, args);
        }
    }

    @Override
    protected void showConfirmDialog2(String message, View.OnClickListener confirm) {
        // Uses the LibDialog style; the cancel button has an empty handler, and the built dialog
        // is stored in the inherited dialog field.
        final BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(context, getStyleResId("LibDialog"));
        builder.setMessage(message);
        builder.setPositiveButton(getStringByName("lib_dialog_confirm"), confirm);
        builder.setNegativeButton(getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog = builder.build();
        // Translucent window flags are applied before the dialog is shown.
        DisplayUtil.setTranslucentFlags(dialog.getWindow());
        dialog.show();
    }
}
