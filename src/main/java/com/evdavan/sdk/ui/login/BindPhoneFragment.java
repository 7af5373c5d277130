/*
 * Shows a screen that asks the user to bind a phone number, with a country calling code chosen
 * from a popup list, and on confirm requests a verification code before opening
 * ThirdBindPhoneFragment. initData reads the arguments and the cached country codes, and
 * createContentView injects the views and wires the phone field, the confirm button and the
 * country popup. countryCode and countryId are shared by the popup handler, the validator and the
 * send task, and they fall back to 86 and 1 when nothing has been picked. Leaving by back or close
 * first asks for confirmation, then either finishes the activity or returns to the login page.
 */
package com.evdavan.sdk.ui.login;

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
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.util.ConnectivityHelper;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment {

    /**
     * Its width becomes the popup width in showCountryPopup.
     */
    @ResourceId(str_ID = "select_country_layout")
    private LinearLayout countryLayout;
    /**
     * Tapping this opens the country popup; refreshCountryList disables it when there are fewer
     * than two codes to choose from.
     */
    @ResourceId(str_ID = "lib_select_country_layout")
    private LinearLayout countrySelectLayout;
    @ResourceId(str_ID = "lib_select_country_text")
    private TextView countryCodeText;
    /**
     * The view the country popup is positioned against.
     */
    @ResourceId(str_ID = "lib_popup_window_anchor")
    private View popupAnchorView;

    /**
     * This popup is built in initData, so it already exists before the views are set up.
     */
    protected HiddenPopupMenu countryPopupWindow;

    @ResourceId(str_ID = "lib_bind_account")
    private EditText phoneInput;
    @ResourceId(str_ID = "lib_confirm")
    private Button confirmButton;
    /**
     * Holds the number kept by saveInputs for restoreInputs; each confirm click also overwrites it
     * with the trimmed input.
     */
    private String phoneNumber;
    /**
     * Focus state of the phone field, saved by saveInputs so restoreInputs can request focus
     * again.
     */
    private boolean phoneFocused;
    /**
     * Comes from the "dfgaAuthCodeType" argument; it is package-private so SubmitClickListener can
     * read it.
     */
    String authCodeType;
    /**
     * Displayed calling code; stays null until updateCountryCodeText sets the default or the user
     * picks an entry.
     */
    String countryCode;
    /**
     * Used for phone validation, sent with the captcha request and passed on to the next fragment.
     */
    private String countryId;
    /**
     * Replaced in initData by the cached list, which the later checks allow to be null.
     */
    private ArrayList<CountryCode> countryCodes = new ArrayList<>();
    private CountryCodeListAdapter countryAdapter;
    /**
     * Taken from the "account" argument and handed unchanged to ThirdBindPhoneFragment; it is null
     * when there are no arguments.
     */
    private AccountTemp accountTemp;

    @Override
    protected void initData() {
        // Built here rather than with the views, so setupCountryPopup and refreshCountryList can
        // configure it while createContentView runs.
        countryPopupWindow = new HiddenPopupMenu(context);
        if (getArguments() != null) {
            authCodeType = getArguments().getString("dfgaAuthCodeType");
            accountTemp = getArguments().getParcelable("account");
        }
        // The result may be null or hold a single entry; refreshCountryList and showCountryPopup
        // both handle those cases.
        countryCodes = AppPreferences.getInstance().getCountryCodes(context);
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        // An empty saved number leaves the field as it is instead of clearing it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
        }
        if (phoneFocused) {
            phoneInput.requestFocus();
        }
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Keeps the untrimmed text; trimming only happens when confirm is clicked.
        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
            phoneNumber = phoneInput.getText().toString();
        } else {
            phoneNumber = "";
        }
        phoneFocused = phoneInput.isFocused();
    }

    @Override
    public void onReturnClicked() {
        // Back does not leave directly; it shows the same confirmation dialog as the close button.
        showBindPhoneTips();
    }

    @Override
    protected void applyTitle(boolean displayStatus) {
        // Always passes true, whatever displayStatus is.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_third_bind_tortatix_account"));
        // With the default return action removed, both back and close end up in showBindPhoneTips.
        clearReturnListener();
        titleLayout.setCloseListener(new BindPhoneTipsClickListener(this));
    }

    @Override
    protected View createContentView(View empty) {
        // The activity must implement LoginManager2.Checker; otherwise this cast throws.
        if (!((LoginManager2.Checker)getActivity()).check())
            setWhiteBackground();
        View contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_bind"), null);
        // Injection has to come before setupPhoneView, because that method uses the @ResourceId
        // fields, which would still be null otherwise.
        ViewInjector.inject(this, contentView);
        setupPhoneView();
        return contentView;
    }

    private void setupPhoneView() {
        HashMap<String, String> paramsMap = ReportParams.newEmptyParams();
        // Reports openSetPhoneView, with the set-phone source, each time the content view is
        // built.
        paramsMap.put("source", CommonUtils.SOURCE_SET_PHONE);
        DfgaManager.getInstance().reportEvent(context, "openSetPhoneView", paramsMap);
        // Numeric input class, so the keyboard offers digits.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DfgaManager.getInstance().reportEvent(context, "clickSetPhoneButton", ReportParams.newEmptyParams());
                phoneNumber = phoneInput.getText().toString().trim();
                boolean isPhoneNumPass = checkPhoneNumber(phoneNumber);
                // When there is no connection, this handler starts no task and shows no message.
                if (isPhoneNumPass && ConnectivityHelper.getInstance(context).isConnected()) {
                    new BindPhoneTask(context, phoneNumber).executeTask();
                }
            }
        });
        // Order matters: updateCountryCodeText fills in the default countryId before any
        // validation, and the popup is configured before refreshCountryList gives it an adapter.
        updateCountryCodeText();
        setupCountryPopup();
        refreshCountryList();
    }

    final void showBindPhoneTips() {
        // Only the exit button gets the handler below; the continue button is given a null
        // listener.
        showTwoButtonDialog(getStringByName("lib_bind_phone_tips_before_login"), getStringByName("lib_continue_complete"), null, getStringByName("lib_exit_account"), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the before-login listener before the screen is left by either branch.
                BeforeLoginCheckManager.getInstance().setListener(null);
                // Activated: dispatches login code 3 and finishes. Otherwise: reports the cancel,
                // refreshes the account, finishes all activities, clears the temporary account and
                // reopens the login page.
                if (CorePlatform.getInstance().isActivated()) {
                    CorePlatform.getInstance().dispatchLoginCode(context, 3);
                    finishActivity2();
                } else {
                    DfgaManager.getInstance().reportEvent(context, "monitorBindPhoneBeforeLoginCancel", ReportParams.newEmptyParams());
                    CorePlatform.getInstance().refreshAccount(context);
                    ActivityStack.getInstance().finishAllActivities();
                    // bindEnabled comes from the same Checker cast that createContentView uses.
                    boolean bindEnabled = ((LoginManager2.Checker) getActivity()).check();
                    LoginManager2.getInstance().setAccountTemp((AccountTemp) null);
                    LoginManager2.getInstance().openLoginPage(context, bindEnabled);
                    finishActivity2();
                }
            }
        });
    }

    /**
     * Returns false with toast BindPhoneFragment_1 for null or empty input, and false with toast
     * BindPhoneFragment_2 when StringUtils rejects the number for the current countryId; otherwise
     * returns true.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (StringUtils.isNullOrEmpty(phoneNumber)) {
            ToastUtils.showToast(context, getStringByName("BindPhoneFragment_1"));
            return false;
        }
        if (StringUtils.isValidPhone(countryId, phoneNumber)) {
            return true;
        } else {
            ToastUtils.showToast(context, getStringByName("BindPhoneFragment_2"));
            return false;
        }
    }

    /**
     * Requests a verification code in the background and, on success, opens ThirdBindPhoneFragment
     * with the number, the country id and the account.
     */
    class BindPhoneTask extends BaseApiTask {
        private final String cellphone;

        public BindPhoneTask(Context context, String cellphone) {
            // The progress message passed to the base task is the string resource
            // BindPhoneFragment_3.
            super(context, BindPhoneFragment.this.getStringByName("BindPhoneFragment_3"));
            this.cellphone = cellphone;
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            Bundle bundle = new Bundle();
            bundle.putString("cellphone", cellphone);
            // countryId is read when the request succeeds, not when the task is created, so a
            // country change made during the request is the one passed on.
            bundle.putString("countryId", countryId);
            bundle.putParcelable("account", accountTemp);
            startFragment(ThirdBindPhoneFragment.class, bundle);
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... args) {
            // Sends countryId, the number and the fixed value 28.
            return new OpenApiDownloader(BindPhoneFragment.this.context).sendCaptcha(countryId, cellphone, 28);
        }
    }

    private void refreshCountryList() {
        // Selection is enabled only with two or more codes; for example, a list of one entry
        // disables it, and so does a null or empty list.
        if (countryCodes != null && countryCodes.size() > 1) {
            countrySelectLayout.setEnabled(true);
        } else {
            countrySelectLayout.setEnabled(false);
        }
        // The adapter is created once; later calls only swap its data.
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeListAdapter(context, countryCodes);
            countryPopupWindow.setAdapter(countryAdapter);
        } else {
            countryAdapter.setCountries(countryCodes);
        }
    }

    private void setupCountryPopup() {
        countryPopupWindow.setListLayout(getLayoutResId("lib_listview_select_country_code"));
        countryPopupWindow.setBackgroundResource(getDrawableId("evdavan_login_edittext_bg"));
        countryPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countryCodes != null) {
                    // Picking the country already selected keeps the typed number. Picking a
                    // different one replaces the code and id and clears the phone field.
                    if (!countryCodes.get(position).getCountryId().equals(countryId)) {
                        countryCode = countryCodes.get(position).getCode();
                        countryId = countryCodes.get(position).getCountryId();
                        phoneInput.setText("");
                    }
                    // Whichever entry is picked, the label is refreshed and the popup is closed.
                    updateCountryCodeText();
                    countryPopupWindow.dismissIfShowing();
                }
            }
        });
        countryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The height is reset on every dismiss, so a fixed height set by showCountryPopup
                // does not carry over to the next opening.
                countryPopupWindow.setPopupHeight(0);
            }
        });
        countrySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the popup appears.
                hideKeyboard();
                showCountryPopup();
            }
        });
    }

    private void updateCountryCodeText() {
        // When nothing has been chosen yet, the default is code 86 with country id 1.
        if (countryCode != null) {
            countryCodeText.setText(countryCode);
        } else {
            countryCode = "86";
            countryId = "1";
            countryCodeText.setText(countryCode);
        }
    }

    private void showCountryPopup() {
        // Does nothing when the list is null or empty.
        if (countryCodes != null && !countryCodes.isEmpty()) {
            // Matches the width of countryLayout; the 0 dp term adds nothing.
            countryPopupWindow.setPopupWidth(countryLayout.getWidth() + DisplayUtil.dpToPx(context, 0));
            //竖屏最多显示8个，横屏最多显示4个
            int countryItemNum = orientation == Configuration.ORIENTATION_PORTRAIT ? 8: 4;
            // List height is the item height times 8 rows in portrait or 4 in landscape; for
            // example, a 40 px item in portrait gives 320 px.
            int heignt = ResourceUtil.getDimensionPixelSize(context, "evdavan_item_country_code_height") * countryItemNum;
            // The fixed height is applied only when the list has at least that many rows. For
            // example, 5 codes in portrait (5 < 8) keep the height left by the dismiss reset,
            // while in landscape (5 ≥ 4) the height is capped at 4 rows.
            if (countryCodes != null && countryCodes.size() >= countryItemNum) {
                countryPopupWindow.setPopupHeight(heignt);
            }
            // Uses popupAnchorView as the anchor, with an offset of -1.
            countryPopupWindow.toggleCenteredWithOffset(popupAnchorView, -1);
        }
    }
}
