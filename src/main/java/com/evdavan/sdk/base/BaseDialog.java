/*
 * Builds a titled message dialog with a positive and a negative button from a layout and view ids
 * looked up by name through ResourceUtil. DialogBuilder gathers texts, listeners, mode, theme and
 * an optional custom view. Its build() creates the dialog through a private constructor, copies
 * the values in with setters and then calls inflateContent(). inflateContent() reads those values
 * once, so setters called after it change nothing on screen. show() centres the window at 80% of
 * the display width before showing it, and applyTheme() touches views that exist only after
 * inflateContent().
 */
package com.evdavan.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

public class BaseDialog extends Dialog {

    /**
     * Configuration read by inflateContent(): a null message or button text falls back to a
     * default string resource, while a null title hides the title view.
     */
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Views found in the inflated layout; each stays null until inflateContent() runs.
     */
    private LinearLayout buttonBar;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * ALERT hides the negative button; it is set only by the constructors, before inflateContent()
     * reads it.
     */
    private DialogType mode = DialogType.CONFIRM;

    private final Context context;
    private ViewGroup rootView;
    /**
     * When set, replaces the inflated layout as the dialog's content.
     */
    private View customView;

    /**
     * Applies skin drawables and colors looked up by name; it dereferences rootView, buttonBar and
     * both buttons, so calling it before inflateContent() throws NullPointerException.
     */
    public void applyTheme() {
        rootView.setBackground(DrawableLoader.getSkinDrawable(context, "evdavan_alert_bg"));
        buttonBar.setBackground(DrawableLoader.getSkinDrawable(context, "evdavan_alert_group_bg"));
        buttonBar.setDividerDrawable(DrawableLoader.getSkinDrawable(context, "evdavan_alert_btn_divider"));
        negativeButton.setTextColor(DrawableLoader.getSkinColor(context, "evdavan_alert_negative_text_color"));
        positiveButton.setTextColor(DrawableLoader.getSkinColor(context, "evdavan_alert_positive_text_color"));
    }

    public static enum DialogType {CONFIRM, ALERT}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        // Width is 80% of the default display width truncated to int, so a 1080 px wide display
        // gives 864; height wraps the content.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //noinspection deprecation
        params.width = (int) ((double) display.getWidth() * 0.8);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Cutout and immersive settings are applied to the window before super.show() makes it
        // visible.
        DisplayUtil.enableDialogCutoutMode(this);
        DisplayUtil.setImmersiveWindow(window);
        super.show();
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(CharSequence messageText) {
        this.messageText = messageText;
    }


    /**
     * requestWindowFeature must come before setContentView, which inflateContent() calls later, or
     * the platform throws.
     */
    private BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public void setNegativeAction(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setPositiveAction(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }


    public void setCustomView(View view) {
        customView = view;
    }

    /**
     * 创建内容
     */
    public void inflateContent() {

        // Layout and view ids are resolved by name through ResourceUtil, and the layout is
        // inflated without a parent.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, "lib_alert_title_dialog"), null);
        rootView = (ViewGroup) view.findViewById(ResourceUtil.getIdId(context, "ll_root"));
        buttonBar = (LinearLayout) view.findViewById(ResourceUtil.getIdId(context, "ll_buttons"));
        titleView = (TextView) view.findViewById(ResourceUtil.getIdId(context, "tv_title"));
        messageView = (TextView) view.findViewById(ResourceUtil.getIdId(context, "tv_msg"));
        positiveButton = (Button) view.findViewById(ResourceUtil.getIdId(context, "positiveButton"));
        negativeButton = (Button) view.findViewById(ResourceUtil.getIdId(context, "negativeButton"));
        // In ALERT mode only the positive button shows, and its left margin is zeroed so no gap
        // remains on its left.
        if (mode == DialogType.ALERT) {
            negativeButton.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)positiveButton.getLayoutParams()).leftMargin = 0;
        }
        if (titleView != null) {
            if (titleText != null) {
                titleView.setText(titleText);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        if (messageView != null) {
            if (messageText != null) {
                messageView.setText(messageText);
            } else {
                messageView.setText(ResourceUtil.getString(this.context, "lib_alert_dialog_msg"));
            }
        }

        if (positiveButton != null) {
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            } else {
                positiveButton.setText(ResourceUtil.getString(this.context, "lib_alert_dialog_positive_text"));
            }
            // The caller's listener, if any, runs first and the dialog is then dismissed, so a
            // listener cannot keep the dialog open.
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    BaseDialog.this.dismiss();
                }
            });
        }

        if (negativeButton != null) {
            if (negativeText != null) {
                negativeButton.setText(negativeText);
            } else {
                negativeButton.setText(ResourceUtil.getString(this.context, "lib_alert_dialog_negative_text"));
            }
            // Same order as the positive button: listener first, then dismiss.
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                    BaseDialog.this.dismiss();
                }
            });
        }

        // A custom view replaces the inflated layout as content, so the views wired above are not
        // displayed.
        if (customView != null) {
            setContentView(customView);
        } else {
            setContentView(view);
        }
    }

    /**
     * Collects settings; each call to build() or show() creates a fresh dialog from them.
     */
    public static class DialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private DialogType mode = DialogType.CONFIRM;

        private CharSequence positiveText;
        private CharSequence negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Stays 0 unless passed to the two-argument constructor; only a positive value selects the
         * themed dialog constructor.
         */
        private int themeResId;
        private View customView;
        /**
         * Holds only the dialog from the most recent show() call; dialogs from build() alone are
         * not tracked, so dismiss() cannot reach them.
         */
        private BaseDialog shownDialog;

        public DialogBuilder(Context context) {
            super();
            this.context = context;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public BaseDialog show() {
            BaseDialog dialog = build();
            dialog.show();
            shownDialog = dialog;
            return dialog;
        }

        public DialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setMode(DialogType mode) {
            this.mode = mode;
            return this;
        }

        public void dismiss() {
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
        }

        /**
         * The setters may run in any order, but all of them must run before inflateContent(),
         * which reads the values once.
         */
        public BaseDialog build() {
            BaseDialog dialog;
            if (themeResId > 0) {
                dialog = new BaseDialog(this.context, themeResId, mode);
            } else {
                dialog = new BaseDialog(this.context, mode);
            }
            dialog.setTitleText(title);
            dialog.setMessageText(message);
            // Touches outside the dialog do not cancel it, so it closes through the buttons or the
            // back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeAction(negativeText, negativeListener);
            dialog.setPositiveAction(positiveText, positiveListener);
            dialog.setCustomView(customView);
            dialog.inflateContent();
            return dialog;
        }

        public DialogBuilder(Context context, int themeResId) {
            super();
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setCustomView(View view) {
            this.customView = view;
        }
    }

    /**
     * Null until inflateContent() has run.
     */
    public TextView getMessageView() {
        return messageView;
    }

    private BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * mode is assigned after the chained constructor, still before build() calls inflateContent().
     */
    private BaseDialog(Context context, DialogType mode) {
        this(context);
        this.mode = mode;
    }


    private BaseDialog(Context context, int theme, DialogType mode) {
        this(context, theme);
        this.mode = mode;
    }
}
