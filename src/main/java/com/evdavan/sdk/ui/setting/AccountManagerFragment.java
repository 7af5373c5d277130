/*
 * Shows the account settings screen for the current account and sends each row's tap to the
 * matching bind, unbind, password or web flow. Data reaches the labels along three paths that all
 * end in updateAccountInfo: the cached account from appManager in refreshAccountSettings, a server
 * fetch in fetchUserInfo, and AccountManager change callbacks in onAccountChanged. The WM passport
 * state is fetched on its own and kept both in wmPassportBound and in CorePlatform's extra info,
 * which updateAccountInfo reads back. Every refresh writes into view fields that are only set once
 * createContentView has injected them from the inflated layout.
 */
package com.evdavan.sdk.ui.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoTask;
import com.evdavan.sdk.ui.setting.task.PassportTasks;
import com.evdavan.sdk.ui.setting.task.SendAuthCodeTask;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Registers itself with AccountManager in initData and unregisters in onDetach, so account changes
 * made on other screens reach onAccountChanged while the fragment is attached.
 */
public class AccountManagerFragment extends BaseFragment implements AccountManager.AccountListener {
    private static final String LOG_TAG = "AccountManagerFragment";
    
    @ResourceId(str_ID = "lib_rl_nickname") private RelativeLayout nicknameLayout;
    @ResourceId(str_ID = "lib_nickname") private TextView nicknameText;
    
    @ResourceId(str_ID = "lib_rl_avatar") private RelativeLayout avatarLayout;
    @ResourceId(str_ID = "lib_account_avatar") private CircleImageView avatarImage;
    
    @ResourceId(str_ID = "lib_rl_email") private RelativeLayout emailLayout;
    @ResourceId(str_ID = "lib_rl_phone_number") private RelativeLayout phoneLayout;
    @ResourceId(str_ID = "lib_rl_tortatix_pass") private RelativeLayout tortatixPassLayout;
    @ResourceId(str_ID = "lib_phone_num_textview") private TextView phoneLabelText;
    @ResourceId(str_ID = "lib_phone_number") private TextView phoneNumberText;
    @ResourceId(str_ID = "lib_email") private TextView emailText;
    @ResourceId(str_ID = "lib_wm_passport") private TextView wmPassportText;
    
    @ResourceId(str_ID = "lib_rl_modify_pwd") private RelativeLayout modifyPwdLayout;
    @ResourceId(str_ID = "lib_set_or_modify_pwd") private TextView modifyPwdText;
    @ResourceId(str_ID = "lib_rl_close_account") private RelativeLayout closeAccountLayout;
    
    @ResourceId(str_ID = "lib_phone_number_arrow_right") private ImageView phoneArrowIcon;
    @ResourceId(str_ID = "lib_email_arrow_right") private ImageView emailArrowIcon;
    
    
    /**
     * Snapshot of the current account taken in initData; onViewCreated and the rebind-times
     * request read this copy rather than asking appManager again, so they see the account as it
     * was when the fragment initialised.
     */
    private Account account;
    
    /**
     * Root of the inflated layout; createContentView returns it and scrollToTop scrolls it.
     */
    private ScrollView scrollView;
    
    /**
     * Set by queryWmPassport once a passport account or uid is known; the passport row's click
     * uses it to choose between unbinding and linking. It starts false, so a tap before the query
     * returns opens the link flow.
     */
    private boolean wmPassportBound = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns the list to the top after rotation or any other configuration change.
        scrollToTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.verbose(LOG_TAG, "onDetach");
        // Pairs with addAccountListener in initData; without it AccountManager would keep this
        // fragment as a listener after it leaves its activity.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(LOG_TAG, "onResume");
        // Runs on every resume so values changed on screens opened from here show when the user
        // comes back: first from the cached account at once, then from the server and the passport
        // query when their callbacks arrive.
        refreshAccountSettings();
        fetchUserInfo();
        queryWmPassport();
    }

    private void setupClickListeners() {
        // Reported while the listeners are set up from createContentView, so the open event
        // follows view creation rather than each resume.
        DfgaManager.getInstance().sendEvent(context, 1, "openAccountSetView",
                CommonUtils.buildUidParams(context));
        
        // The passport row shows only when SdkConfig's passport switch is on; its click listener
        // below is attached either way.
        if(SdkConfig.getInstance().isWmPassportSwitchOn(context)){
            tortatixPassLayout.setVisibility(View.VISIBLE);
        }else{
            tortatixPassLayout.setVisibility(View.GONE);
        }
        
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().reportEvent2(context, "clickUpdateIconButton", ReportParams.buildContextUidParams(context));
                ToastUtils.showLongToast(context, getStringByName("lib_tips_change_avatar"));
            }
        });
        
        
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "pressName", CommonUtils.buildUidParams(context));
            
                // Rows that need an account do nothing when appManager has no current account.
                Account currAccount = appManager.getCurrentAccount(context);
                if (currAccount == null) {
                    return;
                }
                
                startFragment(ModifyNickFragment.class, null);
            }
        });
        
        
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Account currAccount = appManager.getCurrentAccount(context);
                if (currAccount == null) {
                    return;
                }
                
                HashMap<String, String> phoneMap = CommonUtils.buildUidParams(context);
                
                // Picks the phone flow in a fixed order: a shown cellphone leads to the
                // rebind-times query (reported with account=1); otherwise a shown contact info
                // opens CancelBindFragment with type 1; otherwise the bind-phone screen opens with
                // this source and auth code type 12-2 (reported with account=0). updateAccountInfo
                // uses the same order to pick the phone label.
                if(!StringUtils.isEmptyOrNull(currAccount.getShowCellphone())){
                    phoneMap.put("account", "1");
                    DfgaManager.getInstance().reportEvent2(context, "clickUpdatePhoneButton", phoneMap);
                    queryRebindTimes();
                }else if (!StringUtils.isEmptyOrNull(currAccount.getShowContactInfo())){
                    DfgaManager.getInstance().reportEvent2(context, "clickLinkPhoneButton", ReportParams.buildContextUidParams(context));
                    Bundle bundle = new Bundle();
                    bundle.putShort("extra_cancel_bind_type", (short) 1);
                    startFragment(CancelBindFragment.class, bundle);
                }else {
                    phoneMap.put("account", "0");
                    DfgaManager.getInstance().reportEvent2(context, "clickUpdatePhoneButton", phoneMap);
                    Bundle bundle = new Bundle();
                    bundle.putString("source", CommonUtils.SOURCE_ACCOUNT_MANAGER);
                    bundle.putString("dfgaAuthCodeType", "12-2");

                    startFragment(BindPhoneFragment.class, bundle);
                }
            }
        });
        
        
        emailLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(
                        context,
                        1,
                        "clickSetEmailButton",
                        CommonUtils.buildUidParams(context));
                
                Account currAccount = appManager.getCurrentAccount(context);
                if (currAccount == null) {
                    return;
                }
                // Only an account without an email opens the bind screen; a bound email is not
                // changed here, and refreshAccountSettings also disables the row in that case.
                if(StringUtils.isEmptyOrNull(currAccount.getEmail())){
                    startFragment(BindEmailFragment.class, null);
                }
            }
        });
        
        closeAccountLayout.setOnClickListener(new View.OnClickListener(){
           
            @Override
            public void onClick(View arg0) {
                DfgaManager.getInstance().reportEvent2(context, "clickDeleteAccountButton", ReportParams.buildContextUidParams(context));
                Account currAccount = CorePlatform.getInstance().getCurrentAccount(context);
                if (currAccount == null) {
                    return;
                }
                EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
                // The close-account page URL carries the user id as a string, the token, and the
                // role and server details held in FloatView.KEFUINFO; it opens in a refreshable
                // web activity.
                String url = evdavanApiClient.buildKefuCloseAccountUrl(currAccount.getUserId() + "",
                        currAccount.getToken(), FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                        FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
                context.startActivity(ActivityContainer.createRefreshableWebIntent(context, url));
            
            }
        });
        
        modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickAccountPwdButton",
                        CommonUtils.buildUidParams(context));

                Account currAccount = appManager.getCurrentAccount(context);
                if (currAccount == null) {
                    return;
                }

                // Setting or changing the password starts by sending an auth code for the current
                // account; SendAuthCodeTask handles what follows.
                new SendAuthCodeTask(context, currAccount).executeTask();
            }
        });
        
        tortatixPassLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().reportEvent2(context, "clickLinkTortatixPassportButton", ReportParams.buildContextUidParams(context));
                Bundle bundle = new Bundle();
                // A bound passport opens CancelBindFragment with type 2 and the shown passport
                // text; an unbound one opens the link screen with wm_passport_from 1. Types 0 and
                // 1 of the same extra come from the phone row.
                if(wmPassportBound) {
                    bundle.putShort("extra_cancel_bind_type", (short) 2);
                    bundle.putString("show_account", wmPassportText.getText().toString());
                    startFragment(CancelBindFragment.class, bundle);
                } else {
                    bundle.putShort("wm_passport_from", (short) 1);
                    startFragment(LinkTortatixPassportFragment.class, bundle);
                }
            }
        });
    }
    
    private void refreshAccountSettings() {
        Account currAccount = appManager.getCurrentAccount(context);
        // Password row example: hasPwd false with no bound email or phone hides the row; hasPwd
        // false with a bound phone shows the set-password label; a null account falls to the else
        // branch and shows the modify-password label.
        if (currAccount != null && !currAccount.isHasPwd()) {
            modifyPwdText.setText(getStringByName("SettingFragment_set_pwd"));
            if (!currAccount.isHasBindEmailOrPhone()) {
                modifyPwdLayout.setVisibility(View.GONE);
            } else {
                modifyPwdLayout.setVisibility(View.VISIBLE);
            }
        } else {
            modifyPwdLayout.setVisibility(View.VISIBLE);
            modifyPwdText.setText(getStringByName("SettingFragment_modify_pwd"));
            
        }
        // Only ever disables the email row; nothing in this class re-enables it, so once an email
        // has been seen the row stays disabled for this view.
        if (currAccount != null && !StringUtils.isEmptyOrNull(currAccount.getEmail())) {
            emailLayout.setEnabled(false);
            emailArrowIcon.setBackground(getDrawable("evdavan_arrow_right_gray"));
            emailText.setTextColor(getResources().getColor(getColorResId("evdavan_person_center_disable_text_color")));
        }
        // updateAccountInfo ignores null, so with no account the labels keep whatever the layout
        // or an earlier update put there.
        updateAccountInfo(currAccount);
    }
    
    
    private void fetchUserInfo() {
        Account currAccount = appManager.getCurrentAccount(context);
        if (currAccount == null) {
            Log.e(LOG_TAG, "getUserInfo: current Account is null");
            return;
        }
        // The server copy refreshes the labels; a failure only logs, leaving the cached values on
        // screen.
        AccountInfoTask.fetchAccountInfo(context, currAccount.getUserId(), currAccount.getToken(), new ResponseListener<Account>() {
            
            @Override
            public void onSuccess(Account result) {
                updateAccountInfo(result);
            }
            
            @Override
            public void onFail(int errorCode, String message) {
                LogUtil.warn(LOG_TAG, "getUserInfo onFail: " + errorCode + message);
            }
        });
    }
    
    
    private void queryRebindTimes() {
        ApiRequest.Builder<RebindTimesInfo> builder = new ApiRequest.Builder<RebindTimesInfo>();
        ApiRequest<RebindTimesInfo> apiRequest = builder.withWorker(
                new RequestDispatcher.ResultSupplier<RebindTimesInfo>() {
                    @Override
                    public BaseResult2<RebindTimesInfo> getResult() {
                        // Supplies the result the dispatcher hands to the callback below, using
                        // the account captured in initData.
                        return new OpenApiDownloader(activity).getRebindTimes(account);
                    }
                }).withCallback(new RequestDispatcher.EmptyResponseCallback<RebindTimesInfo>() {
            @Override
            public void onFailure(BaseResult2<RebindTimesInfo> basicResult) {
                super.onFailure(basicResult);
                // A failure shows the server's message as a long toast.
                ToastUtils.showLongToast(activity, basicResult.getMessage());
            }

            @Override
            public void onSuccess(BaseResult2<RebindTimesInfo> result) {
                super.onSuccess(result);
                RebindTimesInfo rebindTimesInfo = result.getResult();
                // A success carrying no rebind data opens nothing.
                if (rebindTimesInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("rebind_times_info",
                            rebindTimesInfo);
                    bundle.putShort("extra_cancel_bind_type",
                            (short) 0);
                    // Type 0 marks unbinding a phone; the rebind limits travel with it as a
                    // parcelable.
                    startFragment(CancelBindFragment.class, bundle);
                }
            }
        }).withPath(ResourceUtil.getString(activity, "lib_getting_info")).build();
        // The dispatcher runs the supplier and then one of the two callbacks; the string given to
        // withPath is the resolved lib_getting_info resource.
        RequestDispatcher.getInstance().sendApiRequest(activity, apiRequest);
    }
    
    
    private void queryWmPassport() {
        PassportTasks.fetchCurrentPassport(context, new ResponseListener<ActivityWmPassport>() {
            @Override
            public void onFail(int errorCode, String message) {
                LogUtil.warn(LOG_TAG, "queryWmPassport onFail: " + errorCode + message);
            }
            
            @Override
            public void onSuccess(ActivityWmPassport wmPassport) {
                if (wmPassport != null) {
                    String wmAccount = wmPassport.getWmAccount();
                    // Falls back to the uid when the account name is empty, e.g. account "" and
                    // uid "123" shows "123". If both are empty nothing changes, so wmPassportBound
                    // and the text keep their earlier values.
                    if (TextUtils.isEmpty(wmAccount)) {
                        wmAccount = wmPassport.getWmUid();
                    }
                    if (!TextUtils.isEmpty(wmAccount)) {
                        wmPassportBound = true;
                        wmPassportText.setText(wmAccount);
                        // Stored in CorePlatform so updateAccountInfo can put the name back on
                        // later refreshes.
                        CorePlatform.getInstance().setExtraInfo(wmAccount);
                    }
                } else {
                    // A null passport counts as unbound: the placeholder returns and the stored
                    // extra info is cleared, so updateAccountInfo does not bring back an old name.
                    wmPassportBound = false;
                    wmPassportText.setText(getStringByName("lib_bind_tortatix_account"));
                    CorePlatform.getInstance().setExtraInfo((String) null);
                }
            }
        });
    }
    
    
    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }
    
    
    @Override
    protected void initData() {
        LogUtil.verbose(LOG_TAG, "onInitData");
        setViewCreated(false);
        AccountManager.getInstance().addAccountListener(this);
        
        account = appManager.getCurrentAccount(context);
    }

    @Override
    protected void onViewCreated() {
        // GM accounts cannot edit phone or email: both rows are disabled and drawn with gray
        // arrows and the disabled text color. Their click listeners stay attached, but Android
        // does not deliver clicks to disabled views.
        if(account != null
                && account.isGMAccount()){
            phoneLayout.setEnabled(false);
            emailLayout.setEnabled(false);
            
            phoneArrowIcon.setBackground(getDrawable("evdavan_arrow_right_gray"));
            emailArrowIcon.setBackground(getDrawable("evdavan_arrow_right_gray"));
            
            phoneNumberText.setTextColor(getResources().getColor(getColorResId("evdavan_person_center_disable_text_color")));
            emailText.setTextColor(getResources().getColor(getColorResId("evdavan_person_center_disable_text_color")));
        }
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        LogUtil.debug(LOG_TAG, "restoreDataFromLastConfiguration: ");
        // Reapplies the settings from the cached account after the base class restores saved input
        // state.
        refreshAccountSettings();
    }
    
    
    private void updateAccountInfo(Account account) {
        // A null account changes nothing. Nickname and the phone label are always rewritten, while
        // email, avatar and passport text are written only when present, so an empty value leaves
        // the earlier text or image in place.
        if (account != null) {
            nicknameText.setText(account.getNick());
            
            if (!StringUtils.isEmptyOrNull(account.getEmail())) {
                emailText.setText(StringUtils.maskAccount(account.getEmail()));
            }
            
            if (!StringUtils.isEmptyOrNull(account.getShowCellphone())) {
                phoneLabelText.setText(getStringByName("lib_my_phone_number"));
                phoneNumberText.setText(account.getShowCellphone());
            } else if(!StringUtils.isEmptyOrNull(account.getShowContactInfo())){
                phoneLabelText.setText(getStringByName("lib_bind_contact_info"));
                phoneNumberText.setText(account.getShowContactInfo());
            }else {
                phoneLabelText.setText(getStringByName("lib_my_phone_number"));
                phoneNumberText.setText(getStringByName("lib_bind_phone_num"));
            }
            
            if (!StringUtils.isEmptyOrNull(account.getAvatar())) {
                ImageLoader.getInstance(context).loadHead(avatarImage, account.getAvatar());
            }
            
            if (!StringUtils.isEmptyOrNull(CorePlatform.getInstance().getExtraInfo())) {
                wmPassportText.setText(CorePlatform.getInstance().getExtraInfo());
            }
        }
    }

    
    @Override
    protected void applyTitle(boolean isFromAccount) {
        // Always passes true to the base, whatever the caller gave.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_account_manager"));
        
        titleLayout.setCloseListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Closing finishes the hosting activity, not just this fragment.
                finishActivity2();
            }
        });
    }
    
    
    @Override
    protected View createContentView(View view) {
        LogUtil.verbose(LOG_TAG, "onInitView");
        setTransparentBackground();

        // Inflated without a parent; setupClickListeners then uses the view fields filled from it,
        // so injection has to come first.
        scrollView = (ScrollView) activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_account_manager"), null);
        ViewInjector.inject(this, scrollView);
        setupClickListeners();
        scrollToTop();
        return scrollView;
    }


    @Override
    public void onAccountChanged(Account account) {
        // Only the labels are refreshed here; the password row and the email row's enabled state
        // change only through refreshAccountSettings.
        updateAccountInfo(account);

    }
}
