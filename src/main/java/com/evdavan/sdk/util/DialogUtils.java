/*
 * Builds the SDK's two dialog shapes from resources looked up by name through ResourceUtil, both
 * in the LibDialog style. The confirm alert comes from BaseDialog's builder and is left unshown;
 * the loading dialog is shown here.
 */
package com.evdavan.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evdavan.sdk.base.BaseDialog;

/**
 * The SDK's loading and confirm dialogs.
 */
public class DialogUtils {

    /**
     * Builds a one-button alert with the message; the caller shows it. A null listener leaves the
     * button's default action, which closes the dialog.
     */
    public static Dialog showConfirmDialog(Context context, String message, View.OnClickListener listener) {
        return new BaseDialog.DialogBuilder(context, ResourceUtil.getStyleId(context, "LibDialog"))
                .setMessage(message)
                .setPositiveButton(null, listener)
                .setMode(BaseDialog.DialogType.ALERT)
                .build();
    }

    /**
     * Shows the loading dialog (layout lib_dialog_loading) with the message. It cannot be
     * cancelled by back or outside touches; the stop icon calls stopListener instead.
     */
    public static Dialog showLoadingDialog(Context context, String message, View.OnClickListener stopListener) {
        Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "LibDialog"));
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent means the root's XML layout parameters are not applied, so
        // the dialog window decides the size.
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_dialog_loading"), null);
        TextView messageView = (TextView) rootView.findViewById(ResourceUtil.getIdId(context, "lib_message"));
        messageView.setText(message);
        rootView.findViewById(ResourceUtil.getIdId(context, "lib_stop_icon")).setOnClickListener(stopListener);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        // The dialog is shown at once, so the context should be a live activity;
        // ActivityUtil.isActivityAlive is the check for that.
        dialog.show();
        return dialog;
    }
}
