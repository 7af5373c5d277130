/*
 * Shows the contact already attached to the current account (bound phone, linked phone, passport
 * or email) and wires one action button whose behaviour depends on two argument values. initData
 * reads the arguments and the current account first; createContentView then injects the views and
 * calls setupByBindType, which routes to one setup method per type, while applyTitle switches on
 * the same type to pick the title. The button either confirms, unlinks after a confirm dialog and
 * a network task, or starts a phone change by sending a code through the inner task, which then
 * opens CancelBindAuthFragment. Most exits end in goBack2, which opens AccountManagerFragment for
 * result.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.task.PassportTasks;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Screen shown once a contact (bound phone, linked phone, tortatix passport or email) is attached to
 * the account. It offers either a confirm button or an unbind/change action, depending on
 * bindInfoState and cancelBindType.
 */
public class CancelBindFragment extends BaseFragment {

    private static final String TAG22 = "CancelBindFragment";

    @ResourceId(str_ID = "lib_bind_tips")
    private TextView tipsText;
    @ResourceId(str_ID = "lib_bind_account")
    private TextView accountText;
    @ResourceId(str_ID = "lib_bind_times_tips_warn")
    private TextView warningText;
    @ResourceId(str_ID = "lib_change_bind")
    private Button actionButton;

    /**
     * Current account from appManager; its display phone, contact info and phone number feed the
     * views and the code request.
     */
    private Account account;
    private String accountName;
    /**
     * True selects the confirm button; false selects the unlink or change path for the type.
     */
    private boolean bindInfoState;
    /**
     * Read from a short argument, so a missing key yields 0; any value outside 0 to 3 is logged
     * and treated like 0 in both setupByBindType and applyTitle.
     */
    private int cancelBindType;
    private String showAccount;
    /**
     * Only the value 2 makes the passport exits finish the activity; any other value, including
     * the default 1 from initData, goes through goBack2.
     */
    private short wmPassportFrom;


    // 0: bind phone, 1: link phone, 2: tortatix passport, 3: email
    private void setupByBindType() {
        switch (cancelBindType) {
            case 0:
                setupBindPhoneView();
                break;
            case 1:
                setupPhoneView();
                break;
            case 2:
                setupTortatixView();
                break;
            case 3:
                setupEmailView();
                break;
            // Unknown types are logged and fall back to the bind-phone view, so the screen still
            // gets its texts and button.
            default:
                LogUtil.info(TAG22, "setViewDataAndAction: " + cancelBindType);
                setupBindPhoneView();
                break;
        }
    }

    private void setupTortatixView() {
        DfgaManager.getInstance().reportEvent2(context, "openLinkTortatixPassportView", ReportParams.buildContextUidParams(context));
        if (bindInfoState) {
            actionButton.setText(getStringByName("lib_confirm"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is handed showAccount and then cleared, so a later tap skips
                    // the callback and only navigates.
                    if(CorePlatform.getInstance().getBindWmPassportListener()!=null){
                        CorePlatform.getInstance().getBindWmPassportListener().onSuccess(showAccount);
                        CorePlatform.getInstance().setBindWmPassportListener(null);
                    }
                    if (wmPassportFrom == 2) {
                        finishActivity2();
                    } else {
                        goBack2();
                    }
                }
            });
        } else {
            actionButton.setText(getStringByName("lib_relieve_link"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent2(context, "clickUnlinkTortatixPassportButton", ReportParams.buildContextUidParams(context));
                    showConfirmDialog2(getStringByName("lib_tips_unbind_wm_passport"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network available the tap does nothing further.
                            if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                                PassportTasks.fetchPassportStatus(context, new ResponseListener<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        // Clears the platform's extra info once the request
                                        // succeeds, then leaves by the same wmPassportFrom rule as
                                        // the confirm button.
                                        CorePlatform.getInstance().setExtraInfo(null);
                                        if (wmPassportFrom == 2) {
                                            finishActivity2();
                                        } else {
                                            goBack2();
                                        }
                                    }
                                    @Override
                                    public void onFail(int errCode, String errorMsg) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

        // Set after either branch, so the account and tip text do not depend on bindInfoState.
        accountText.setText(showAccount);
        tipsText.setText(getStringByName("lib_tips_link_tortatix_account_success"));
    }

    private void setupPhoneView() {
        DfgaManager.getInstance().reportEvent2(context, "openLinkPhoneView", ReportParams.buildContextUidParams(context));
        if (bindInfoState) {
            actionButton.setText(getStringByName("lib_confirm"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming opens AccountManagerFragment with request code 2, the same target
                    // goBack2 uses.
                    startFragmentForResult(AccountManagerFragment.class, null, 2);
                }
            });
        } else {
            actionButton.setText(getStringByName("lib_relieve_link"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent2(context, "clickUnlinkPhoneButton", ReportParams.buildContextUidParams(context));
                    showConfirmDialog2(getStringByName("lib_tips_unbind_link_phone"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network available the tap does nothing further; after a
                            // successful request the screen leaves through goBack2.
                            if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                                CellphoneAuthTasks.fetchAuthInfo(context, new ResponseListener<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        goBack2();
                                    }
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        // Shows the account's contact info rather than the show_account argument used by the
        // passport view.
        accountText.setText(account.getShowContactInfo());
        tipsText.setText(getStringByName("lib_tips_bind_link_phone_success"));
    }

    private void setupBindPhoneView() {
        // Unlike the other setups this one reports through sendEvent with
        // CommonUtils.buildUidParams.
        DfgaManager.getInstance().sendEvent(context, 1, "openBindPhoneView", CommonUtils.buildUidParams(context));
        if (bindInfoState) {
            actionButton.setText(getStringByName("lib_confirm"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFragmentForResult(AccountManagerFragment.class, null, 2);
                }
            });
        } else {
            // When the phone is still bound, the button's text and action come from the rebind
            // limits carried in the arguments.
            setupRebindTimes();
        }
        accountText.setText(account.getShowCellphone());
        tipsText.setText(getStringByName("lib_bind_phone_tips"));
    }

    private void setupRebindTimes() {
        Bundle bundle = getArguments();
        // Without arguments or rebind info the method returns early, leaving the warning and the
        // button as the layout defines them.
        if (bundle == null) {
            return;
        }
        RebindTimesInfo rebindTimesInfo = bundle.getParcelable("rebind_times_info");
        if (rebindTimesInfo == null) {
            return;
        }
        // Only this path makes the warning visible.
        warningText.setVisibility(View.VISIBLE);
        // Example: limit 3 and 1 rebind give 3 - 1 = 2 > 0, so the remain text is formatted with 3
        // and 1 and the change-phone button is offered; limit 3 and 3 rebinds give 0, so the limit
        // text is shown with 3 and the button only confirms.
        if (rebindTimesInfo.getLimitTimes() - rebindTimesInfo.getRebindTimes() > 0) {
            warningText.setText(String.format(getStringByName("lib_rebind_times_remain"), rebindTimesInfo.getLimitTimes(),  rebindTimesInfo.getRebindTimes()));
            setupChangePhoneButton();
        } else {
            warningText.setText(String.format(getStringByName("lib_rebind_times_remain_limit"), rebindTimesInfo.getLimitTimes()));
            actionButton.setText(getStringByName("lib_confirm"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFragmentForResult(AccountManagerFragment.class, null, 2);
                }
            });
        }
    }

    private void setupChangePhoneButton() {
        actionButton.setText(getStringByName("lib_change_phone"));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().sendEvent(context, 1, "clickChangePhoneButton", CommonUtils.buildUidParams(context));
                boolean isNetworkAvailable = NetworkUtil2.getInstance(context).isNetworkAvailable();
                // Offline taps are ignored; otherwise the task sends a code to the account's phone
                // number.
                if (isNetworkAvailable) {
                    new SendEmailAuthCodeTask(context, account.getPhone())
                            .executeTask();
                }
            }
        });
    }

    private void setupEmailView() {
        if (bindInfoState) {
            actionButton.setText(getStringByName("lib_confirm"));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFragmentForResult(AccountManagerFragment.class, null, 2);
                }
            });
        }
        // accountName comes from the account argument and is masked before display.
        accountText.setText(StringUtils.maskEmail(accountName));
        tipsText.setText(getStringByName("lib_bind_email_tips"));
    }

    @Override
    protected void initData() {
        setTitleVisible(false);
        // Loaded before the arguments so every setup method can read it later from
        // createContentView.
        account = appManager.getCurrentAccount(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountName = bundle.getString("account");
            bindInfoState = bundle.getBoolean("bindInfoState");
            // getShort returns 0 when the key is absent, which selects the bind-phone setup.
            cancelBindType = bundle.getShort("extra_cancel_bind_type");
            showAccount = bundle.getString("show_account");
            // Defaults to 1 when the key is missing; with no arguments at all the field stays 0,
            // and either way only 2 finishes the activity.
            wmPassportFrom = bundle.getShort("wm_passport_from", (short) 1);
        }
    }

    @Override
    public void goBack2() {
        startFragmentForResult(AccountManagerFragment.class, null, 2);
    }

    @Override
    protected View createContentView(View parent) {
        // The host activity must implement LoginManager2.Checker, or this cast throws. When the
        // check fails the background turns white, and the layout is built below either way.
        if (!((LoginManager2.Checker) getActivity()).check()) {
            setWhiteBackground();
        }
        // Injection has to happen before setupByBindType, which writes to the injected views.
        View layout = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_cancel_bind"), null);
        ViewInjector.inject(this, layout);
        setupByBindType();
        return layout;
    }

    @Override
    protected void applyTitle(boolean showTitle) {
        // The showTitle argument is ignored; the title bar is always shown.
        super.applyTitle(true);
        switch (cancelBindType) {
            case 0:
                titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
                break;
            case 1:
                titleLayout.setTitle(getStringByName("lib_bind_link_phone"));
                break;
            case 2:
                titleLayout.setTitle(getStringByName("lib_bind_tortatix_account"));
                break;
            case 3:
                titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
                break;
            default:
                LogUtil.info(TAG22, "onInitTitle: " + cancelBindType);
                titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
                break;
        }
        // Closing finishes the whole activity rather than going through goBack2.
        titleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity2();
            }
        });
    }

    /**
     * Sends a verification code to the phone string it holds, then opens CancelBindAuthFragment
     * with that phone and auth code type 13.
     */
    class SendEmailAuthCodeTask extends BaseApiTask {
        /**
         * The phone number; it shadows the fragment's Account field, which is why doInBackground
         * names CancelBindFragment.this.account explicitly.
         */
        final String account;
        public SendEmailAuthCodeTask(Context context, String account) {
            // The second argument is the string resource BindEmailFragment_3 handed to
            // BaseApiTask.
            super(context, CancelBindFragment.this.getStringByName("BindEmailFragment_3"));
            this.account = account;
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            // Passes the fragment's Account, the phone string and code type 13.
            return new EvdavanApiClient(CancelBindFragment.this.context).sendCellphoneCodeForAccount(CancelBindFragment.this.account, account, 13);
        }
        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putInt("auth_code_type", 13);
            // Carries the same code type 13 used for the request, with 13-1 under the
            // dfgaAuthCodeType key.
            bundle.putString("dfgaAuthCodeType", "13-1");
            startFragment(CancelBindAuthFragment.class, bundle);
        }
    }

}
