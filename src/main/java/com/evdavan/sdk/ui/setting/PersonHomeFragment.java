/*
 * Shows the signed-in user's account center: masked phone or email, nickname, UID, avatar, a grid
 * menu of account actions and a version label. initData registers the fragment as an account
 * listener, reads the current account and builds the menu once. createContentView then inflates
 * and injects the views, binds them and wires the click handlers. The account, the online-device
 * list and the menu items are fields shared by the view setup, the asynchronous request callbacks
 * and the menu taps. Account changes pushed through onAccountChanged rebind the header and the
 * help item's badge until onDetach unregisters the listener.
 */
package com.evdavan.sdk.ui.setting;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.ActivitySdkManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoTask;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.ClickCounter;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonHomeFragment extends BaseFragment implements AccountManager.AccountListener {

    private static final String TAG24 = "PersonHomeFragment";

    @ResourceId(str_ID = "lib_account_avatar")
    private CircleImageView avatarView;
    @ResourceId(str_ID = "lib_account")
    private TextView accountText;
    @ResourceId(str_ID = "lib_account_nick")
    private TextView nickText;
    @ResourceId(str_ID = "lib_account_uid")
    private TextView uidText;
    @ResourceId(str_ID = "lib_account_avatar_gm")
    private View gmBadgeView;
    @ResourceId(str_ID = "lib_account_uid_copy")
    private ImageView copyUidButton;
    @ResourceId(str_ID = "lib_change_account")
    private Button changeAccountButton;
    @ResourceId(str_ID = "lib_menu_list")
    private GridView menuGrid;
    @ResourceId(str_ID = "lib_tv_sdk_version")
    private TextView versionText;
    @ResourceId(str_ID = "lib_log_general")
    private ImageView logView;
    /**
     * Set in initData and replaced when the account-info fetch succeeds; the menu handlers and the
     * privacy request read whatever value it holds at tap time.
     */
    private Account account;

    /**
     * Built once in initData, so the menu reflects the account state at that moment and is not
     * rebuilt on later account changes.
     */
    private List<MenuItem> menuItems;
    private MenuAdapter menuAdapter;
    private ScrollView scrollView;
    /**
     * Starts empty and is replaced when the online-device request succeeds, so opening the device
     * page before that response passes an empty list.
     */
    private ArrayList<OnlineDevice> onlineDevices = new ArrayList<>();
    private final ClickCounter requestThrottle = new ClickCounter(10, 10000L);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view is a ScrollView, so after a rotation or other configuration change the page is
        // moved back to its top.
        scrollToTop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.debug(TAG24, "onDetach");
        // Pairs with the addAccountListener call in initData so the manager stops calling back
        // into a detached fragment.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    protected void initData() {
        LogUtil.debug(TAG24, "onInitData");
        // The account and menu are read here, before createContentView runs, because
        // createContentView and initViews use both.
        setViewCreated(false);
        AccountManager.getInstance().addAccountListener(this);
        account = appManager.getCurrentAccount(context);
        menuItems = buildMenuItems();
    }

    private void refreshAccount() {
        // The header is bound right away from the cached account; the network fetch below only
        // updates the field and does not rebind the views.
        refreshAccountViews(account);
        if (account != null) {
            AccountInfoTask.fetchAccountInfo(context, account.getUserId(),
                    account.getToken(), new ResponseListener<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            // Stores the fresh account for later menu actions and the privacy
                            // request without repainting the header.
                            PersonHomeFragment.this.account = account;
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LogUtil.warn(TAG24, "onFail: " + code + msg);
                        }
                    });
            // Skipped when logged out, so onlineDevices stays as it was.
            loadOnlineDevices(account);
        }
        String pkgVersion = "4.350.0";
        versionText.setText(pkgVersion);
    }

    @Override
    protected void onViewCreated() {
        // The badge is only ever made visible here; for non-GM or null accounts it keeps the
        // visibility set in the layout.
        if (account != null && account.isGMAccount()) {
            gmBadgeView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAccountViews(Account account) {
        bindAccountInfo(accountText, nickText, uidText, account);
        loadAvatar(account);
    }

    private void loadOnlineDevices(final Account account) {
        // The worker runs the fetch and the callback receives its result; the result is cast
        // unchecked to a device list, and the device menu hands that list on.
        ApiRequest request = new ApiRequest.Builder().withCallback(new RequestDispatcher.EmptyResponseCallback() {
            @Override
            public void onSuccess(BaseResult2 data) {
                super.onSuccess(data);
                // Replaces the shared list reference rather than filling it, so a Bundle built
                // earlier keeps the old list.
                onlineDevices = (ArrayList<OnlineDevice>) data.getResult();
            }
        }).withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2 getResult() {
                return new EvdavanApiClient(context).fetchAllOnlineDevices(account);
            }
        }).build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    private void loadAvatar(Account account) {
        if (account != null && !TextUtils.isEmpty(account.getAvatar())) {
            ImageLoader.getInstance(getActivity()).loadHead(avatarView, account.getAvatar());
        }
    }

    private void requestPrivacyAgreement() {
        // Reports the user's consent and, on success, marks the account as agreed (privacy flag 0)
        // in the app manager and the account manager, then notifies listeners.
        ApiRequest request = new ApiRequest.Builder().withCallback(new RequestDispatcher.EmptyResponseCallback() {
            @Override
            public void onSuccess(BaseResult2 data) {
                super.onSuccess(data);
                account.setPrivacyAgreement(0);
                appManager.setCurrentAccount(account);
                AccountManager.getInstance().updateCurrentAccount(context, account);
                // This fragment is itself a listener, so onAccountChanged runs with the updated
                // account and clears the badge on the help item, since its flag is now 0.
                AccountManager.getInstance().notifyAccountChanged(account);
            }
        }).withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2 getResult() {
                OpenApiDownloader downloader = new OpenApiDownloader(context);
                // Uses the account captured at send time; the caller only sends this when the
                // account is non-null.
                return downloader.reportSource(account.getUserId(), account.getToken(), 2);
            }
        }).build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    private void openPage(String url) {
        Activity activity = this.activity;
        activity.startActivity(ActivityContainer.createWebViewIntent(activity, url));
    }

    @Override
    protected void applyTitle(boolean shouldShowBack) {
        // The incoming flag is ignored and true is always passed to the base class.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_account_center"));
        titleLayout.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar's close action finishes the hosting activity rather than just this
                // fragment.
                finishActivity2();
            }
        });
    }

    @Override
    protected View createContentView(View rootView) {
        LogUtil.debug(TAG24, "onInitView");
        View view = activity.getLayoutInflater()
                .inflate(getLayoutResId("lib_fragment_person_home"), null);
        ViewInjector.inject(this, view);
        // The cast requires the layout's root element to be a ScrollView; any other root type
        // would throw ClassCastException here.
        this.scrollView = (ScrollView) view;
        // Runs after injection because refreshAccount writes into the injected text views and
        // versionText.
        refreshAccount();
        // Must follow refreshAccount only in that menuItems was already built in initData;
        // initViews creates the adapter, which onAccountChanged checks for null.
        initViews();
        scrollToTop();
        return scrollView;
    }

    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    private void initViews() {
        DfgaManager.getInstance().reportEvent2(context, "openUserSetView",
                ReportParams.buildContextUidParams(context));

        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = ReportParams.buildContextUidParams(context);
                DfgaManager.getInstance().reportEvent2(context,
                        "clickChangeAccountButton", params);
                // The type entry is put only after the first report call is made, and the same map
                // is then passed to the logout report.
                params.put("type", "2");
                DfgaManager.getInstance().reportEvent2(context, "logoutSDK",
                        params);
                CorePlatform.getInstance().refreshAccount(context);
                // Every activity on the SDK stack is closed after the platform refresh, so the
                // user leaves the account center entirely.
                ActivityStack.getInstance().finishAllActivities();
            }
        });

        menuAdapter = new MenuAdapter(context, menuItems);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                // The switch dispatches on item.type, not position, because buildMenuItems adds
                // items in the order 0, 2, 1, 3, 4 and may leave some out; for example, when
                // config is enabled the first cell is type 2.
                MenuItem item = menuItems.get(position);
                switch (item.type) {
                case 0:
                    openAccountManager();
                    break;
                case 1:
                    openDeviceManager();
                    break;
                case 2:
                    openRealName();
                    break;
                case 3:
                    openUserHelp();
                    break;
                case 4:
                    openLogUpload();
                    break;
                default:
                    // nothing to do
                    break;
                }
            }

            private void openAccountManager() {
                DfgaManager.getInstance().reportEvent2(context,
                        "clickAccountButton",
                        ReportParams.buildContextUidParams(context));
                startFragment(AccountManagerFragment.class, null);
            }

            private void openLogUpload() {
                AppConfig appConfig = com.evdavan.sdk.SdkConfig.getInstance().getConfigData();
                // Reads the customization log address without a null check on the config; the item
                // only exists when buildMenuItems found that address non-empty.
                ActivitySdkManager
                        .openUrlByReflection(activity, appConfig.getGameCustomizationLogUploadAddress());
            }

            private void openDeviceManager() {
                DfgaManager.getInstance().reportEvent2(context,
                        "clickDeviceButton",
                        ReportParams.buildContextUidParams(context));
                Bundle bundle = new Bundle();
                // Passes the current device list under the key the device page reads; if the
                // request has not finished this is the initial empty list.
                bundle.putParcelableArrayList("onLineDevice",
                        onlineDevices);
                startFragment(LoginDeviceManageFragment.class, bundle);
            }

            private void openRealName() {
                DfgaManager.getInstance().reportEvent2(context,
                        "clickRealNameSetButton",
                        ReportParams.buildContextUidParams(context));
                Bundle bundle = new Bundle();
                bundle.putString("source", CommonUtils.REAL_NAME_SOURCE);
                // With a null account the tap does nothing. With no identification on record, the
                // user is shown the identification entry screen.
                if (account != null) {
                    // Any identification on record, even an empty one, sends the user to the
                    // authentication page; only a null value leads to the identification check
                    // page.
                    if (account.getIdentification() != null) {
                        startFragment(RealNameAuthenticateFragment.class, bundle);
                    } else {
                        startFragment(CheckUserIdentificationFragment.class, bundle);
                    }
                }

            }

            private void openUserHelp() {
                if (account != null) {
                    // A nonzero privacy flag means consent is still pending, so the consent report
                    // is sent before the page opens; the page opens either way.
                    if (account.getPrivacyAgreement() != 0) {
                        requestPrivacyAgreement();
                    }
                }
                DfgaManager.getInstance().reportEvent2(context,
                        "clickTermsButton",
                        ReportParams.buildContextUidParams(context));
                // Concatenating with an empty string turns the session id into text for the query
                // parameter.
                String sessionId = "" + CorePlatform.getInstance().getSessionId(context);
                openPage("https://www.sdk-provider.example/safestatic/protocolList.html?appid=" + sessionId);
            }
        });

        copyUidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the clipboard agreement is saved, later taps copy directly without the
                // dialog.
                if (AppPreferences.getInstance().isClipboardAgreed(context)) {
                    ActivityUtil.copyToClipboard(context, getCopyableUid());
                    ToastUtils.showToast(context, getStringByName("lib_copy_uid_success"));
                } else {
                    showTwoButtonDialog(getStringByName("lib_tips_copy_clipboard"), getStringByName("lib_dialog_confirm"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityUtil.copyToClipboard(context, getCopyableUid());
                                    ToastUtils.showToast(context, getStringByName("lib_copy_uid_success"));
                                    // The agreement is saved only on confirm; cancel leaves it
                                    // unset so the dialog shows again next time.
                                    AppPreferences.getInstance().saveClipboardAgreed(context, true);
                                }
                            }, getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
            }

            private String getCopyableUid() {
                // The UID is taken back out of the displayed label rather than from the account,
                // so it matches what the user sees.
                String uidHint = uidText.getText().toString();
                String uidChinesePrefix = ResourceUtil
                        .getString(context, "lib_uid_and_colon");
                // Removing %d from the label format leaves its fixed text; for a format such as
                // "UID:%d" the prefix is "UID:", and the label "UID:123" yields "123".
                String uidPrefix = uidChinesePrefix.replace("%d", "");
                // When the label does not start with that prefix, for example while logged out
                // with a different text showing, an empty string is copied.
                return uidHint.startsWith(uidPrefix) ? uidHint
                        .substring(uidPrefix.length()) : "";
            }
        });

        // The log button starts hidden and only the device-id trigger below can reveal it.
        logView.setVisibility(View.GONE);
        // tapping the version text repeatedly shows and copies the device id
        requestThrottle.setListener(new ClickCounter.Callback2() {
            @Override
            public void onTriggered() {
                String ndid = DeviceUtil.getDeviceUUID(context);
                ToastUtils.showToast(context, "ndid：" + ndid);
                ActivityUtil.copyToClipboard(context, ndid);
                // The log button appears only when the activity SDK is present and a general log
                // upload address is configured; otherwise the trigger only shows and copies the
                // id.
                if (ActivitySdkManager.hasActivitySdk()) {
                    AppConfig appConfig = com.evdavan.sdk.SdkConfig.getInstance().getConfigData();
                    if (appConfig != null && !TextUtils
                            .isEmpty(appConfig.getGeneralLogUploadAddress())) {
                        logView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is counted by the throttle, whose callback above fires when its
                // condition is met.
                requestThrottle.tap();
            }
        });
        logView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is read again on each tap, so the address used is the current one
                // rather than the one seen when the button was revealed.
                AppConfig appConfig = com.evdavan.sdk.SdkConfig.getInstance().getConfigData();
                ActivitySdkManager
                        .openUrlByReflection(activity, appConfig.getGeneralLogUploadAddress());
            }
        });
    }

    /**
     * 未登录，显示 请登录帐号；已登录显示帐号、称呼和 UID
     */

    private void bindAccountInfo(TextView accountText, TextView nickText,
            TextView uidText, Account account) {
        // With an account, the phone number wins over email, and each is masked before display;
        // with neither, the account line is removed with GONE.
        if (account != null) {
            changeAccountButton.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmptyOrNull(account.getPhone())) {
                String hiddenMobile = StringUtils.maskSensitive(account.getPhone());
                accountText.setText(
                        String.format(getStringByName("lib_account_and_colon"), hiddenMobile));
            } else if (!StringUtils.isEmptyOrNull(account.getEmail())) {
                String hiddenEmail = StringUtils.maskEmail(account.getEmail());
                accountText.setText(String.format(getStringByName("lib_account_and_colon"), hiddenEmail));
            } else {
                // GONE collapses the row, while the logged-out branch below uses INVISIBLE, which
                // keeps the row's space.
                accountText.setVisibility(View.GONE);
            }
            nickText.setText(String.format(getStringByName("lib_account_nickname_colon"), account.getNick()));
            uidText.setVisibility(View.VISIBLE);
            copyUidButton.setVisibility(View.VISIBLE);
            uidText.setText(String.format(getStringByName("lib_uid_and_colon"), account.getUserId()));
            // The nickname uses a smaller 13 dip size here and 20 dip for the larger logged-out
            // prompt, so both branches set the size explicitly.
            nickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            changeAccountButton.setVisibility(View.GONE);
            accountText.setVisibility(View.INVISIBLE);
            uidText.setVisibility(View.INVISIBLE);
            copyUidButton.setVisibility(View.INVISIBLE);
            nickText.setText(getStringByName("lib_please_login_account"));
            nickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
    }

    private void logout() {
        // Logs out through the platform and then closes every SDK activity, the same closing step
        // the change-account button uses.
        CorePlatform.getInstance().logout(context);
        ActivityStack.getInstance().finishAllActivities();
    }

    @Override
    public void onAccountChanged(Account account) {
        // Rebinds the header from the pushed account but does not assign it to the account field,
        // so menu actions keep using the field's value.
        refreshAccountViews(account);
        // menuAdapter is null until initViews runs, so changes arriving before the view exists
        // only touch the header.
        if (account != null && menuAdapter != null) {
            LogUtil.info(TAG24, "onAccountDataUpdate: " + account.getPrivacyAgreement());
            for (MenuItem sessionBase : menuAdapter.getItems()) {
                if (sessionBase.type == 3) {
                    // The help item (type 3) shows a badge while the privacy flag is nonzero; at
                    // most one such item exists, so the loop stops after the first.
                    sessionBase.showBadge = account.getPrivacyAgreement() != 0;
                    menuAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private List<MenuItem> buildMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        MenuItem sessionBase;
        // Logged-out users get only the help item and, when its condition holds, the log upload
        // item.
        if (account != null) {
            // do not show account manager if config is enabled
            if (!CorePlatform.getInstance().isConfigEnabled()) {
                sessionBase = new MenuItem();
                sessionBase.type = 0;
                sessionBase.iconId = getDrawableId("evdavan_account_manager_icon");
                sessionBase.title = getStringByName("lib_account_manager");
                items.add(sessionBase);
            }
            //实名认证
            sessionBase = new MenuItem();
            sessionBase.type = 2;
            sessionBase.iconId = getDrawableId("evdavan_real_name_icon");
            sessionBase.title = getStringByName("lib_real_name");
            items.add(sessionBase);

            //设备管理
            sessionBase = new MenuItem();
            sessionBase.type = 1;
            sessionBase.iconId = getDrawableId("evdavan_device_manager_icon");
            sessionBase.title = getStringByName("lib_device_manager");
            items.add(sessionBase);

        }
        //联系帮助
        sessionBase = new MenuItem();
        sessionBase.type = 3;
        sessionBase.iconId = getDrawableId("evdavan_user_help_icon");
        sessionBase.title = getStringByName("lib_user_help");
        items.add(sessionBase);

        // The log upload item needs both the activity SDK and a non-empty customization log
        // address; its handler relies on that address being set.
        if (ActivitySdkManager.hasActivitySdk()) {
            AppConfig appConfig = com.evdavan.sdk.SdkConfig.getInstance().getConfigData();
            if (appConfig != null && !TextUtils
                    .isEmpty(appConfig.getGameCustomizationLogUploadAddress())) {
                sessionBase = new MenuItem();
                sessionBase.type = 4;
                sessionBase.iconId = getDrawableId("evdavan_log_upload_custom");
                sessionBase.title = getStringByName("lib_log_upload");
                items.add(sessionBase);
            }
        }
        return items;
    }

}
