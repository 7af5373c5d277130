/*
 * Replaces the WebView's built-in JavaScript alert and confirm dialogs with BaseDialog popups
 * styled by the LibDialog style resource. onJsAlert and onJsConfirm build their dialogs through
 * showAlert and showConfirm, and each listener they pass settles the pending JsResult. In the
 * alert, the button confirms it and cancelling the dialog cancels it. In the confirm dialog, one
 * button confirms, the other cancels, and cancelling the dialog also cancels. Both callbacks
 * return true, so the WebView waits for that result instead of showing its own dialog.
 */
package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.util.ResourceUtil;

public class DialogWebChromeClient extends WebChromeClient {
    private final Context context;

    public DialogWebChromeClient(Context context) {
        this.context = context;
    }


    /**
     * Builds an ALERT-mode dialog whose single button, labelled by the lib_dialog_confirm string,
     * is set through setNegativeButton. The cancel listener is attached to the built dialog, not
     * to the builder.
     */
    protected void showAlert(String message, View.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(context,
                ResourceUtil.getStyleId(context, "LibDialog"));
        builder.setMessage(message);
        builder.setMode(BaseDialog.DialogType.ALERT);
        builder.setNegativeButton(ResourceUtil.getString4(context,
                "lib_dialog_confirm"), onClickListener);
        BaseDialog dialog = builder.build();
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        showAlert(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Returning true tells the WebView this client handles the alert, so the page's script
        // stays blocked until one of the listeners above confirms or cancels result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        showConfirm(message, ResourceUtil.getString4(context,
                "lib_dialog_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
            }
        }, ResourceUtil.getString4(context, "lib_dialog_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.cancel();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        return true;
    }

    /**
     * Unlike showAlert, no mode is set here, so the dialog keeps whatever type
     * BaseDialog.DialogBuilder starts with.
     */
    protected void showConfirm(CharSequence message, String positiveText,
                               View.OnClickListener positiveOnClickListener,
                               String negativeText,
                               View.OnClickListener negativeOnClickListener,
                               DialogInterface.OnCancelListener onCancelListener) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(context,
                ResourceUtil.getStyleId(context, "LibDialog"));
        builder.setMessage(message);
        builder.setNegativeButton(positiveText, positiveOnClickListener);
        builder.setPositiveButton(negativeText, negativeOnClickListener);
        BaseDialog dialog = builder.build();
        // Cancelling the dialog, rather than tapping a button, reaches onCancelListener, which
        // onJsConfirm uses to cancel the JsResult so the script is not left waiting.
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }


}
