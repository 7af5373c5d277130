/*
 * Dialog fragment that shows a terms page in a WebView with confirm and cancel buttons.
 * newInstance stores the URL in the arguments and sets the style, onCreate reads the URL back,
 * onCreateView inflates the layout, and initViews injects the annotated views and wires up the
 * page and buttons. On a configuration change the content is replaced by a newly inflated view and
 * initViews runs again, so the page is loaded again. Each button informs the optional
 * OnDialogActionListener and then dismisses the dialog.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.base.BaseDialogFragment;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseWebViewClient2;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.view.TitleSampleLayout;

public class FacialTermsDialog extends BaseDialogFragment {

    private static final String TAG = "FacialTermsDialog";

    private static final String TERMS_URL_KEY = "terms_url";

    /**
     * initViews uses these fields right after ViewInjector.inject, so they must be set from the
     * matching ids in the inflated layout.
     */
    @ResourceId(str_ID = "title_layout")
    private TitleSampleLayout titleLayout;

    @ResourceId(str_ID = "webview")
    private WebView webView;

    @ResourceId(str_ID = "btn_positive")
    private Button positiveButton;

    @ResourceId(str_ID = "btn_negative")
    private Button negativeButton;

    /**
     * Optional; when it is null the buttons still dismiss the dialog.
     */
    private OnDialogActionListener resultListener;
    /**
     * Set in onCreate from the arguments; if it is empty or null, initViews replaces it with a
     * built-in terms URL and keeps that value for later rebuilds.
     */
    private String termsUrl;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The content is rebuilt in the same container: old children are removed, onCreateView
        // inflates a new root, initViews binds it, and it is added back. Nothing happens if the
        // fragment has no view yet.
        ViewGroup container = (ViewGroup) getView();
        if (container != null) {
            container.removeAllViewsInLayout();

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = onCreateView(inflater, container, null);

            initViews(view);

            container.addView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            termsUrl = getArguments().getString(TERMS_URL_KEY);
        }
    }

    /**
     * Create dialog view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cutout mode, and translucent flags when fast login is allowed, are applied to the dialog
        // window here, so a configuration change applies them again.
        DisplayUtil.enableDialogCutoutMode(getDialog());

        if (SdkConfig.getInstance().isFastLoginAllowed(context)) {
            DisplayUtil.setTranslucentFlags(getDialog().getWindow());
        }

        // Inflated without a parent; the container argument is not used.
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_dialog_facial_terms"), null);

        return rootView;
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, but before any saved
     * state has been restored in to the view.
     * 
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * The URL goes into the arguments so that onCreate can read it back, and the style is set with
     * style 0 and the EvdavanWebViewDialog theme.
     */
    public static FacialTermsDialog newInstance(Context context, String termsUrl) {
        FacialTermsDialog dialogFragment = new FacialTermsDialog();

        Bundle args = new Bundle();
        args.putString(TERMS_URL_KEY, termsUrl);

        dialogFragment.setArguments(args);
        dialogFragment.setStyle(0,
                ResourceUtil.getStyleId(context, "EvdavanWebViewDialog"));

        return dialogFragment;
    }

    public void setResultListener(OnDialogActionListener resultListener) {
        this.resultListener = resultListener;
    }

    private void initViews(View view) {
        // Taps outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);

        ViewInjector.inject(this, view);

        // LOAD_NO_CACHE makes the page load from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        titleLayout.setReturnListener(null);
        titleLayout.showSolidLine();
        titleLayout.setTitle(ResourceUtil.getString(context, "lib_tips_title"));

        // Links followed inside the terms page go to the client below, which opens them elsewhere.
        webView.setWebViewClient(new FacialTermsWebViewClient(context));

        if (TextUtils.isEmpty(termsUrl)) {
            termsUrl = "https://safestatic.sdk-vendor.example/facial/facecontract.html";
        }

        // Each run of initViews, including after a configuration change, loads the page again in
        // the new WebView.
        webView.loadUrl(termsUrl);

        // The positive button reports onConfirm and the negative button reports onCancel; both
        // then close the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onConfirm(v);
                }
                
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onCancel(v);
                }
                
                dismiss();
            }
        });
    }

    /**
     * For each URL offered, starts an activity with ActivityContainer.createWebViewIntent and
     * returns true, so the URL is opened in that separate activity.
     */
    private static class FacialTermsWebViewClient extends BaseWebViewClient2 {

        private final Context context;

        @Override
        public boolean shouldLoadUrl(WebView view, String url) {
            context.startActivity(ActivityContainer.createWebViewIntent(context, url));

            return true;
        }

        private FacialTermsWebViewClient(Context context) {
            super(context);
            
            this.context = context;
        }

    }
}
