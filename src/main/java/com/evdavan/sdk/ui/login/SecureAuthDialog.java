/*
 * Runs a security verification screen for the account held in LoginManager2's AccountTemp. It
 * offers an SMS code panel when the account has a phone and a facial panel when it has a non-empty
 * password. initData loads the account, and createContentView inflates the layout and injects the
 * annotated views. onViewCreated then picks which panel to show and attaches the click handlers.
 * Both the code path (send, countdown, confirm through TortatixPassportAuthTasks) and the facial
 * path (FacialLoginTask) leave through goBack2 on success, and facial failures go through
 * showAuthErrorDialog.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.base.BaseDialog.DialogBuilder;
import com.evdavan.sdk.base.BaseDialog.DialogType;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.FasVerifyManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.FacialLoginTask;
import com.evdavan.sdk.ui.login.third.TortatixPassportAuthTasks;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

public class SecureAuthDialog extends BaseFragment {
    private static final String TAG = "SecurityCertDialog";

    @ResourceId(str_ID = "ll_cellphone")
    ViewGroup cellphoneLayout;

    @ResourceId(str_ID = "tv_cellphone_tips")
    TextView  cellphoneTipsText;

    @ResourceId(str_ID = "et_authcode")
    EditText  authCodeInput;

    @ResourceId(str_ID = "btn_send")
    Button    sendCodeButton;

    @ResourceId(str_ID = "btn_cancel")
    Button    cancelButton;

    @ResourceId(str_ID = "btn_confirm")
    Button    confirmButton;

    @ResourceId(str_ID = "tv_cellphone_switch")
    TextView  cellphoneSwitchText;

    @ResourceId(str_ID = "ll_facial")
    ViewGroup facialLayout;

    @ResourceId(str_ID = "btn_facial_cancel")
    Button    facialCancelButton;

    @ResourceId(str_ID = "btn_facial_confirm")
    Button    facialConfirmButton;

    @ResourceId(str_ID = "tv_facial_switch")
    TextView  facialSwitchText;

    /**
     * The click handlers below read the user id and ticket from this object when clicked, not when
     * they are attached.
     */
    AccountTemp              accountTemp;

    /**
     * At most one timer runs, because startCountDown cancels and drops the previous one before
     * creating a new one.
     */
    private CountDownTimer   countDownTimer;

    /**
     * Snapshot of the send button's enabled state, refreshed on each configuration change; it
     * starts false.
     */
    protected      boolean          sendButtonEnabled       = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sendButtonEnabled = sendCodeButton.isEnabled();
    }

    /**
     * Starts the resend countdown. Any timer left from an earlier send is cancelled first, so two
     * timers never write the button label at once. The button is disabled by the send-success
     * callback, not here, and onFinish re-enables it.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 60-second resend countdown, ticking once per second
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division rounds down: with 59999 ms left the label reads 59s, and with
                // 1500 ms left it reads 1s.
                sendCodeButton.setText(l/1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                // Restores the original label, which onTick had replaced with the seconds count.
                sendCodeButton.setText(ResourceUtil.getStringRes(context, "lib_security_send_auth_code"));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        super.initData();
        setFragmentFlag(4);
        // Can be null; onViewCreated then returns without wiring any buttons.
        accountTemp = LoginManager2.getInstance().getAccountTemp();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        if (accountTemp == null) {
            return;
        }

        // Facial availability is judged only by whether the stored password is non-empty.
        boolean isCellphoneEmpty = StringUtils.isEmptyOrNull(accountTemp.getPhone());
        boolean isFacialEmpty = StringUtils.isEmptyOrNull(accountTemp.getPassword());

        // Show the cellphone panel when available; the facial panel otherwise
        if (!isCellphoneEmpty) {
            cellphoneLayout.setVisibility(View.VISIBLE);
            facialLayout.setVisibility(View.GONE);
            // The switch link appears only if the other panel could also be shown. For example, a
            // phone with an empty password gives the cellphone panel and no switch link.
            cellphoneSwitchText.setVisibility(isFacialEmpty ? View.GONE : View.VISIBLE);
        } else if (! isFacialEmpty) {
            cellphoneLayout.setVisibility(View.GONE);
            facialLayout.setVisibility(View.VISIBLE);
            // There is no phone here, so there is no cellphone panel to switch back to.
            facialSwitchText.setVisibility(View.GONE);
        } else {
            // With neither value both panels are hidden, but the handlers below are still
            // attached.
            cellphoneLayout.setVisibility(View.GONE);
            facialLayout.setVisibility(View.GONE);
        }

        // The tip is filled with the phone number on every path, including when the cellphone
        // panel is hidden.
        String cellphoneTips = String.format(ResourceUtil.getStringRes(context, "lib_tips_security_cellphone"), accountTemp.getPhone());
        cellphoneTipsText.setText(cellphoneTips);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CellphoneAuthTasks.sendAuthCodeForUid(context, accountTemp.getUserId(),
                        false, new ResponseListener<Object>() {
                        @Override
                        public void onFail(int code, String message) {
                            // On failure the button is enabled again with its default label, so
                            // the user can ask for a code at once.
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText(ResourceUtil.getStringRes(context, "lib_security_send_auth_code"));
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // On success the button is locked and the 60-second countdown begins;
                            // only the timer's onFinish unlocks it.
                            sendCodeButton.setEnabled(false);
                            startCountDown();
                        }
                    });
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = authCodeInput.getText().toString().trim();
                // The text was trimmed first, so an empty or blank code is ignored without any
                // message.
                if (!StringUtils.isEmptyOrNull(code)) {
                    TortatixPassportAuthTasks authTasks = new TortatixPassportAuthTasks(getActivity());
                    authTasks.setShowDialog(true);
                    authTasks.bindAccount(getActivity(), code, new ResponseListener<Object>() {
                        @Override
                        public void onFail(int code, String message) {
                            // Failures are only logged, and the screen stays open for another
                            // attempt.
                            LogUtil.error(TAG, "secureAuthValidatePhoneCaptcha onFail: code = " + code + "; message is " + message);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // A bound account leaves this screen the same way the cancel buttons
                            // do.
                            goBack2();
                        }
                    });
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack2();
            }
        });

        cellphoneSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only visibility changes here; the typed code and any running countdown are kept.
                cellphoneLayout.setVisibility(View.GONE);
                facialLayout.setVisibility(View.VISIBLE);
            }
        });

        facialSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cellphoneLayout.setVisibility(View.VISIBLE);
                facialLayout.setVisibility(View.GONE);
            }
        });

        facialCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack2();
            }
        });

        facialConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is made for each click, and the retry handler below reuses this
                // same instance.
                final FacialLoginTask facialLoginTask = new FacialLoginTask();
                facialLoginTask.setListener(new FacialLoginTask.FacialLoginListener() {
                    @Override
                    public void onSuccess4(Account account) {
                        goBack2();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Code -999 only shows a toast. Any other code opens the error dialog,
                        // which offers Retry only when the code is -1.
                        if (code == -999) {
                            ToastUtils.showLongToast(context, msg);
                        } else {
                            showAuthErrorDialog(context, msg, code == -1,
                                    new FaceAuthActionListener() {
                                        @Override
                                        public void onRetry() {
                                            // Retry restarts verification on the same task with
                                            // the account's current user id and ticket.
                                            facialLoginTask.startFacialVerify(context, accountTemp.getUserId(), accountTemp.getTicket(), true);
                                        }

                                        @Override
                                        public void onCancel() {}
                                    });
                        }

                    }

                    @Override
                    public void onCancel() {}
                });
                facialLoginTask.startFacialVerify(context, accountTemp.getUserId(), accountTemp.getTicket(), true);
            }
        });

    }

    @Override
    protected void applyTitle(boolean showTitle) {
        // The passed flag is ignored, so the title bar is always shown. It is titled from
        // lib_security_cert, and clearReturnListener is called after that.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_security_cert"));
        clearReturnListener();
    }

    @Override
    protected View createContentView(View parentView) {
        // Inflates without a parent and binds the @ResourceId fields before returning, so
        // onViewCreated can use them.
        View view = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_secure_auth"), null);
        ViewInjector.inject(this, view);
        return view;
    }

    /**
     * Builds and shows the facial error dialog. With allow true it is a confirm dialog with Retry
     * and Cancel buttons. Otherwise it is an alert whose single positive button carries the cancel
     * label and the cancel action.
     */
    private void showAuthErrorDialog(final Context context, String msg, boolean allow,
                                     final FaceAuthActionListener actionListener) {
        String textBtnRetry = ResourceUtil.getStringRes(context, "lib_tips_fas_error_btn_retry");
        String textBtnCancel = ResourceUtil.getStringRes(context, "lib_tips_fas_error_btn_cancel");

        DialogBuilder builder = new DialogBuilder(context, ResourceUtil.getStyleRes(context, "LibDialog"));
        builder.setTitle(msg);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Cancel stops face detection before notifying the listener, whichever button
                // triggered it.
                FasVerifyManager.getInstance().stopDetect();
                // The listener is optional, and a null one just skips the callback.
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        };

        if (allow) {
            builder.setMode(DialogType.CONFIRM);
            builder.setPositiveButton(textBtnRetry,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            // The retry click is reported before the listener restarts
                            // verification; this path does not call stopDetect.
                            DfgaManager.getInstance().reportEvent2(context, "clickAgainFaceSDK", ReportParams.buildFallbackUidParams(context));
                            if (actionListener != null) {
                                actionListener.onRetry();
                            }
                        }
                    });
            builder.setNegativeButton(textBtnCancel, cancelListener);
        } else {
            builder.setMode(DialogType.ALERT);
            builder.setPositiveButton(textBtnCancel, cancelListener);
        }

        BaseDialog dailog = builder.build();
        // Translucent window flags are applied only when SdkConfig allows fast login for this
        // context.
        if (SdkConfig.getInstance().isFastLoginAllowed(context)) {
            DisplayUtil.setTranslucentFlags(dailog.getWindow());
        }
        dailog.show();
    }

    /**
     * Callbacks from the error dialog: onRetry comes from the Retry button, and onCancel comes
     * after detection has been stopped.
     */
    interface FaceAuthActionListener {
        void onRetry();
        void onCancel();
    }
}
