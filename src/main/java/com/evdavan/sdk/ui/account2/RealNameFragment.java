/*
 * Lets the logged-in user submit a real name, an ID number and, when no phone or email is on
 * record, a contact; otherwise it shows the identification already on file. initData decides from
 * the account whether the user is authenticated, picks analytics event names from the "source"
 * argument, and loads country codes and the login contact. createContentView then inflates one of
 * two layouts and wires only the views that layout uses. In the input layout the confirm button
 * validates, copies the trimmed values into savedName, savedId and savedContact, asks for
 * confirmation and calls commitCardInfo, whose request reads those fields and areaId.
 * CardSubmitCallback then reports the outcome, updates the stored account and leaves the screen.
 */
package com.evdavan.sdk.ui.account2;

import android.content.Context;
import android.content.res.Configuration;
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
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.account.PersonHomeFragment;
import com.evdavan.sdk.ui.login.CountryCodeListAdapter;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.HashMap;

public class RealNameFragment extends BaseAuthCodeFragment {
    private boolean unusedFlag;
    boolean needCheck = false;

    /**
     * Holds ResourceHelper.payKey, settingKey or gameType, which selects the event names below;
     * settingKey also sends a successful submit to PersonHomeFragment instead of finishing the
     * activity.
     */
    private String sourceType;

    private static final String SOURCE = "source";

    /**
     * Stay null when sourceType matches none of the three known keys.
     */
    private String beginEventName;
    private String successEventName;
    private String failEventName;

    // 检查是否是海外用户
    private boolean overseas = false;
    /**
     * Selects whether getLoginPhone and getLoginEmail read LoginManager's temporary login info or
     * CorePlatform's login info.
     */
    private boolean useLoginManager = false;

    @InjectView(name = "lib_real_name_tips", type = "id")
    private TextView tipsText;

    @InjectView(name = "lib_real_name_below_tips", type = "id")
    private TextView belowTipsText;

    @InjectView(name = "lib_real_name_name", type = "id")
    private TextView nameLabel;
    @InjectView(name = "lib_real_name_card_id", type = "id")
    private TextView cardIdLabel;
    @InjectView(name = "lib_real_name_phone", type = "id")
    private TextView phoneLabel;

    @InjectView(name = "lib_real_name_input_edit_text", type = "id")
    EditTextWithClearButton nameInput;
    @InjectView(name = "lib_ID_number_input_edit_text", type = "id")
    EditTextWithClearButton idInput;

    @InjectView(name = "lib_real_name_confirmed_text_view", type = "id")
    private TextView confirmedNameText;
    @InjectView(name = "lib_ID_number_confirmed_text_view", type = "id")
    private TextView confirmedIdText;

    @InjectView(name = "contactShowTextViewLayout", type = "id")
    private View contactShowLayout;
    @InjectView(name = "lib_real_name_area_layout", type = "id")
    private View areaLayout;
    @InjectView(name = "lib_real_name_phone_layout", type = "id")
    private View phoneLayout;

    @InjectView(name = "lib_card_select_country_layout", type = "id")
    private LinearLayout countryLayout;
    @InjectView(name = "lib_card_select_country_text", type = "id")
    private TextView countryText;
    @InjectView(name = "contactShowTextView", type = "id")
    private TextView contactShowText;

    /**
     * Loaded in initData from AppPreferences; a null list disables the country selector and keeps
     * the popup from opening.
     */
    ArrayList<CountryCode> countryCodes;
    private CountryCodeListAdapter countryAdapter;
    protected HiddenPopUp countryPopUp;
    @InjectView(name = "lib_popup_window_anchor_area", type = "id")
    View popupAnchor;

    @InjectView(name = "lib_real_name_authenticate_confirm_button", type = "id")
    private Button confirmButton;
    @InjectView(name = "lib_contact_input_edit_text", type = "id")
    EditText contactInput;
    @InjectView(name = "lib_contact_textView", type = "id")
    private TextView contactText;

    /**
     * Selected region; areaName stays null until refreshCountryView fills in the defaults or a
     * popup item is chosen.
     */
    String areaId, areaName, phoneCode;

    /**
     * hasContact is true when the login has a phone or an email; hasPhone is set only in that
     * case, so it is false whenever hasContact is false.
     */
    boolean hasContact, hasPhone;

    /**
     * True when the account already carries an identification; it picks the read-only layout and
     * makes saveInputs return at once.
     */
    private boolean authenticated;

    Account loginAccount;

    /**
     * These are also the values actually submitted: the confirm handler overwrites them with
     * trimmed text just before commitCardInfo reads them.
     */
    String savedName, savedId, savedContact;
    private boolean nameFocused, idFocused, contactFocused;

    @Override
    protected void initData() {
        super.initData();

        loginAccount = appManager.getLoginInfo(context);
        if (loginAccount != null) {
            overseas = loginAccount.isOversea();
            // needCheck is copied from the existing identification and passed back on submit;
            // without one it stays false.
            authenticated = loginAccount.getIdentification() != null;
            if (authenticated) {
                needCheck = loginAccount.getIdentification().isNeedCheck();
            }
        }

        if (getArguments() != null) {
            // Falls back to settingKey both when no arguments are given and when the "source" key
            // is absent.
            sourceType = getArguments().getString(SOURCE, ResourceHelper.settingKey);
        } else {
            sourceType = ResourceHelper.settingKey;
        }

        if (sourceType.equals(ResourceHelper.payKey)) {
            beginEventName = "payRealNameBegin";
            successEventName = "payRealNameSuccess";
            failEventName = "payRealNameFail";
        } else if (sourceType.equals(ResourceHelper.settingKey)) {
            beginEventName = "usercenterRealNameBegin";
            successEventName = "usercenterRealNameSuccess";
            failEventName = "usercenterRealNameFail";
        } else if (sourceType.equals(ResourceHelper.gameType)) {
            beginEventName = "gameRealNameBegin";
            successEventName = "gameRealNameSuccess";
            failEventName = "gameRealNameFail";
        }

        countryPopUp = new HiddenPopUp(context);
        countryCodes = AppPreferences.getInstance().getCountryCodes(context);
        // Example: an empty phone and a set email give hasContact true and hasPhone false, so the
        // email is shown masked and no contact field is asked for.
        hasContact = !DisplayUtil.isEmpty(getLoginPhone()) || !DisplayUtil.isEmpty(getLoginEmail());
        if (hasContact) {
            hasPhone = !DisplayUtil.isEmpty(getLoginPhone());
        }
    }

    @Override
    protected void saveInputs() {
        // The read-only layout does not use the inputs, so nothing is captured.
        if (authenticated) {
            return;
        }
        if (!TextUtils.isEmpty(nameInput.getText())) {
            savedName = nameInput.getText().toString();
        } else {
            savedName = "";
        }
        // Focus is recorded per field so restoreInputs can return it to the field the user was in.
        nameFocused = nameInput.isFocused();

        if (!TextUtils.isEmpty(idInput.getText())) {
            savedId = idInput.getText().toString();
        } else {
            savedId = "";
        }
        idFocused = idInput.isFocused();

        if (!TextUtils.isEmpty(contactInput.getText())) {
            savedContact = contactInput.getText().toString();
        } else {
            savedContact = "";
        }
        contactFocused = contactInput.isFocused();
    }

    @Override
    protected void restoreInputs() {
        // Empty saved values are skipped, leaving whatever the freshly inflated field holds.
        if (!TextUtils.isEmpty(savedName)) {
            nameInput.setText(savedName);
        }
        if (nameFocused) {
            nameInput.requestFocus();
        }

        if (!TextUtils.isEmpty(savedId)) {
            idInput.setText(savedId);
        }
        if (idFocused) {
            idInput.requestFocus();
        }

        if (!TextUtils.isEmpty(savedContact)) {
            contactInput.setText(savedContact);
        }
        if (contactFocused) {
            contactInput.requestFocus();
        }
    }

    @Override
    protected View createContentView(View view) {
        // Each layout holds a different subset of the injected views, so below only the views of
        // the inflated layout are touched.
        if (authenticated) {
            view = activity.getLayoutInflater().inflate(
                    getResourceId("lib_fragment_realname_authenticated", "layout"),
                    null);
        } else {
            view = activity.getLayoutInflater().inflate(
                    getResourceId("lib_fragment_realname_authenticate", "layout"),
                    null);
        }
        ViewInjector2.inject(this, view);

        if (authenticated) {
            belowTipsText.setText(getStringByName("lib_real_name_below_tips"));
        } else {
            if (overseas) {
                areaLayout.setVisibility(View.VISIBLE);
                // This hint is later replaced, first with the domestic hint and then by
                // refreshCountryView, so the shown hint ends up following phoneCode.
                idInput.setHint(getStringByName("lib_ID_number_input_oversea"));
            } else {
                areaLayout.setVisibility(View.GONE);
                idInput.setHint(getStringByName("lib_ID_number_input"));
            }
            if (hasContact) {
                contactShowLayout.setVisibility(View.VISIBLE);
            } else {
                contactShowLayout.setVisibility(View.GONE);
                // Without a contact on record the phone input row is shown, so a contact can be
                // typed in and validated.
                phoneLayout.setVisibility(View.VISIBLE);
            }

            setTextFromRes(nameLabel, "lib_real_name_authenticate_real_name");
            setTextFromRes(tipsText,
                    "lib_real_name_authenticate_direction_textview");
            setTextFromRes(cardIdLabel, "lib_real_name_authenticate_card_id");
            setTextFromRes(phoneLabel,
                    "lib_real_name_authenticate_phone_number");

            // This check, like setTextFromRes and setHintFromRes, passes over views the inflated
            // layout may not contain.
            if (confirmButton != null) {
                confirmButton.setText(getStringByName("lib_confirm"));
            }

            setHintFromRes(nameInput, "lib_real_name_input");
            setHintFromRes(idInput, "lib_ID_number_input");
            setHintFromRes(contactInput, "lib_input_phone");
        }

        // The begin event fires each time the view is created, in both layouts.
        DfgaManager.getInstance().reportEvent(context, beginEventName, ResourceHelper.currentUidMap(context));

        if (authenticated) {
            if (loginAccount.getIdentification() != null) {
                confirmedNameText.setText(getStringByName("lib_real_name_authenticate_real_name") + ": " + loginAccount.getIdentification().getRealName());
                confirmedIdText.setText(getStringByName("lib_real_name_authenticate_card_id") + ": " + loginAccount.getIdentification().getIdNumber());

                String contact;
                Account account = loginAccount;
                // Contact order of preference: account phone, then account email, then the contact
                // info held in the identification, else empty, which hides the line.
                if (DisplayUtil.isEmpty(account.getPhone())) {
                    if (DisplayUtil.isEmpty(account.getEmail())) {
                        if (account.getIdentification() != null) {
                            contact = account.getIdentification().getContactInfo();
                        } else {
                            contact = "";
                        }
                    } else {
                        contact = account.getEmail();
                    }
                } else {
                    contact = account.getPhone();
                }
                if (DisplayUtil.isEmpty(contact)) {
                    contactText.setVisibility(View.GONE);
                } else {
                    // Phone-like contacts get maskPhone and everything else gets maskEmail; the
                    // masked value then goes into the lib_contact_is format string.
                    if (DisplayUtil.isPhoneNumber(areaId, contact)) {
                        contact = DisplayUtil.maskPhone(contact);
                    } else {
                        contact = DisplayUtil.maskEmail(contact);
                    }
                    contactText.setText(String.format(ResourceHelper
                            .getPluginString(context, "lib_contact_is"), contact));
                }
            } else {
                WelcomeToast.show(context,
                        getStringByName("lib_real_name_get_info_failed"));
            }
        } else {
            // Called before the listeners are set so the default region is filled in on first
            // show.
            refreshCountryView();

            countryPopUp.setListView(getResourceId(
                    "lib_listview_select_country_code", "layout"));
            countryPopUp.setBackground(getResourceId(
                    "lib_white_with_corner_background", "drawable"));
            countryPopUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // With no code list the tap is ignored and the popup stays open.
                    if (countryCodes != null) {
                        // Picking the region already selected leaves the fields as they are but
                        // still refreshes, closes the popup and reports the click.
                        if (!countryCodes.get(position).getCountryId().equals(areaId)) {
                            phoneCode = countryCodes.get(position).getCode();
                            areaId = countryCodes.get(position).getCountryId();
                            areaName = countryCodes.get(position).getCountry();
                        }

                        refreshCountryView();
                        countryPopUp.hidePopupWindow();

                        HashMap<String, String> map = ResourceHelper.currentUidMap(context);
                        map.put("areaCode", areaId);
                        DfgaManager.getInstance().reportEvent(context, "clickPhoneCodeButton", map);
                    }
                }
            });
            countryPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resetting the height to zero makes showCountryPopup decide it anew on each
                    // opening, so a capped height is not carried over to a short list.
                    countryPopUp.setPopupWindowHeight(0);
                }
            });

            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent(context,
                            "clickPhoneNumListButton", ResourceHelper.currentUidMap(context));

                    hideKeyboard();
                    showCountryPopup();
                }
            });
            // With zero or one country code there is nothing to choose, so the selector is
            // disabled.
            if (countryCodes == null || countryCodes.size() <= 1) {
                countryLayout.setEnabled(false);
            } else {
                countryLayout.setEnabled(true);
            }

            // The adapter is created once and reused when the view is rebuilt, being handed the
            // current code list.
            if (countryAdapter == null) {
                countryAdapter = new CountryCodeListAdapter(context, countryCodes);
                countryPopUp.setAdapter(countryAdapter);
            } else {
                countryAdapter.setCountries(countryCodes);
            }

            if (hasContact) {
                String displayContact;
                if (hasPhone) {
                    displayContact = String.format(getStringByName("lib_contact_phone_is"), DisplayUtil.maskPhone(getLoginPhone()));
                } else {
                    displayContact = String.format(getStringByName("lib_contact_email_is"), DisplayUtil.maskEmail(getLoginEmail()));
                }

                contactShowText.setText(displayContact);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent(context,
                            "clickRealNameButton", ResourceHelper.currentUidMap(context));

                    // Contact input is validated only when no phone or email is on record;
                    // otherwise the known contact is used.
                    if (validateInput(!hasContact)) {
                        savedName = nameInput.getText().toString().trim();
                        savedId = idInput.getText().toString().trim();

                        if (hasContact) {
                            // With a contact on record savedContact holds a masked copy;
                            // commitCardInfo sends an empty contact in that case, so this value is
                            // not submitted.
                            savedContact = !hasPhone ? DisplayUtil.maskEmail(getLoginEmail()) :
                                    DisplayUtil.maskPhone(getLoginPhone());
                        } else {
                            savedContact = contactInput.getText().toString().trim();
                        }

                        showConfirmDialog2(getStringByName("lib_real_name_confirm_info"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The submit happens only after the user accepts the confirmation
                                // dialog.
                                commitCardInfo(context, loginAccount);
                            }
                        });
                    }
                }
            });
        }
        return view;
    }

    private void setTextFromRes(TextView textView, String key) {
        if (textView != null) {
            textView.setText(getStringByName(key));
        }
    }

    private void setHintFromRes(TextView textView, String key) {
        if (textView != null) {
            textView.setHint(getStringByName(key));
        }
    }

    @Override
    protected void applyTitle(boolean back) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_real_name"));
    }

    /**
     * On the first call areaName is null, so the defaults phone code "86" and area id "1" are set
     * with their matching label. Later calls show the chosen name and pick the domestic ID hint
     * only for phone code "86".
     */
    final void refreshCountryView() {
        if (areaName != null) {
            countryText.setText(areaName);

            if ("86".equals(phoneCode)) {
                idInput.setHint(getStringByName("lib_ID_number_input"));
            } else {
                idInput.setHint(getStringByName("lib_ID_number_input_oversea"));
            }
        } else {
            phoneCode = "86";
            areaId = "1";
            areaName = "中国大陆";
            countryText.setText("中国大陆");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup's size was computed for the previous orientation in showCountryPopup, so it is
        // hidden rather than left at the old size.
        if (countryPopUp != null && countryPopUp.isShowing()) {
            countryPopUp.hidePopupWindow();
        }
    }

    /**
     * Handles the identification submit result; each failure path reports failEventName after the
     * superclass's default handling.
     */
    private final class CardSubmitCallback extends NetworkRequester.DefaultCallback {

        private Account account;
        private Context context;

        CardSubmitCallback(Context context, Account account) {
            this.account = account;
            this.context = context;
        }

        @Override
        public void onSuccess(BaseResult r) {
            super.onSuccess(r);
            DfgaManager.getInstance().reportEvent(context,
                    successEventName, ResourceHelper.currentUidMap(context));

            WelcomeToast.show(context,
                    getStringByName("lib_real_name_commit_card_info_success"));

            // The result payload must be a UserIdentification; it is stored on the account as is.
            UserIdentification identification = (UserIdentification) r.getResult();

            if (!overseas) {
                // Sex is derived from the submitted ID number only for non-overseas accounts;
                // overseas accounts keep their current value.
                int sex = DisplayUtil.getSexByIdNumber(savedId);
                account.setSex(String.valueOf(sex));
            }
            account.setIdentification(identification);
            // The secure score is kept as a string; for example "50" is parsed, raised by 30 and
            // stored as "80".
            account.setSecureScore((Integer.valueOf(account.getSecureScore()) + 30) + "");
            // The account is saved to the store and copied for display so later reads see the new
            // identification.
            AccountManager.getInstance().updateCurrentAccount(context, account);
            AccountManager.getInstance().copyAccountForDisplay(account);

            // Called after the stored account is updated, so anything notified reads the new
            // identification.
            LoginManager.getInstance().notifyIdentificationFinished();

            if (ResourceHelper.settingKey.equals(sourceType)) {
                // The settings flow opens the personal home screen with request code 2; the pay
                // and game flows close the activity.
                startFragmentForResult(PersonHomeFragment.class, null, 2);
            } else {
                RealNameFragment.this.finishActivity2();
            }
        }

        @Override
        public void onTokenInvalid(BaseResult r) {
            super.onTokenInvalid(r);
            DfgaManager.getInstance().reportEvent(context,
                    failEventName, ResourceHelper.currentUidMap(context));
        }

        @Override
        public void onFail(BaseResult result) {
            super.onFail(result);
            DfgaManager.getInstance().reportEvent(context,
                    failEventName, ResourceHelper.currentUidMap(context));
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            DfgaManager.getInstance().reportEvent(context, failEventName, ResourceHelper.currentUidMap(context));
        }
    }

    /**
     * Both getters read from the source chosen by useLoginManager; callers test the result with
     * DisplayUtil.isEmpty.
     */
    final String getLoginPhone() {
        if (useLoginManager) {
            return LoginManager.getInstance().loadLoginTempInfo(context).getShowPhone();
        } else {
            return CorePlatform.getInstance().getLoginInfo(context).getPhone();
        }
    }

    final String getLoginEmail() {
        if (useLoginManager) {
            return LoginManager.getInstance().loadLoginTempInfo(context).getShowEmail();
        } else {
            return CorePlatform.getInstance().getLoginInfo(context).getEmail();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The name must be present and
     * 2 to 15 characters after trimming, and the ID present and at most 20 characters. When asked,
     * the contact must be present and 5 to 20 characters. For example "A" fails the name length
     * check before the ID is looked at.
     */
    private boolean validateInput(boolean validateContactInput) {
        String username = nameInput.getText().toString().trim();
        String password = idInput.getText().toString().trim();
        if (DisplayUtil.isEmpty(username)) {
            WelcomeToast.show(context,
                    getStringByName("lib_real_name_input_name_not_null"));
            return false;
        }
        if (username.length() < 2 || username.length() > 15) {
            WelcomeToast.show(context,
                    getStringByName("lib_real_name_input_name_error"));
            return false;
        }

        if (DisplayUtil.isEmpty(password)) {
            WelcomeToast.show(context,
                    getStringByName("lib_real_name_input_id_not_null"));
            return false;
        }
        if (password.length() > 20) {
            WelcomeToast.show(context,
                    getStringByName("lib_real_name_input_id_error"));
            return false;
        }

        if (validateContactInput) {
            String phone = contactInput.getText().toString().trim();
            if (DisplayUtil.isEmpty(phone)) {
                WelcomeToast.show(context,
                        getStringByName("lib_real_name_input_phone_not_null"));
                return false;
            }
            if (phone.length() < 5 || phone.length() > 20) {
                WelcomeToast.show(context,
                        getStringByName("lib_real_name_input_phone_error"));
                return false;
            }
        }

        return true;
    }

    private void commitCardInfo(final Context context, final Account account) {
        // The URL comes from a string resource, and CardSubmitCallback, set as the error listener,
        // holds the result handling.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(getStringByName("lib_real_name_committing_card_info"))
                .setErrorListener(new CardSubmitCallback(context, account))
                .setNetworkCallback(new NetworkRequester.ApiCall() {

                    @Override
                    public BaseResult onExecuteEvdavanNetworkInterface() {
                        // Runs when the request executes and reads areaId, savedId, savedName and
                        // savedContact at that moment; the contact is sent only when none was on
                        // record, otherwise an empty string.
                        return new ApiClient(context)
                                .submitIdentification(account, areaId, savedId, savedName, !hasContact ? savedContact : "", needCheck);
                    }
                }).build();
        NetworkRequester.getInstance().request(context, request, true);
    }

    private void showCountryPopup() {
        if (countryCodes != null && countryCodes.size() > 0) {
            // The popup is made as wide as the anchor area.
            countryPopUp.setPopupWindowWidth(popupAnchor.getWidth()
                    + DensityUtil.dpToPx(context, 0));
            // Portrait caps a list of at least 5 codes at 190dp; other orientations cap a list of
            // at least 4 codes at 170dp. For example 6 codes in portrait give 190dp, while 3 codes
            // leave the height as the dismiss listener reset it.
            int maxHeightItemCount = 5;
            int maxHeightDp = 190;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                maxHeightItemCount = 4;
                maxHeightDp = 170;
            }
            if (countryCodes != null
                    && countryCodes.size() >= maxHeightItemCount) {
                countryPopUp.setPopupWindowHeight(DensityUtil.dpToPx(context,
                        maxHeightDp));
            }
            countryPopUp.showAndHideInMiddle(popupAnchor, -1);
        }
    }

    /**
     * The auth-code hooks inherited from BaseAuthCodeFragment are not used by this screen and
     * throw AbstractMethodError if called.
     */
    @Override
    protected BaseResult2 requestVerifyCode(String phonePrefix, String phone,
                                            String authCode) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onVerifyResult(BaseResult2 r, String authCode) {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestResendCode(String phonePrefix, String phone) {
        throw new AbstractMethodError();
    }

    @Override
    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }
}
