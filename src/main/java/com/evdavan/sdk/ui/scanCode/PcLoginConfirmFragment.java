/*
 * Lets a signed-in user confirm a PC login from a scanned QR code. initData reads the game name,
 * QR value and PC app id from the arguments that QrInfoCallback fills in. createContentView
 * injects the views, shows the highlighted game name, binds the click handlers and starts a
 * timeout, while onResume reloads the current account and falls back to the login page if it is
 * gone. Tapping the login layout runs PcLoginTask, which submits the QR value, broadcasts success
 * locally, reports analytics and finishes; the change-account view saves the scan as pending
 * before refreshing the account.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.CountDownTimer2;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class PcLoginConfirmFragment extends BaseFragment {
    /**
     * 60 * 1000 * 10 = 600000 ms, ten minutes until startCountdown shows the rescan message.
     */
    private static final int SCAN_TIMEOUT_MS = 60 * 1000 * 10;
    @ResourceId(str_ID = "lib_login_game_name")
    private TextView gameNameView;
    @ResourceId(str_ID = "lib_login_username")
    private TextView usernameView;
    @ResourceId(str_ID = "lib_login_type")
    private ImageView typeIconView;
    @ResourceId(str_ID = "lib_login_layout")
    private View loginLayout;
    @ResourceId(str_ID = "lib_change_account")
    private TextView changeAccountView;

    /**
     * Default to empty so showGameName and the pending-scan entry get no null when the arguments
     * are missing or lack a key.
     */
    private String gameName = "";
    private String qrValue = "";
    private String pcAppId = "";
    /**
     * Icon of the current account's type, set in onResume and reapplied in restoreInputs; 0 means
     * none, and restoreInputs then skips it.
     */
    private int iconResId;
    private CountDownTimer2 countdownTimer;

    @Override
    protected void initData() {
        setReturnEnabled(false);
        setFragmentFlag(2);
        // The keys match the bundle built in QrInfoCallback; without arguments all three fields
        // stay empty.
        if (getArguments() != null) {
            gameName = getArguments().getString("scan_code_gamename", "");
            qrValue = getArguments().getString("scan_code_qrvalue", "");
            pcAppId = getArguments().getString("scan_code_pcappid", "");
        }
    }

    @Override
    protected void applyTitle(boolean addToRightLayout) {
        // Always puts the title actions in the right layout, whatever the caller passes.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_login_confirm_title"));
        titleLayout.showSolidLine();
        titleLayout.setSolidLineBackgroundColor(getResources().getColor(getColorResId("evdavan_full_title_layout_divider_color")));
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        if (iconResId != 0) {
            typeIconView.setImageResource(iconResId);
        }
    }

    @Override
    protected View createContentView(View parent) {
        View contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_pc_login_confirm"), null);
        ViewInjector.inject(this, contentView);

        showGameName();
        bindClickListeners();
        // The timer starts once for each content view creation; onPause cancels it, and onResume
        // does not call startCountdown again.
        startCountdown();

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        countdownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account is read again on every resume, so a deleted account finishes every stacked
        // activity, opens the default login page and dispatches login code 5.
        Account currentAccount = appManager.getCurrentAccount(context);
        if (currentAccount != null) {
            usernameView.setText(currentAccount.getNick());
            iconResId = AccountDisplayUtil.getAccountTypeIcon(context, currentAccount);
            typeIconView.setImageResource(iconResId);
        } else {
            iconResId = 0;
            ToastUtils.showLongToast(context, getStringByName("lib_current_account_been_deleted"));
            ActivityStack.getInstance().finishAllActivities();
            LoginManager2.getInstance().openLoginPageDefault(context);
            CorePlatform.getInstance().dispatchLoginCode(context, 5);
        }
    }

    // Asks the user to rescan once the QR code has timed out
    private void startCountdown() {
        // Ticks every 10 s and does nothing on a tick; only onFinish acts, and it skips the dialog
        // when the fragment is detached.
        countdownTimer = new CountDownTimer2(SCAN_TIMEOUT_MS, 10 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) {
                    return;
                }
                String msg = getStringByName("lib_refresh_and_rescan");
                showErrorDialog(msg);
            }
        };
        countdownTimer.start();
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, which leaves through
     * onReturnClicked.
     */
    private void showErrorDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        showDialogWithButton(msg, getStringByName("zxing_button_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReturnClicked();
            }
        }).setCancelable(false);
    }

    private void bindClickListeners() {
        changeAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game name, QR value and PC app id go into name, value and description and
                // are handed to CorePlatform as the pending scan before the account refresh and
                // the finishing of all activities.
                KeyValueEntry pendingScanQr = new KeyValueEntry();
                pendingScanQr.name = gameName;
                pendingScanQr.value = qrValue;
                pendingScanQr.description = pcAppId;
                CorePlatform.getInstance().setPendingScanCode(pendingScanQr);
                CorePlatform.getInstance().refreshAccount(context);
                ActivityStack.getInstance().finishAllActivities();
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DfgaManager.getInstance().reportEvent2(context, "clickScanLoginConfirmButton", ReportParams.newEmptyParams());
                // The account is read at tap time; if it has gone, the activity is finished
                // instead of submitting.
                Account account = appManager.getCurrentAccount(context);
                if (account != null) {
                    new PcLoginTask(account, qrValue).executeTask();
                } else {
                    finishActivity2();
                }
            }
        });
    }

    private void showGameName() {
        // The highlight covers the first occurrence of gameName in the formatted text; for the
        // message "Game: Foo" start is 6 and end is 9. An empty name gives a zero-length span at
        // 0, and the template must contain the name, since indexOf would give -1 and setSpan would
        // throw IndexOutOfBoundsException.
        String message = String.format(getStringByName("lib_game_name"), gameName);
        int startIndex = message.indexOf(gameName);
        int endIndex = startIndex + gameName.length();
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(getColorResId("evdavan_pc_login_name_highlight_text_color"))), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        gameNameView.setText(ss);

        // Shows the nick right away; onResume sets it again and also handles a missing account.
        if (appManager.getCurrentAccount(context) != null) {
            usernameView.setText(appManager.getCurrentAccount(context).getNick());
        }
    }

    /**
     * Submits the QR value for one account in the background, with results going to the overrides
     * below; showErrorMessage is empty, so error text comes only from onError's dialogs.
     */
    private class PcLoginTask extends BaseApiTask {
        private Account account;
        private String qrValue;

        private PcLoginTask(Account account, String qrValue) {
            super(PcLoginConfirmFragment.this.context, PcLoginConfirmFragment.this.getStringByName("lib_loading_wait_msg"));
            this.account = account;
            this.qrValue = qrValue;
        }

        @Override
        protected void showErrorMessage(BaseResult2<?> result) {
        }

        @Override
        protected BaseResult2<Object> doInBackground(Object... objects) {
            return new EvdavanApiClient(PcLoginConfirmFragment.this.context).submitQrCode(account, qrValue);
        }

        @Override
        protected void onSuccess3(BaseResult2<?> baseResult2) {
            LogUtil.debug(BaseApiTask.TAG, "PCLoginTask: onSuccess");
            Intent intent = new Intent();
            // The local broadcast reaches only receivers inside this app, and their filter must
            // use this exact action string.
            intent.setAction("evdavan.intent.action.PCLOIGN_SUCCESS");
            LocalBroadcastManager.getInstance(PcLoginConfirmFragment.this.context).sendBroadcast(intent);
            HashMap<String, String> params = ReportParams.newEmptyParams();
            params.put("appid", pcAppId);
            DfgaManager.getInstance().reportEvent2(PcLoginConfirmFragment.this.context, "scanLoginConfirmSuccess", params);
            finishActivity2();
        }

        @Override
        protected void onError(BaseResult2<?> result) {
            LogUtil.debug(BaseApiTask.TAG, "PCLoginTask: onFail, result: " + result.getCode());
            // Result code 102 gets the fixed QR-expired message; any other code shows the server
            // message only when it is non-empty, and every failure is reported with its code.
            switch (result.getCode()) {
                case 102:
                    showErrorDialog(getStringByName("lib_qrexpired_try_again"));
                    break;
                default:
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        showErrorDialog(result.getMessage());
                    }
            }
            reportErrorCode(result.getCode());
        }

        @Override
        protected void onInvalidToken(BaseResult2<?> result) {
            // An invalid token is only reported, with no dialog.
            reportErrorCode(result.getCode());
        }

        private void reportErrorCode(int errorCode) {
            // Starts from a plain map instead of ReportParams.newEmptyParams, so errorcode is the
            // only parameter sent.
            HashMap<String, String> params = new HashMap<>();
            params.put("errorcode", String.valueOf(errorCode));
            DfgaManager.getInstance().reportEvent2(PcLoginConfirmFragment.this.context, "scanLoginConfirmFail", params);
        }
    }
}
