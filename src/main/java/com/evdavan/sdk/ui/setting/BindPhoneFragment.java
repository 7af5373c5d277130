/*
 * Collects a phone number and country code, asks the server to send a verification code to that
 * number, then passes the number on to an auth-code fragment. initData reads the bind type, forced
 * flag, preset country and optional account from the arguments. createContentView inflates and
 * injects the views, and setupViews wires the skip button, the country popup and the default
 * country. The confirm button validates the number and runs BindPhoneTask: its doInBackground
 * picks the request by bindPhoneType, and its onSuccess3 picks the next fragment. countryCode and
 * countryId are shared by the popup, validation and the task, so the task sends whichever country
 * is selected when it runs.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.CountryCodeListAdapter;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BindPhoneFragment extends BaseFragment {

    @ResourceId(str_ID="lib_bind_account")
    private EditText phoneEdit;

    @ResourceId(str_ID="select_country_layout")
    private LinearLayout selectCountryLayout;
    @ResourceId(str_ID="lib_select_country_layout")
    private LinearLayout countrySelectLayout;
    @ResourceId(str_ID="lib_select_country_text")
    private TextView countryText;
    @ResourceId(str_ID="lib_popup_window_anchor")
    private View popupAnchor;

    @ResourceId(str_ID="lib_confirm")
    private Button confirmButton;
    @ResourceId(str_ID="lib_skip")
    private TextView skipButton;

    /**
     * Starts as an empty list, but initData replaces it with the list from AppPreferences; the
     * popup code still checks it for null before use.
     */
    private ArrayList<CountryCode> countryCodes = new ArrayList<CountryCode>();

    private CountryCodeListAdapter countryAdapter;

    /**
     * Created in initData, but only configured (list layout, background, listeners, adapter)
     * later, in setupViews.
     */
    protected HiddenPopupMenu popupWindow;

    /**
     * Last trimmed or saved text of phoneEdit; it is also the number the confirm button sends to
     * BindPhoneTask.
     */
    private String phone;
    private String source;
    private String dfgaAuthCodeType;
    private String countryCode, countryId;
    private boolean phoneFocused;
    /**
     * Selects the flow: 3 shows an exit dialog on back and may show skip; 2 notifies the
     * bind-phone listener on back and continues to BindAuthForGameFragment; 4 runs
     * checkUsernameExists before requesting a code. Bundle.getShort yields 0 when the argument is
     * missing, which takes the default paths.
     */
    private short bindPhoneType;
    /**
     * When forced binding is set and this is non-null, the code request uses this account instead
     * of the current one; it is also passed on to BindAuthFragment.
     */
    private Account bindAccount;
    private boolean bindPhoneForced = false; //手机绑定是否强制

    @Override
    protected void initData() {
        popupWindow = new HiddenPopupMenu(context);
        if (getArguments() != null) {
            source = getArguments().getString("source");
            dfgaAuthCodeType = getArguments().getString("dfgaAuthCodeType");
            countryCode = getArguments().getString("countryCode");
            countryId = getArguments().getString("countryId");
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
            bindPhoneForced = getArguments().getBoolean("extra_bind_phone_forced");
            Serializable ser = getArguments().getSerializable("extra_account_bind");
            // The cast throws ClassCastException if the caller stored a Serializable that is not
            // an Account.
            if (ser != null) bindAccount = (Account) ser;
        }
        countryCodes = AppPreferences.getInstance().getCountryCodes(context);
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        // An empty saved value is skipped so restoring never overwrites the field with nothing;
        // saveInputs stores "" rather than null for an empty field.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        if (phoneFocused) {
            phoneEdit.requestFocus();
        }
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            phone = phoneEdit.getText().toString();
        } else {
            phone = "";
        }
        phoneFocused = phoneEdit.isFocused();
    }

    @Override
    public void goBack2() {
        // Type 3 does not leave directly; the user must pick either continue or the exit-account
        // action in the dialog.
        if (bindPhoneType == 3) {
            showTwoButtonDialog(getStringByName("lib_bind_phone_tips_before_login"), getStringByName("lib_continue_complete"), null,
                    getStringByName("lib_exit_account"),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Activated platform: report login code 3 and close; otherwise roll
                            // back to the login page below.
                            if (CorePlatform.getInstance().isActivated()) {
                                CorePlatform.getInstance().dispatchLoginCode(context, 3);
                                finishActivity2();
                            } else {
                                DfgaManager.getInstance().reportEvent2(context, "monitorBindPhoneBeforeLoginCancel", ReportParams.buildAccountUidParams(bindAccount));
                                CorePlatform.getInstance().refreshAccount(context);
                                // showTips is read from the host activity after all activities are
                                // finished but before the temporary account is cleared, then
                                // passed to openLoginPage.
                                ActivityStack.getInstance().finishAllActivities();
                                // The host activity must implement LoginManager2.Checker or this
                                // cast throws; createContentView and handleSkip rely on the same
                                // cast.
                                boolean showTips = ((LoginManager2.Checker) getActivity()).check();
                                LoginManager2.getInstance().setAccountTemp(null);
                                LoginManager2.getInstance().openLoginPage(context, showTips);
                                finishActivity2();
                            }
                        }
                    });
        } else {
            // For type 2 the external listener learns of the cancel before the normal back
            // handling runs.
            if (bindPhoneType == 2 && CorePlatform.getInstance().getBindPhoneListener() != null) {
                CorePlatform.getInstance().getBindPhoneListener().onCancel();
            }
            super.goBack2();
        }
    }

    @Override
    protected View createContentView(View view) {
        // Uses a white background when the activity's check fails; the view is inflated and
        // returned either way.
        if (!((LoginManager2.Checker) getActivity()).check()) {
            setWhiteBackground();
        }
        View v = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_bind"),
                null);
        ViewInjector.injectViews(this, v);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickSetPhoneButton", CommonUtils.buildUidParams(context));
                // The number is trimmed before validation, and the trimmed value is what the task
                // sends.
                phone = phoneEdit.getText().toString().trim();
                if (validatePhone(phone)) {
                    // Without a network no task is started and the click only records the event.
                    if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                        new BindPhoneTask(context, phone).executeTask();
                    }
                }
            }
        });

        HashMap<String, String> dfgaPrams = CommonUtils.buildUidParams(context);
        // source comes from the arguments and may be null; HashMap accepts a null value.
        dfgaPrams.put("source", source);
        DfgaManager.getInstance().sendEvent(context, 1, "openSetPhoneView", dfgaPrams);

        setupViews();
        return v;
    }

    @Override
    protected void applyTitle(boolean isHorizontal) {
        // isHorizontal is ignored; the title is always applied with true.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
        // With forced binding no close listener is set, so the title bar offers no way to close
        // the activity.
        if (!bindPhoneForced)
            titleLayout.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity2();
                }
            });
    }

    private void setupViews() {
        // Number-only input, so the country prefix cannot be typed into the field and is taken
        // from countryCode instead.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Skip is offered only for type 3 without forced binding; the listener is attached in
        // every case, but the button only responds when visible.
        if (bindPhoneType == 3
                && !bindPhoneForced) {
            skipButton.setVisibility(View.VISIBLE);
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickSetPhoneJumpButton", CommonUtils.buildUidParams(context));
                handleSkip();
            }
        });

        // Runs before the popup is used so countryCode and countryId have values even when no
        // country was passed in.
        resetCountryDefault();
        setupPopupListeners();

        updateCountryList();
    }

    private void showCountryPopup() {
        if (countryCodes != null && !countryCodes.isEmpty()) {
            // The popup is as wide as the country selector row.
            int popupWidth = selectCountryLayout.getWidth() + DisplayUtil.dpToPx(context, 0);
            popupWindow.setPopupWidth(popupWidth);
            // Portrait shows 8 rows and landscape 4; for example, 20 codes in portrait fix the
            // height at 8 row heights, while 5 codes leave the height unset.
            int visibleCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 8 : 4;
            int height = ResourceUtil.getDimensionPixelSize(context, "evdavan_item_country_code_height") * visibleCount;
            if (countryCodes != null && countryCodes.size() >= visibleCount) {
                popupWindow.setPopupHeight(height);
            }
            // Toggling means a second tap on the selector closes an open popup.
            popupWindow.toggleCenteredWithOffset(popupAnchor, -1);
        }
    }

    private boolean validatePhone(String phone) {
        // Empty input and input rejected for the selected countryId each give their own toast and
        // stop the request.
        if (StringUtils.isEmptyOrNull(phone)) {
            ToastUtils.showLongToast(context, getStringByName("BindPhoneFragment_1"));
            return false;
        } else {
            if (StringUtils.isValid(countryId, phone)) {
                return true;
            } else {
                ToastUtils.showLongToast(context, getStringByName("BindPhoneFragment_2"));
                return false;
            }
        }
    }

    private void updateCountryList() {
        // With one or no country there is nothing to choose, so the selector is disabled.
        if (countryCodes != null && countryCodes.size() > 1) {
            countrySelectLayout.setEnabled(true);
        } else {
            countrySelectLayout.setEnabled(false);
        }
        // The adapter is created once and bound to the popup; later calls only swap its data.
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeListAdapter(context, countryCodes);
            popupWindow.setAdapter(countryAdapter);
        } else {
            countryAdapter.setCountries(countryCodes);
        }
    }

    private void setupPopupListeners() {
        popupWindow.setListLayout(getLayoutResId("lib_listview_select_country_code"));
        popupWindow.setBackgroundResource(getDrawableId("evdavan_login_edittext_bg"));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (countryCodes != null) {
                    String itemCountryId = countryCodes.get(position).getCountryId();
                    String curCountryId = countryId;
                    // Choosing a different country clears the typed number, since it was checked
                    // against the old country; picking the same country keeps it.
                    if (!itemCountryId.equals(curCountryId)) {
                        countryCode = countryCodes.get(position).getCode();
                        countryId = countryCodes.get(position).getCountryId();
                        phoneEdit.setText("");
                    }

                    // Refreshes the displayed code from the new countryCode.
                    resetCountryDefault();
                    popupWindow.dismissIfShowing();
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the height set by showCountryPopup, so a later showing with fewer rows
                // than the visible count does not reuse a stale fixed height.
                popupWindow.setPopupHeight(0);
            }
        });
        countrySelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the popup.
                hideKeyboard();
                showCountryPopup();
            }
        });
    }

    private void handleSkip() {
        // If the host check passes, the account is removed; otherwise the account is refreshed and
        // the activity closes.
        if (((LoginManager2.Checker) getActivity()).check()) {
            LoginManager2.getInstance().removeAccount(context);
        } else {
            LoginManager2.getInstance().refreshAccount(context);
            finishActivity2();
        }
    }

    /**
     * 设置区号默认是中国(+86, countryId = 1)
     */
    private void resetCountryDefault() {
        // A preset countryCode is shown as is; only when none exists are both code and id set to
        // the defaults.
        if (countryCode != null) {
            countryText.setText(countryCode);
        } else {
            countryCode = "86";
            countryId = "1";
            countryText.setText("86");
        }
    }

    //绑定手机
    class BindPhoneTask extends BaseApiTask {

        private final String account;

        public BindPhoneTask(Context context, String account) {
            // The progress text shown while the request runs is a string resource.
            super(context, getStringByName("BindPhoneFragment_3"));
            this.account = account;
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            // Type 2 goes to BindAuthForGameFragment without the type, forced flag or account;
            // every other type goes to BindAuthFragment with all three.
            if (2 == bindPhoneType) {
                Bundle args = new Bundle();
                args.putString("account", account);
                args.putString("countryId", countryId);
                args.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                args.putInt("auth_code_type", 4);
                startFragment(BindAuthForGameFragment.class, args);
            } else {
                Bundle args = new Bundle();
                args.putString("account", account);
                args.putString("countryId", countryId);
                args.putShort("extra_bind_phone_type", bindPhoneType);
                args.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                args.putInt("auth_code_type", 4);
                args.putBoolean("extra_bind_phone_forced", bindPhoneForced);
                if (bindAccount != null) {
                    args.putSerializable("extra_account_bind", bindAccount);
                }
                startFragment(BindAuthFragment.class, args);
            }
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            EvdavanApiClient apiClient = new EvdavanApiClient(context);
            BaseResult2<?> r;
            // Every type except 4 requests code type 12; type 4 requests code type 13.
            if (4 != bindPhoneType) {
                if (bindPhoneForced && bindAccount != null)
                    return apiClient.requestCellphoneCode(bindAccount, countryId, account, 12);
                else
                    return apiClient.requestCellphoneCode(appManager.getCurrentAccount(context), countryId, account, 12);
            } else {
                // For type 4 a code is requested only when the username check returns code 0; any
                // other result is returned as the task result.
                r = apiClient.checkUsernameExists(account);
                if (r.getCode() == 0) {
                    return apiClient.requestCellphoneCode(appManager.getCurrentAccount(context), countryId, account, 13);
                }
            }
            return r;
        }
    }
}
