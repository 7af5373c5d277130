/*
 * Drives the phone-number login screen: a country code picker, a number field, a user-protocol
 * checkbox and a row of other-login icons. initData settles the login types and reads cached
 * country codes; createContentView builds the icon row, injects the views and calls setupViews to
 * wire them. The next button submits only when isLoginEnabled sees the box checked, otherwise a
 * protocol dialog can agree and submit. submitPhoneLogin starts AccountVerifyTask, which opens
 * LocalLoginFragment or runs SendPhoneCodeTask, and that task opens SmsDynamicCodeVerifyFragment
 * whether sending succeeds or fails.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.UserStatus;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.setting.task.AppConfigLoader;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.ui.view.ProtocolTextView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ThirdPartyWorkaround;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机登录界面。
 */
public class PhoneLoginFragment extends BaseLoginPage {

    private static final String TAG = "com.evdavan.sdk.ui.login.u";
    //左上角回退键
    @ResourceId(str_ID = "lib_go_back")
    private ImageView goBackButton;

    /**
     * 关闭按钮。
     */
    @ResourceId(str_ID = "login_close")
    private View closeButton;
    /**
     * 登录logo。
     * @see #setupDebugTrigger(android.view.View)
     */
    @ResourceId(str_ID = "login_logo")
    private View logoView;
    /**
     * 手机号码输入框。
     */
    @ResourceId(str_ID = "lib_account")
    private EditTextWithClearButton accountInput;

    /**
     * countryCode is the text shown in selectCountryText; countryId goes to the tasks and event
     * reports. Both stay null until updateCountryCodeDisplay sets the defaults "86" and "1" or a
     * popup item sets them.
     */
    private String countryCode;
    private String countryId;

    /**
     * 获取下一步的按钮。
     */
    @ResourceId(str_ID = "lib_next")
    private Button nextButton;
    @ResourceId(str_ID = "lib_phone_number_layout")
    private RelativeLayout phoneNumberLayout;
    @ResourceId(str_ID = "lib_select_country_layout")
    private LinearLayout selectCountryLayout;
    @ResourceId(str_ID = "lib_select_country_text")
    private TextView selectCountryText;
    /**
     * 协议布局。
     */
    @ResourceId(str_ID = "lib_user_protocol_layout")
    private ViewGroup protocolLayout;
    /**
     * 协议复选框。
     */
    @ResourceId(str_ID = "lib_cb_user_protocol")
    private CheckBox protocolCheckBox;
    /**
     * 协议链接文字。
     */
    @ResourceId(str_ID = "lib_tv_user_protocol")
    private ProtocolTextView protocolTextView;
    @ResourceId(str_ID = "lib_popup_window_anchor")
    private View popupAnchor;
    /**
     * Built in setupCountryPopup; refreshCountryAdapter calls setAdapter on it, so it must exist
     * before that method runs.
     */
    protected HiddenPopupMenu countryPopup;
    /**
     * Created on the first refreshCountryAdapter call and reused afterwards through setCountries.
     */
    private CountryCodeListAdapter countryAdapter;

    /**
     * 国家区号列表。
     * @see #loadCountryCodes()
     * @see #showCountryPopup()
     * @see #refreshCountryAdapter()
     */
    private ArrayList<CountryCode> countryCodes;

    /**
     * 为true时隐藏左上角回退键。
     */
    boolean goBackOnClose = false;

    /**
     * Filled by saveInputs and written back by restoreInputs.
     */
    private String savedAccount;
    private boolean savedAccountFocused;
    private boolean savedProtocolChecked;
    /**
     * From the "source_type" argument read in applyTitle; "one_fast_login" makes onReturnClicked
     * call goBack2.
     */
    private String sourceType;

    /**
     * 设置国家代码的提示列表。
     */
    private void setupCountryPopup() {
        countryPopup = new HiddenPopupMenu(context);
        countryPopup.setListLayout(getLayoutResId("lib_listview_select_country_code"));
        countryPopup.setBackgroundResource(getDrawableId("evdavan_login_edittext_bg"));
        countryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes countryCodes directly, so the adapter must show this same list
                // in the same order; refreshCountryAdapter hands it the list each time it changes.
                if (countryCodes != null) {
                    // Picking the country already selected keeps the typed number; picking another
                    // replaces code and id and clears the number field.
                    if (!countryCodes.get(position).getCountryId().equals(countryId)) {
                        PhoneLoginFragment.this.countryCode = countryCodes.get(position).getCode();
                        PhoneLoginFragment.this.countryId = countryCodes.get(position).getCountryId();
                        accountInput.setText("");
                    }

                    updateCountryCodeDisplay();
                    countryPopup.dismissIfShowing();
                    // Sent after the selection is applied, so areaCode carries the new countryId.
                    HashMap<String, String> t = CommonUtils.buildUidParams(context);
                    t.put("areaCode", countryId);
                    com.evdavan.pay.util.DfgaManager.getInstance().sendEvent(context, 1, "clickPhoneCodeButton", t);
                }
            }
        });
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // showCountryPopup sets a height only for four or more codes, so resetting it here
                // keeps a shorter list from reusing an earlier fixed height.
                countryPopup.setPopupHeight(0);
            }
        });
        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickPhoneNumListButton", CommonUtils.buildEmptyUidParams());
                hideKeyboard();
                showCountryPopup();
            }
        });
    }

    /**
     * 显示当前区号，未选择时默认为86。
     */
    private void updateCountryCodeDisplay() {
        // A countryCode already chosen is shown as is; otherwise code and id get their defaults
        // together, so later steps have a countryId once this has run.
        if (countryCode != null) {
            selectCountryText.setText(countryCode);
        } else {
            countryCode = "86";
            countryId = "1";
            selectCountryText.setText("86");
        }
    }

    private void setupViews() {
        // goBackOnClose comes from the "login_go_back" argument read in applyTitle.
        if (goBackOnClose) {
            goBackButton.setVisibility(View.GONE);
        }
        setupDebugTrigger(logoView);
        // The default code is set first, and setupCountryPopup must come before
        // refreshCountryAdapter, which passes the adapter to countryPopup.
        updateCountryCodeDisplay();
        setupCountryPopup();
        // Fills the adapter from the list cached in initData() first, then loadCountryCodes()
        // may replace it when a fetch finishes.
        refreshCountryAdapter();
        loadCountryCodes();
        accountInput.setClearButtonDrawable(DrawableLoader.loadDrawable(context, "evdavan_ic_input_clear"));
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturnClicked();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is reported to CorePlatform before the login activities are finished.
                CorePlatform.getInstance().onLoginCancelled();
                ActivityStack.getInstance().finishLoginActivities();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                HashMap<String, String> t = CommonUtils.buildUidParams(context);
                t.put("areaCode", countryId);
                DfgaManager.getInstance().reportEvent2(context, "clickPhoneLoginButton", t);
                // isLoginEnabled returns the checkbox state and reports a disagree event when
                // unchecked; an unchecked box leads to the protocol dialog instead of a submit.
                if (isLoginEnabled(ReportParams.phoneAuthType)) {
                    submitPhoneLogin(account);
                } else {
                    showProtocolDialog(account);
                }
            }
        });
        protocolTextView.setProtocolClickListener(new ProtocolTextView.ProtocolClickListener() {
            @Override
            public void onProtocolClick(String url) {
                ActivityLogin.startWebPage(context, url);
            }
        });
        // 扩大协议选择按钮
        protocolCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // 扩大协议选择按钮
                Rect delegateArea = new Rect();
                // The touch area is 45dp wide and 40dp tall from protocolLayout's top-left corner;
                // taps inside it are passed to protocolCheckBox.
                delegateArea.top = 0;
                delegateArea.right = DisplayUtil.dpToPx(context, 45);
                delegateArea.left = 0;
                delegateArea.bottom = DisplayUtil.dpToPx(context, 40);
                protocolLayout.setTouchDelegate(new TouchDelegate(delegateArea, protocolCheckBox));
            }
        });
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change of state, including ones made by setChecked in restoreInputs and
                // setProtocolAgreed, passes the new value to ThirdPartyWorkaround.
                ThirdPartyWorkaround.setPermissionGranted(isChecked);
            }
        });
    }

    private void showCountryPopup() {
        // A null or empty list shows nothing.
        if (countryCodes == null || countryCodes.isEmpty()) {
            return;
        }
        countryPopup.setPopupWidth(phoneNumberLayout.getWidth() + DisplayUtil.dpToPx(context, 0));
        // The height is four item heights, applied only with at least four codes: items of 48px
        // give 192px. Shorter lists keep the 0 left by the dismiss listener.
        int popupHeight = ResourceUtil.getDimension(context, "evdavan_item_country_code_height") * 4;
        if (countryCodes != null && countryCodes.size() >= 4) {
            countryPopup.setPopupHeight(popupHeight);
        }
        countryPopup.toggleCenteredWithOffset(popupAnchor, -1);
    }

    private void loadCountryCodes() {
        // Fetches only when AppConfigLoader has not loaded codes yet; otherwise the preference
        // list read in initData() stays in use. A failed fetch is only logged and keeps that
        // list.
        if (!AppConfigLoader.getInstance().isCountryCodesLoaded()) {
            AppConfigLoader.getInstance().loadCountryCodes(context, new AppConfigLoader.Callback2<ArrayList<CountryCode>>() {
                @Override
                public void onSuccess(ArrayList<CountryCode> countryCodes) {
                    // The callback parameter shadows the field, hence the outer reference; the
                    // adapter is then refreshed with the new list.
                    PhoneLoginFragment.this.countryCodes = countryCodes;
                    refreshCountryAdapter();
                }

                @Override
                public void onFailure() {
                    LogUtil.warn(TAG, "update country code fail");
                }
            });
        }
    }



    private void refreshCountryAdapter() {
        // The picker is enabled only for two or more codes, since a null, empty or one-item list
        // leaves nothing to choose.
        if (countryCodes != null && countryCodes.size() > 1) {
            selectCountryLayout.setEnabled(true);
        } else {
            selectCountryLayout.setEnabled(false);
        }
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeListAdapter(context, countryCodes);
        } else {
            countryAdapter.setCountries(countryCodes);
        }

        countryPopup.setAdapter(countryAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup width was taken from phoneNumberLayout when it was shown, so it is closed on a
        // configuration change rather than kept at the old size.
        if (countryPopup != null && countryPopup.isShowing()) {
            countryPopup.dismissIfShowing();
        }
    }

    private void submitPhoneLogin(String account) {
        // 检查网络
        if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
            // Without a network this returns with no toast from this code and no task started.
            return;
        }
        // When StringUtils.isValid rejects the country id and number, a toast is shown and no
        // request is made.
        if (!StringUtils.isValid(countryId, account)) {
            ToastUtils.showLongToast(context, getStringByName("BindPhoneFragment_2"));
            return;
        }
        // The task keeps countryId as it is now, so a later country change does not alter a
        // running request.
        AccountVerifyTask task = new AccountVerifyTask(countryId, account);
        task.execute();
    }

    @Override
    protected void setProtocolAgreed(boolean agreed) {
        super.setProtocolAgreed(agreed);
        // Keeps the checkbox in step with the base state; a change of state also reaches the
        // ThirdPartyWorkaround listener.
        protocolCheckBox.setChecked(agreed);
    }


    /*
     *  有历史账号时返回账号选择界面。
     */
    @Override
    public void onReturnClicked() {
        if ("one_fast_login".equals(sourceType)) {
            goBack2();
        } else {
            // With saved accounts, opens AccountSelectFragment with request code 1, adding
            // login_translucent only when it is true; with none, falls back to the base handling.
            List<Account> accountList = AccountDBManager.getInstance(context).getAccountList();
            if (accountList != null && accountList.size() > 0) {
                Bundle args = null;
                if (translucentLogin) {
                    args = new Bundle();
                    args.putBoolean("login_translucent", translucentLogin);
                }
                startFragmentForResult(AccountSelectFragment.class, args, 1);
            } else {
                super.onReturnClicked();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleVisible(false);
        setFragmentFlag(3);
        filterAvailableLoginTypes();
        //扫码登录入口
        if (CorePlatform.getInstance().isConfigEnabled()) {
            // The list from filterAvailableLoginTypes is replaced, not extended: {0, 1, 13}
            // becomes {0, -100} and {1, 13} becomes {-100}, where -100 maps to the scan-code icon
            // in getLoginTypeIconRes.
            if (hasLoginType(0)) {
                thirdPartyLoginTypes = new int[]{0, -100};
            } else {
                thirdPartyLoginTypes = new int[]{-100};
            }
        }
        // May be null when nothing is cached, which leaves the picker disabled until a fetch
        // succeeds.
        countryCodes = AppPreferences.getInstance().getCountryCodes(context);
    }

    @Override
    protected boolean isLoginEnabled(String reportType) {
        // Reads protocolCheckBox, so it works only after the views are injected.
        boolean enabled = protocolCheckBox.isChecked();
        if (!enabled) {
            HashMap<String, String> t = CommonUtils.buildUidParams(context);
            t.put("type", reportType);
            DfgaManager.getInstance().reportEvent2(context, "disagreeLoginViewContract", t);
        }
        return enabled;
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
        }
        if (savedAccountFocused) {
            accountInput.requestFocus();
        }
        // Restored even when false, so a box saved as unchecked is cleared again.
        protocolCheckBox.setChecked(savedProtocolChecked);
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // An empty number is saved as "", which restoreInputs then skips.
        if (!TextUtils.isEmpty(accountInput.getText().toString())) {
            savedAccount = accountInput.getText().toString();
        } else {
            savedAccount = "";
        }
        savedAccountFocused = accountInput.isFocused();
        savedProtocolChecked = protocolCheckBox.isChecked();
    }

    private void initOtherLoginViews(View view) {
        // Five icon slots in fixed order; slot i shows thirdPartyLoginTypes[i].
        int[] loginButtonIds = new int[]{getIdResId("lib_other_login_1"),
                getIdResId("lib_other_login_2"),
                getIdResId("lib_other_login_3"),
                getIdResId("lib_other_login_4"),
                getIdResId("lib_other_login_5")};

        ImageView[] buttons = new ImageView[loginButtonIds.length];
        for (int i = 0; i < loginButtonIds.length; i++) {
            buttons[i] = (ImageView) view.findViewById(loginButtonIds[i]);
        }

        if (thirdPartyLoginTypes != null && thirdPartyLoginTypes.length > 0) {
            // Only the first five types get a button and the rest are ignored; slots without a
            // type keep their layout visibility. Example {0, -100}: slot 1 gets the email icon
            // with tag 0, slot 2 the scan-code icon with tag -100.
            for (int i = 0; i < thirdPartyLoginTypes.length && i < buttons.length; i++) {
                buttons[i].setVisibility(View.VISIBLE);
                int bgId = getLoginTypeIconRes(thirdPartyLoginTypes[i]);
                // -1 means no icon name matched, so the image from the layout is kept.
                if (bgId != -1) {
                    buttons[i].setImageResource(bgId);
                }
                // The tag carries the login type for the shared loginButtonClickListener.
                buttons[i].setTag(thirdPartyLoginTypes[i]);
                buttons[i].setOnClickListener(loginButtonClickListener);
            }
        }
    }

    private boolean hasLoginType(int type) {
        // Linear scan; a null list never contains the type.
        if (thirdPartyLoginTypes != null) {
            for (int loginType : thirdPartyLoginTypes) {
                if (loginType == type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void applyTitle(boolean visible) {
        // The visible argument is ignored and false passed on; this override is also where the
        // go-back and source-type arguments are read.
        super.applyTitle(false);
        if (getArguments() != null) {
            goBackOnClose = getArguments().getBoolean("login_go_back");
            sourceType = getArguments().getString("source_type");
        }
    }

    @Override
    protected View createContentView(View contentView) {
        contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_start_account"), null);
        // The other-login buttons are set up before injection, from the inflated view, so
        // thirdPartyLoginTypes must already be final as set in initData().
        initOtherLoginViews(contentView);
        ViewInjector.inject(this, contentView, 2);
        // Set after injection because ViewInjector fills accountInput; the field then takes digits
        // only.
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        setupViews();
        DfgaManager.getInstance().sendEvent(context, 1, "openLoginView", CommonUtils.buildEmptyUidParams());
        return contentView;
    }

    private void showProtocolDialog(final String account) {
        String okText = getStringByName("lib_protocol_agree");
        String cancelText = getStringByName("lib_protocol_disagree");

        BaseDialog dialog = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"))
                .setPositiveButton(okText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Agreeing checks the box and then runs the same submit path, so the
                        // network and number checks still apply.
                        setProtocolAgreed(true);
                        submitPhoneLogin(account);
                    }
                })
                .setNegativeButton(cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // track
                        HashMap<String, String> t = ReportParams.newEmptyParams();
                        // Disagreeing only reports the event; no login is started.
                        DfgaManager.getInstance().reportEvent2(context, "monitorEvdavanClickDisagreeProtocol", t);
                    }
                })
                .build();
        TextView msgView = dialog.getMessageView();
        msgView.setLineSpacing(8f, 1f);
        msgView.setIncludeFontPadding(false);
        msgView.setHighlightColor(Color.TRANSPARENT);
        msgView.setTextColor(DrawableLoader.loadColor(context, "evdavan_login_privacy_text_color"));
        // LinkMovementMethod makes the links in buildProtocolText react to taps, and the
        // transparent highlight keeps a tapped link from being tinted.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setText(buildProtocolText());

        if (SdkConfig.getInstance().isFastLoginAllowed(context)) {
            DisplayUtil.setTranslucentFlags(dialog.getWindow());
        }
        dialog.show();
    }

    /**
     * 查询手机号状态，决定进入密码登录界面或发送验证码。
     */
    private class AccountVerifyTask extends BaseApiTask {

        /**
         * Fixed at construction and reused for whichever follow-up screen or task is started.
         */
        private final String countryId, account;

        public AccountVerifyTask(final String countryId, final String account) {
            super(PhoneLoginFragment.this.context, PhoneLoginFragment.this.getStringByName("lib_verifying"));
            this.countryId = countryId;
            this.account = account;
        }

        @Override
        protected void onSuccess3(final BaseResult2 result) {
            UserStatus status = (UserStatus) result.getResult();
            // A non-null status without a password goes straight to sending a code; a null status
            // or one with a password opens LocalLoginFragment with the same countryId and account.
            if (status != null && !status.getHavePwd()) {
                // 未设置密码，直接发送验证码。
                new SendPhoneCodeTask(countryId, account).execute();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("countryId", countryId);
                bundle.putString("account", account);
                PhoneLoginFragment.this.startFragment(LocalLoginFragment.class, bundle);
            }
        }

        @Override
        protected BaseResult2 doInBackground(final Object... params) {
            // Only the number is sent in this query; countryId is kept for the next step.
            return new EvdavanApiClient(PhoneLoginFragment.this.context).queryCellphoneStatus(account);
        }

        @Override
        protected void onRedirect(BaseResult2 status) {
            // After the base redirect handling a code is sent as well, as for an account without a
            // password.
            super.onRedirect(status);
            new SendPhoneCodeTask(countryId, account).execute();
        }
    }

    private class SendPhoneCodeTask extends BaseApiTask {

        private final String countryId, account;

        public SendPhoneCodeTask(String countryId, final String account) {
            super(PhoneLoginFragment.this.context, PhoneLoginFragment.this.getStringByName("lib_sending"));
            this.account = account;
            this.countryId = countryId;
        }

        @Override
        protected void onSuccess3(BaseResult2 result) {
            // The fragment may have lost its activity while the request ran; then nothing is
            // opened.
            if (PhoneLoginFragment.this.getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("countryId", countryId);
            bundle.putString("account", account);
            PhoneLoginFragment.this.startFragment(SmsDynamicCodeVerifyFragment.class, bundle);
        }

        @Override
        protected BaseResult2 doInBackground(Object... params) {
            return new EvdavanApiClient(PhoneLoginFragment.this.context).sendCellphoneCodeWithArea(countryId, account, 16);
        }

        @Override
        protected void onError(BaseResult2<?> result) {
            // On failure the verify screen still opens, with auth_code_fail added, so the user
            // reaches it either way; the other keys match the success path.
            super.onError(result);
            if (PhoneLoginFragment.this.getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("countryId", countryId);
            bundle.putString("account", account);
            bundle.putBoolean("auth_code_fail", true);
            PhoneLoginFragment.this.startFragment(SmsDynamicCodeVerifyFragment.class, bundle);
        }
    }

    /**
     * 根据登录方式对应的id，获取图标资源id。
     *
     * @param loginType 登录方式对应的id。
     * @return 该登录方式用的图标资源id。
     */
    private int getLoginTypeIconRes(int loginType) {
        String iconName = null;
        // Types 3 and 93 share one icon; a type not listed leaves iconName null and returns -1,
        // which initOtherLoginViews treats as keeping the default image.
        switch (loginType) {
            case -1:
                iconName = "lib_visitor_normal";
                break;
            case 0:
                iconName = "lib_evdavan_email_normal";
                break;
            case 1:
                iconName = "lib_qq_normal";
                break;
            case 3:
                iconName = "lib_pwrd_normal";
                break;
            case 2:
                iconName = "lib_sina_normal";
                break;
            case 13:
                iconName = "lib_weixin_normal";
                break;
            case 93:
                iconName = "lib_pwrd_normal";
                break;
            case 19:
                iconName = "lib_taptap_normal";
                break;
            case -100:
                iconName = "lib_login_scan_code";
                break;
        }
        if (!TextUtils.isEmpty(iconName)) {
            return getDrawableId(iconName);
        }
        return -1;
    }
}
