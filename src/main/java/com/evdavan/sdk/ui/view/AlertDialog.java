/*
 * A centered dialog with no title, showing a message and positive/negative buttons, built through
 * its Builder. The Builder collects the text, listeners, type and an optional custom view;
 * create() picks a private constructor, copies these values into the dialog and calls initView
 * once. initView inflates a layout found by resource name, fills in the texts and wires both
 * buttons so each click runs its listener and then dismisses the dialog. The ALERT type hides the
 * negative button. show() sets the window to 80% of the display width before showing.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.c.ResourceHelper;

public class AlertDialog extends Dialog {
    private  int mResId;
    private CharSequence mMessage;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private View.OnClickListener mPositiveButtonListener;
    private View.OnClickListener mNegativeButtonListener;
    private Context mContext;
    /**
     * CONFIRM, the default, keeps both buttons visible.
     */
    private TypeValue mType = TypeValue.CONFIRM;
    private View mCustomContentView;
    /**
     * The constructors are private, so only Builder creates dialogs. requestWindowFeature runs
     * here because Android requires it before any content view is set.
     */
    private AlertDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
    }

    private AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
    }

    /**
     * Looks the resource up by name in the app's own package; getIdentifier returns 0 when no
     * match exists.
     */
    private int getResId(String name, String type) {
        Resources resources = mContext.getResources();
        int resId = resources.getIdentifier(name, type, mContext.getPackageName());
        return resId;
    }

    private AlertDialog(Context context, TypeValue typeValue) {
        this(context);
        mType = typeValue;
    }
    private AlertDialog(Context context, int theme, TypeValue typeValue) {
        this(context, theme);
        mType = typeValue;
    }

    public void setIcon(final int resId) {
        this.mResId = resId;
    }

    public void setMessage(final CharSequence message) {
        this.mMessage = message;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setPositiveButton(final CharSequence text, final View.OnClickListener listener) {
        this.mPositiveButtonText = text;
        this.mPositiveButtonListener = listener;
    }

    public void setNegativeButton(final CharSequence text, final View.OnClickListener listener) {
        this.mNegativeButtonText = text;
        this.mNegativeButtonListener = listener;
    }

    public void setCustomContentView(View view) {
        this.mCustomContentView = view;
    }

    /**
     * Reads the fields once, so setters called after this have no effect on the views already
     * built.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int resId=getResId("lib_alert_dialog", "layout");
        View customView = inflater.inflate(resId, null);
        TextView tvMsg = (TextView) customView.findViewById(getResId("tv_msg", "id"));
        Button positiveButton = (Button) customView.findViewById(getResId("positiveButton", "id"));
        Button negativeButton = (Button) customView.findViewById(getResId("negativeButton", "id"));
        // These plugin strings are replaced below by the caller's text or by the app's own string
        // resource.
        positiveButton.setText(ResourceHelper.getPluginString(mContext, "lib_alert_dialog_positive_text"));
        negativeButton.setText(ResourceHelper.getPluginString(mContext, "lib_alert_dialog_negative_text"));

        // For ALERT the negative button is hidden and the positive button's left margin is zeroed,
        // so the single button is not offset.
        if(mType == TypeValue.ALERT) {
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            lp.leftMargin = 0;
        }
        Resources res = mContext.getResources();
        if (tvMsg != null) {
            if (mMessage != null) {
                tvMsg.setText(mMessage);
            } else {
                // With no message set, the layout shows the default lib_alert_dialog_msg string.
                tvMsg.setText(res.getString(getResId("lib_alert_dialog_msg", "string")));
            }
        }

        if (positiveButton != null) {
            if (mPositiveButtonText != null) {
                positiveButton.setText(mPositiveButtonText);
            } else {
                positiveButton.setText(res.getString(getResId("lib_alert_dialog_positive_text", "string")));
            }
            // set the listener
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(v);
                    }
                    AlertDialog.this.dismiss();
                }
            });
        }

        if (negativeButton != null) {
            if (mNegativeButtonText != null) {
                negativeButton.setText(mNegativeButtonText);
            } else {
                negativeButton.setText(res.getString(getResId("lib_alert_dialog_negative_text", "string")));
            }
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(v);
                    }
                    AlertDialog.this.dismiss();
                }
            });
        }

        // A custom view replaces the whole inflated layout, so the message and buttons built above
        // are not shown.
        if(mCustomContentView != null) {
            setContentView(mCustomContentView);
        } else {
            setContentView(customView);
        }

    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The width is 80% of the display width; for example, a 1080 px wide display gives 864 px,
        // and the height wraps the content.
        attr.width = (int)(display.getWidth() * 0.8);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        super.show();
    }

    public static class Builder {

        private View mCustomContentView;
        /**
         * The last dialog made by create(), kept so that dismiss() can close it.
         */
        private AlertDialog mDialog;
        private Context mContext;
        private CharSequence mMessage;
        private  int mResId;
        private CharSequence mNegativeText;
        private CharSequence mPositiveText;
        private  int mResStyleId;

        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;

        private TypeValue mTypeValue = TypeValue.CONFIRM;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * A style id above 0 selects the themed constructor; 0 means the default theme.
         */
        public Builder(Context context, int styleResId) {
            this.mContext = context;
            this.mResStyleId = styleResId;
        }
        public Builder setAlertMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }
        public Builder setIcon(int resId) {
            this.mResId = resId;
            return this;
        }
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }
        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setTypeValue(TypeValue typeValue) {
            this.mTypeValue = typeValue;
            return this;
        }

        /**
         * Each call builds a fresh dialog and replaces mDialog.
         */
        public AlertDialog create() {
            AlertDialog dialog = null;
            if(mResStyleId > 0) {
                dialog = new AlertDialog(mContext, mResStyleId, mTypeValue);
            } else {
                dialog = new AlertDialog(mContext, mTypeValue);
            }
            dialog.setIcon(mResId);
            dialog.setMessage(mMessage);
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            // The icon value is passed, but the dialog stores it and does not read it.
            dialog.setCustomContentView(mCustomContentView);
            dialog.setNegativeButton(mNegativeText, mNegativeListener);
            dialog.setPositiveButton(mPositiveText, mPositiveListener);
            dialog.initView();
            mDialog = dialog;
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Dismisses the dialog most recently built by create() or show(), if any.
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
        /**
         * Must be called before create() or show(), since create() copies the view into the dialog
         * only once.
         */
        public void setCustomContentView(View view) {
            mCustomContentView = view;
        }
    }

    /**
     * Selects whether initView keeps both buttons (CONFIRM) or only the positive one (ALERT).
     */
    public enum TypeValue {
        CONFIRM,
        ALERT
    }
}
