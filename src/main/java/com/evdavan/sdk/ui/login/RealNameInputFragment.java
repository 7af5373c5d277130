/*
 * Collects a real name and an ID number and submits them for verification. initData reads an
 * AccountTemp argument into userId, overseas (from isPrimary) and source (from getNickname); these
 * pick the ID hint and tag the analytics events. setupViews reports the page opening and wires the
 * confirm button to RealNameSubmitListener. That listener validates, stores the trimmed input, and
 * calls commitRealName through a static bridge. The commit callback reports events for the login
 * source, then shows a review dialog, clears the inputs on two error codes, or passes the result
 * to BeforeLoginCheckManager's listener.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.BaseRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Page where the user enters a real name and an ID number for verification.
 */
public class RealNameInputFragment extends BaseFragment {
    private static final String TAG = "RealNameTipsInput";

    @ResourceId(str_ID = "lib_real_name_tips")
    private TextView tipsText;
    @ResourceId(str_ID = "lib_real_name_name")
    private TextView nameText;
    @ResourceId(str_ID = "lib_real_name_card_id")
    private TextView cardIdText;

    @ResourceId(str_ID = "lib_real_name_input_edit_text")
    EditText nameInput;
    @ResourceId(str_ID = "lib_ID_number_input_edit_text")
    EditText idInput;
    @ResourceId(str_ID = "lib_contact_input_edit_text")
    private EditText contactInput;
    @ResourceId(str_ID = "lib_real_name_authenticate_confirm_button")
    private Button confirmButton;

    /**
     * Filled from the "account" argument in initData; stays 0 when no argument is given.
     */
    long userId;
    /**
     * inputName and inputId hold trimmed values after a submit and raw text after saveInputs.
     * restoreInputs writes them back into the fields.
     */
    String inputName;
    String inputId;
    private String source;
    private boolean overseas;
    protected HiddenPopupMenu loadingDialog;
    private boolean nameFocused;
    private boolean idFocused;
    AccountTemp accountTemp;

    /**
     * Checks the trimmed fields in order and stops at the first problem with a toast. The checks
     * are: empty name, a name shorter than 2 or longer than 15 characters, empty ID, and an ID
     * over 20 characters. For example, a 1-character name fails the length check, while a
     * 20-character ID passes.
     */
    final boolean validateInput() {
        String name = nameInput.getText().toString().trim();
        String idNo = idInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(name)) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_not_null"));
            return false;
        }
        if (name.length() < 2 || name.length() > 15) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_error"));
            return false;
        }
        if (StringUtils.isEmptyOrNull(idNo)) {
            ToastUtils.showLongToast(context,
                    getStringByName("lib_real_name_input_id_not_null"));
            return false;
        }
        if (idNo.length() > 20) {
            ToastUtils.showLongToast(context,
                    getStringByName("lib_real_name_input_id_error"));
            return false;
        }
        return true;
    }

    /**
     * Reads userId, overseas and source, which are filled in initData from the account argument.
     */
    private void setupViews() {
        HashMap<String, String> hashMap = ReportParams.buildLongUidParams(userId);
        hashMap.put("type", overseas
                ? CommonUtils.typeOversea
                : CommonUtils.typeDomestic);
        hashMap.put("source", source);
        DfgaManager.getInstance().reportEvent2(context, "openRealNameView", hashMap);
        // The begin event is sent only for the login source; the commit callbacks use
        // the same check for their success and fail events.
        if (CommonUtils.LOGIN_NAME.equals(source)) {
            DfgaManager.getInstance().reportEvent2(context, "loginRealNameBegin", ReportParams.buildLongUidParams(userId));
        }
        confirmButton.setOnClickListener(new RealNameSubmitListener(this));
    }

    @Override
    protected void onViewCreated() {
        if (overseas) {
            idInput.setHint(getStringByName("lib_ID_number_input_oversea"));
        } else {
            idInput.setHint(getStringByName("lib_ID_number_input"));
        }

        // The config is loaded twice, once to test for tips and once to set them. A null tip
        // leaves the layout's own text.
        if (LoginManager2.getInstance().loadRealNameConfig(context).getRealNameTips() != null) {
            tipsText.setText(LoginManager2.getInstance().loadRealNameConfig(context).getRealNameTips());
        }
    }

    @Override
    protected void restoreInputs() {
        // Empty saved values are skipped, so restoring never writes blanks into the fields. Focus
        // returns to whichever field had it.
        if (!TextUtils.isEmpty(inputName)) {
            nameInput.setText(inputName);
        }
        if (nameFocused) {
            nameInput.requestFocus();
        }
        if (!TextUtils.isEmpty(inputId)) {
            idInput.setText(inputId);
        }
        if (idFocused) {
            idInput.requestFocus();
        }
    }

    @Override
    protected void saveInputs() {
        // An empty field stores an empty string, so a value from an earlier submit does not
        // linger.
        if (!TextUtils.isEmpty(nameInput.getText())) {
            inputName = nameInput.getText().toString();
        } else {
            inputName = "";
        }
        nameFocused = nameInput.isFocused();
        if (!TextUtils.isEmpty(idInput.getText())) {
            inputId = idInput.getText().toString();
        } else {
            inputId = "";
        }
        idFocused = idInput.isFocused();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // loadingDialog is created in initData, so the null check covers a configuration change
        // that arrives before that.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissIfShowing();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setReturnEnabled(true);
        // Without arguments or an account entry, accountTemp stays null. In that case userId stays
        // 0, overseas false and source null, and the confirm button validates but never submits.
        if (getArguments() != null) {
            accountTemp = (AccountTemp) getArguments().getParcelable("account");
        }
        loadingDialog = new HiddenPopupMenu(context);
        LogUtil.info(TAG, "onInitData: accountTemp = " + accountTemp);
        if (accountTemp != null) {
            userId = accountTemp.getUserId();
            overseas = accountTemp.isPrimary();
            source = accountTemp.getNickname();
        }
    }

    // Lets the submit listener reach the private commit request.
    static void startRealNameCommit(RealNameInputFragment fragment, Context context, String name, String idNo) {
        fragment.commitRealName(context, name, idNo);
    }

    @Override
    protected void applyTitle(boolean visible) {
        // The visible argument is ignored: the title is always shown, its return listener is
        // cleared, and the real-name title is set.
        super.applyTitle(true);
        clearReturnListener();
        titleLayout.setTitle(getStringByName("lib_real_name"));
    }

    @Override
    protected View createContentView(View contentView) {
        // Inflated with a null parent, so the layout's root attributes are not resolved against a
        // container.
        View rootLayout = LayoutInflater.from(this.context).inflate(getLayoutResId("lib_fragment_real_name_tips_input"), null);
        ViewInjector.inject(this, rootLayout);
        setupViews();
        return rootLayout;
    }

    /**
     * Sends the verification on a worker through OpenApiDownloader, passes the committing string
     * through withPath, and routes results to RealNameCommitCallback. The worker also passes
     * inputId, inputName and the constant "1"; these fields are read when the worker runs.
     */
    private void commitRealName(final Context context, final String name, final String idNo) {
        ApiRequest request = new ApiRequest.Builder()
                .withPath(getStringByName("lib_real_name_committing_card_info"))
                .withCallback(new RealNameCommitCallback(context))
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<Account> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.verifyRealName(name, idNo, inputId, inputName, "1");
                    }
                }).build();
        RequestDispatcher.getInstance().sendApiRequest(context, (BaseRequest) request);
    }

    /**
     * 实名信息未通过时清空输入，等待重新填写
     */
    final void showRetryInput() {
        nameInput.setText("");
        idInput.setText("");
        nameInput.requestFocus();
    }

    /**
     * Empty override: the back action does nothing on this page.
     */
    @Override
    public void goBack2() {
    }

    /**
     * Reports success or fail events for the login source and forwards results. It holds the
     * context that was passed to commitRealName.
     */
    private class RealNameCommitCallback extends RequestDispatcher.EmptyResponseCallback<Account> {
        private final Context context;

        public RealNameCommitCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            if (CommonUtils.LOGIN_NAME.equals(source)) {
                DfgaManager.getInstance().reportEvent2(context, "loginRealNameFail", ReportParams.buildLongUidParams(userId));
            }
        }

        @Override
        public void onSuccess(BaseResult2<Account> loginResult) {
            super.onSuccess(loginResult);
            if (CommonUtils.LOGIN_NAME.equals(source)) {
                DfgaManager.getInstance().reportEvent2(context, "loginRealNameSuccess", ReportParams.buildLongUidParams(userId));
            }
            final Account account = loginResult.getResult();
            handleIdentification(account);
        }

        /**
         * Chooses by the identification's button value. A value of 1 shows the review-failed
         * dialog with a modify button and no action. A value of 2 shows the under-review dialog,
         * whose confirm finishes. Any other value finishes at once, and a null identification does
         * nothing.
         */
        public void handleIdentification(final Account account) {
            UserIdentification userIdentification = account.getIdentification();
            if (userIdentification != null) {
                switch (userIdentification.getButton()) {
                    case 1:
                        showDialogWithButton(Html
                                .fromHtml(getStringByName("lib_real_name_review_failed")), getStringByName("lib_real_name_modify"), null);
                        break;

                    case 2:
                        showDialogWithButton(Html
                                .fromHtml(getStringByName("lib_real_name_under_review")), getStringByName("lib_real_name_confirm"), new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                finishRealName(account);
                            }
                        });
                        break;

                    default:
                        finishRealName(account);
                        break;
                }
            }
        }

        private void finishRealName(Account account) {
            // The toast shows only while attached to an activity. The listener is still called
            // when detached.
            if (getActivity() != null) {
                ToastUtils.showLongToast(context, getStringByName("lib_real_name_commit_card_info_success"));
            } else {
                Log.w(TAG, "finishRealName: activity is null");
            }
            if (BeforeLoginCheckManager.getInstance().getListener() != null) {
                BeforeLoginCheckManager.getInstance().getListener().onAccountLoaded(account);
            }
        }

        @Override
        public void onFailure(BaseResult2<Account> loginResult) {
            super.onFailure(loginResult);
            if (CommonUtils.LOGIN_NAME.equals(source)) {
                DfgaManager.getInstance().reportEvent2(context, "loginRealNameFail", ReportParams.buildLongUidParams(userId));
            }
            // Codes 12104 and 12103 clear both fields and refocus the name for another try. The
            // failure result is forwarded to the listener for every code.
            if (loginResult.getCode() == 12104 || loginResult.getCode() == 12103) {
                showRetryInput();
            }
            if (BeforeLoginCheckManager.getInstance().getListener() != null) {
                BeforeLoginCheckManager.getInstance().getListener().onAccountResultLoaded(loginResult);
            }
        }
    }
}
