/*
 * Shared base for auth handlers. It keeps a weak reference to the host Activity, that Activity's
 * application context and the listener. It also shows and dismisses two independent dialogs built
 * by DialogUtils. attachActivity must run before showAuthDialog, because that method reads
 * activityRef without a null check.
 */
package com.evdavan.sdk.ui.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

public abstract class BaseAuthHandler implements AuthHandler {
    private static final String TAG = "OneKeyAuthHandler";

    /**
     * Held weakly so the handler does not keep a finished Activity alive; get() may return null
     * once it is collected.
     */
    protected WeakReference<Activity> activityRef;

    protected Context appContext;
    protected Dialog authDialog;
    protected Dialog loadingDialog;
    protected AuthListener listener;

    @Override
    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Dismisses only when the owning Activity exists and is not finishing, yet always clears the
     * field, so a later show starts fresh.
     */
    protected void dismissAuthDialog() {
        if (authDialog != null && authDialog.isShowing()) {
            Activity activity = authDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                authDialog.dismiss();
            }
        }
        authDialog = null;
    }

    /**
     * Replaces any previous auth dialog. Nothing is shown if the Activity is gone or finishing.
     * The click listener handed to DialogUtils dismisses the dialog again.
     */
    protected void showAuthDialog(String message) {
        dismissAuthDialog();
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            authDialog = DialogUtils.showLoadingDialog(activity, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAuthDialog();
                }
            });
            // Recording the owner lets dismissAuthDialog check that Activity's state later.
            authDialog.setOwnerActivity(activity);
            authDialog.show();
        }
    }

    /**
     * Needs an Activity context; any other context only logs a warning and leaves loadingDialog
     * null.
     */
    protected void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isFinishing()) {
                loadingDialog = DialogUtils.showLoadingDialog(activity, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoadingDialog();
                    }
                });
                loadingDialog.setOwnerActivity(activity);
                loadingDialog.show();
            }
        } else {
            LogUtil.warn(TAG, "showAuthLoadingDialog: fail context is " + context);
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity activity = loadingDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

}
