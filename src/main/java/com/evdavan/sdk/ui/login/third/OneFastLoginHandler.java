/*
 * Runs the operator one-key login flow on top of OneKeyLoginManager. init2 stores the activity,
 * application context and app id. setupListeners registers the SDK listeners, shows a loading
 * dialog, initialises the SDK if that has not yet succeeded, then calls displayLogin. displayLogin
 * picks a portrait or landscape theme and opens the authorisation page through openLoginAuth2,
 * whose callbacks report analytics events, pass the returned token to evdavanLogin and tell the
 * ThirdAuthListener the outcome. A login click while the privacy box is unticked opens
 * showPrivacyDialog, which can tick the box and repeat the click; loginSource picks the corner
 * icon and where "other login" leads.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.bean.OneKeyLoginInfo;
import com.evdavan.sdk.bean.TokenResponse;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.login.ActivityFastStartAccount;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.task.OneKeyLoginTask;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * OneKeyLogin
 */

public class OneFastLoginHandler {

    private static final String TAG = "OneFastLoginHandler";
    /**
     * Source tag passed by onClickOtherLogin to whichever account screen it starts.
     */
    public static final String FAST_LOGIN_SOURCE = "one_fast_login";
    /**
     * Status codes compared with SDK callback codes: 1022 marks a successful init (and a
     * successful ticket in loadPhone), 1000 marks both a successful page launch and a successful
     * login, and 1011 marks the user backing out of the page.
     */
    public static final int CODE_INIT_SUCCESS = 1022;
    private static final int CODE_TICKET_SUCCESS = 1022;
    private static final int CODE_AUTH_SUCCESS = 1000;
    private static final int CODE_LOGIN_SUCCESS = 1000;
    private static final int CODE_BACK_PRESSED = 1011;
    /**
     * Has two roles. As a loginSource it adds a close icon that cancels the whole login. As the
     * code of a login-button action it means the privacy box was unticked.
     */
    public static final int CODE_DISAGREE = 0;
    /**
     * Login source for a page opened from the login screen. It adds a back icon, lets the loading
     * dialog use the held activity, and makes "other login" close the page and open
     * ActivityFastStartAccount.
     */
    public static final int SOURCE_FROM_LOGIN_PAGE = 2;
    /**
     * Set in init2. Nearly every instance method uses it for resources and reporting, so init2
     * must run first.
     */
    private Context appContext;
    /**
     * Held weakly so this handler does not keep the activity alive. Readers fall back to the
     * CorePlatform context when it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private int loginSource;
    private ThirdAuthListener loginCallback;
    /**
     * Passed unchanged to OneKeyLoginTask and to the account screens started by onClickOtherLogin.
     */
    private boolean autoLoginFlag;
    /**
     * Static, so all instances share it. It is set only inside a successful init callback, so a
     * failed init is tried again on the next setupListeners call, and a successful one is never
     * repeated in the process.
     */
    private static boolean sdkInitialized = false;
    /**
     * At most one loading dialog is tracked. showLoadingDialog dismisses any earlier one before
     * creating a new one.
     */
    private Dialog loadingDialog;
    /**
     * Taken from SdkConfig in init2 and passed as the app id to the SDK init.
     */
    private String appId;

    /**
     * Stores only the source and the auto-login flag. The context fields stay null until init2
     * runs.
     */
    public OneFastLoginHandler(int source, boolean autoLogin) {
        loginSource = source;
        autoLoginFlag = autoLogin;
    }

    /**
     * Closes the SDK's authorisation activity and also the activity that onActivityCreated
     * recorded as the login activity, skipping it when it is already finishing. It is static so
     * callers without an instance can close the page.
     */
    public static void finishAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        Activity activity = ActivityStack.getInstance().getLoginActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Installs a lifecycle listener on ActivityStack. The listener only logs created, resumed,
     * paused and destroyed events for the affected activity.
     */
    private void registerActivityCallbacks() {
        ActivityStack.getInstance().setOneKeyListener(new ActivityStack.OneKeyActivityListener() {

            @Override
            public void onPaused(Activity activity) {
                LogUtil.info(TAG, "onPause: " + activity);
            }

            @Override
            public void onCreated(Activity activity) {
                LogUtil.info(TAG, "onCreate: " + activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
                LogUtil.info(TAG, "onDestroyed: " + activity);
            }

            @Override
            public void onResumed(Activity activity) {
                LogUtil.info(TAG, "onResume: " + activity);
            }
        });
    }

    /**
     * Result of initOneKeyLogin. In setupListeners, success leads to displayLogin, and failure
     * carries the SDK result text while the loading dialog is closed.
     */
    public interface InitCallback2 {
        void onInitSuccess();
        void onInitFailed(String message);
    }

    /**
     * Shown when the login button is clicked while the privacy box is unticked. It needs the auth
     * activity recorded in ActivityStack and returns silently without one. Agree ticks the SDK's
     * checkbox and then performs the login click, so the flow goes on as if the user had ticked
     * it; disagree only closes the dialog.
     */
    private void showPrivacyDialog() {
        Activity activity = ActivityStack.getInstance().getLoginActivity();

        if (activity == null) {
            return;
        }
        String positiveText = ResourceUtil.getString(activity, "lib_protocol_agree");
        String negativeText = ResourceUtil.getString(activity, "lib_protocol_disagree");
        BaseDialog dialog = new BaseDialog.DialogBuilder(activity, ResourceUtil.getStyle(appContext, "LibDialog"))
                .setPositiveButton(positiveText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
                OneKeyLoginManager.getInstance().performLoginClick();
            }
        }).setNegativeButton(negativeText, null)
                .build();

        // The message holds ClickableSpans from buildPrivacyText. LinkMovementMethod is needed for
        // those spans to receive clicks, and the transparent highlight removes the tap highlight.
        TextView messageView = dialog.getMessageView();
        messageView.setLineSpacing(8.0F, 1.0F);
        messageView.setIncludeFontPadding(false);
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setTextColor(DrawableLoader.getColor(appContext, "evdavan_login_privacy_text_color"));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(buildPrivacyText());
        if (Build.VERSION.SDK_INT >= 30) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The theme is applied after the window flags are added and before the dialog is shown.
        dialog.applyTheme();
        dialog.show();
    }

    /**
     * Dialog-style portrait page 360 by 380. Its elements stack downwards at offsets 46 (logo),
     * 126 (number), 186 (button), 250 (other-login text, as a top margin) and 292 (privacy text).
     * The "other login" view opens alternative login through onClickOtherLogin.
     */
    private ShanYanUIConfig buildPortraitConfig(Context current, ShanYanUIConfig.Builder builder) {
        Drawable bgDrawable = DrawableLoader.getDrawable(current, "evdavan_port_layout_bg_start_corners");
        builder.setDialogTheme(true, 360, 380, 0, 0, false).setAuthBGImgPath(bgDrawable)
                .setLogoOffsetY(46)
                .setNumFieldOffsetY(126)
                .setLogBtnWidth(290)
                .setLogBtnOffsetY(186)
                .addCustomView(createOtherLoginView(current, 250), false, false,
                        new ShanYanCustomInterface() {

                            @Override
                            public void onClick(Context context, View view) {
                                onClickOtherLogin();
                            }
                        })
                .setPrivacyOffsetX(32)
                .setPrivacyOffsetY(292);
        return builder.build();
    }

    /**
     * Calls dismiss only while the dialog is showing and its owner activity still exists and is
     * not finishing. The field is cleared in every case, so a later show always starts fresh.
     */
    private void dismissLoadingDialog() {
        LogUtil.info(TAG, "dismissGetInfoLoadingDialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity activity = loadingDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }


    /**
     * The context comes from the resumed activity, unless there is none or it is an instance of
     * the class isFaceActivity checks. In that case the CorePlatform context is used, and then
     * appContext as a last resort. Its orientation picks the layout: for example, a resumed
     * landscape activity gives the 390 by 330 landscape theme, and any other orientation gives the
     * portrait one.
     */
    private void displayLogin() {
        LogUtil.debug(TAG, "displayLogin: application Orientation = " + appContext.getResources().getConfiguration().orientation);
        Context current = ActivityStack.getInstance().getResumedActivity();
        LogUtil.debug(TAG, "displayLogin: getCurrentActivity = " + current);
        if (current == null || isFaceActivity(current)) {
            current = CorePlatform.getInstance().getContext();
        }
        if (current == null) {
            current = appContext;
        }
        int currentOrientation = current.getResources().getConfiguration().orientation;
        LogUtil.debug(TAG, "displayLogin: currentOrientation = " + currentOrientation);
        ShanYanUIConfig uiConfig;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            uiConfig = buildLandscapeConfig(current, buildConfigBuilder(current));
        } else {
            // 竖屏
            uiConfig = buildPortraitConfig(current, buildConfigBuilder(current));
        }
        // The theme is configured before openLoginAuth2 so the page opens with it.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);

        openLoginAuth2();

    }

    /**
     * @param context
     * @return 运营商名称
     */
    public static String getOperatorName(Context context) {
        // Maps the three operator codes returned by getOperatorType to display names. Any other
        // value, including the empty string returned after an error, keeps the default "unknown"
        // label.
        String name = "未知";
        switch (getOperatorType(context)) {
            // 移动
            case "CMCC":
                name = "中国移动";
                break;
            // 电信
            case "CTCC":
                name = "中国电信";
                break;
            // 联通
            case "CUCC":
                name = "中国联通";
                break;
        }
        LogUtil.info(TAG, "operatorName is " + name);
        return name;
    }

    /**
     * Builds the settings shared by both orientations: hidden navigation bar, logo, number style,
     * login button, the hidden custom loading view, and privacy text with two app agreement links.
     * The privacy box starts unticked, so the first login click reports code 0 to the action
     * listener. loginSource then adds a close icon (CODE_DISAGREE), a back icon
     * (SOURCE_FROM_LOGIN_PAGE) or no icon at all.
     */
    private ShanYanUIConfig.Builder buildConfigBuilder(Context current) {
        String senInText = ResourceUtil.getString(current, "lib_sign_in_to_agree");


        Drawable loginBtnDrawable = DrawableLoader.getDrawable(current, "evdavan_btn_login_bg");
        Drawable checkedDrawable = DrawableLoader.getDrawable(current, "evdavan_agree_privacy_checked");
        Drawable unCheckedDrawable = DrawableLoader.getDrawable(current, "evdavan_agree_privacy_normal");
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setAuthNavHidden(true)
                .setFullScreen(true)
                .setFitsSystemWindows(true)
                .setPrivacyFullScreen(true)
                .setNavText("")
                .setNavReturnImgHidden(true)
                // 设置logo图片
                .setLogoHidden(false)
                .setLogoImgPath(DrawableLoader.getDrawable(current, "evdavan_logo_260_48"))
                //设置Logo宽度（单位 dp）
                .setLogoWidth(260)
                //设置Logo高度（单位 dp）
                .setLogoHeight(48)
                //设置号码是否加粗
                .setNumberBold(false)
                //设置号码认证栏字体大小（单位 sp）
                .setNumberSize(24)
                //设置号码认证栏字体颜色
                .setNumberColor(DrawableLoader.getColor(current, "evdavan_login_text_color"))
                //设置是否隐藏口播
                .setSloganHidden(true)
                //设置一键登录按钮文字
                .setLogBtnText(ResourceUtil.getString(current, "lib_one_fast_login"))
                //设置一键登录字体大小（单位 sp）
                .setLogBtnTextSize(16)
                //设置一键登录字体颜色
                .setLogBtnTextColor(DrawableLoader.getColor(current, "evdavan_login_btn_text_color"))
                //设置一键登录按钮图片
                .setLogBtnImgPath(loginBtnDrawable)
                //设置一键登录按钮的高度（单位 dp）
                .setLogBtnHeight(40)

                // 自定义加载
                .setLoadingView(createLoadingView(current, ResourceUtil.getString(appContext, "lib_login_tips")))
                .setPrivacyActivityEnabled(false)
                //服务条款默认不选中
                .setPrivacyState(false)
                //设置协议选中时的checkbox图片
                .setCheckedImgPath(checkedDrawable)
                //设置协议未选中时的checkbox图片
                .setUncheckedImgPath(unCheckedDrawable)
                //设置checkbox的长宽（单位 dp）
                .setCheckBoxWH(20, 20)
                //设置checkbox的偏移（单位 dp）
                .setcheckBoxOffsetXY(0, 4)
                //设置协议是否靠左
                .setPrivacyOffsetGravityLeft(true)
                //设置协议条款内容字号(单位sp)
                .setPrivacyTextSize(11)
                // 设置运营商协议条款是否在最后
                .setOperatorPrivacyAtLast(false)
                // 设置隐私条款名称是否隐藏书名号
                .setPrivacySmhHidden(false)
                // 设置隐私条款checkbox的外边距
                .setCheckBoxMargin(5, 0, 5, 0)
                //设置协议未选中时是否显示提示
                .setCheckBoxTipDisable(true)
                //设置协议名称内容、颜色
                .setAppPrivacyColor(DrawableLoader.getColor(current, "evdavan_login_privacy_text_color"),
                        DrawableLoader.getColor(current, "evdavan_login_privacy_link_text_color"))
                .setAppPrivacyOne(ResourceUtil.getString(current, "lib_tortatix_user_agreement"),
                        "https://terms.example/contract.html")
                .setAppPrivacyTwo(ResourceUtil.getString(current, "lib_tortatix_personal_information_policy"),
                        "https://terms.example/privacy.html")
                .setPrivacyText(senInText, "、", ResourceUtil.getString(current, "lib_protocol_and"), "", "")
        ;
        // The close icon cancels the whole login: it reports the cancel, closes the page and tells
        // CorePlatform the login was cancelled. The back icon below only reports and closes the
        // page, without notifying CorePlatform.
        if (loginSource == CODE_DISAGREE) {
            builder.addCustomView(createCloseIcon(current), false, false,
                    new ShanYanCustomInterface() {

                        @Override
                        public void onClick(Context context, View view) {
                            reportCancel();
                            finishAuthPage();
                            CorePlatform.getInstance().onLoginCancelled();
                        }
                    });
        } else if (loginSource == SOURCE_FROM_LOGIN_PAGE) {
            builder.addCustomView(createBackIcon(current), false, false,
                    new ShanYanCustomInterface() {

                        @Override
                        public void onClick(Context context, View view) {
                            reportCancel();
                            finishAuthPage();
                        }
                    });
        }
        return builder;
    }


    /**
     * Opens the auth page with two listeners. The first gets the result of opening the page, and
     * the second gets the login result after the user taps the button. The open listener always
     * dismisses the loading dialog first. Its body is wrapped so that exceptions are logged
     * instead of reaching the SDK.
     */
    public void openLoginAuth2() {
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        dismissLoadingDialog();
                        try {
                            // code=1000 唤起授权页成功，其他为失败
                            LogUtil.info(TAG, "getOpenLoginAuthStatus: code = " + code + ", result = " + result);
                            // Any code other than 1000 means the page did not open: it reports the
                            // code and result, and tells the callback false.
                            if (code != CODE_AUTH_SUCCESS) {
                                HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
                                params.put("errorCode", String.valueOf(code));
                                params.put("result", result);
                                DfgaManager.getInstance().reportEvent2(appContext, "monitorOpenOneClickLoginFail", params);
                                if (loginCallback != null) {
                                    loginCallback.onResult(false);
                                }
                            } else {
                                DfgaManager.getInstance().reportEvent2(appContext, "openOneClickLoginView", ReportParams.buildOperatorParams(appContext));

                                // On success, immersive display is applied to the activity that
                                // onActivityCreated recorded, when it exists.
                                Activity activity = ActivityStack.getInstance().getLoginActivity();
                                if (activity != null) {
                                    DisplayUtil.setImmersiveContext(activity);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.errorWithThrowable(TAG, "getOpenLoginAuthStatus error:" + e.getMessage(), e);
                        }
                    }
                },
                new OneKeyLoginListener() {

                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        LogUtil.info(TAG, "getOneKeyLoginStatus: " + code);
                        try {
                            // On code 1000, an empty result is handled as a failure. Otherwise the
                            // result is parsed as a TokenResponse and its token goes to
                            // evdavanLogin. The callback gets true as soon as the login task is
                            // started, not when it finishes.
                            if (code == CODE_LOGIN_SUCCESS) {
                                if (TextUtils.isEmpty(result)) {
                                    HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
                                    params.put("errorCode", String.valueOf(code));
                                    params.put("result", result);
                                    DfgaManager.getInstance().reportEvent2(appContext, "OneClickViewAuthFailed", params);
                                    if (loginCallback != null) {
                                        loginCallback.onResult(false);
                                    }
                                    LogUtil.warn(TAG, "getOneKeyLoginStatus: fail result is null");
                                    return;
                                }
                                HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
                                DfgaManager.getInstance().reportEvent2(appContext, "OneClickViewAuthSuccess", params);
                                TokenResponse response = JsonHelper.fromJson(result, TokenResponse.class);
                                // When the JSON does not parse, a failure event is reported and
                                // the method returns.
                                if (response == null) {
                                    params.put("errorCode", String.valueOf(code));
                                    DfgaManager.getInstance().reportEvent2(appContext, "OneClickViewAuthFailed", params);
                                    return;
                                }
                                evdavanLogin(response.token);
                                if (loginCallback != null) {
                                    loginCallback.onResult(true);
                                }
                            } else if (code == CODE_BACK_PRESSED) {
                                LogUtil.info(TAG, "onBackPressed: ");
                                reportCancel();
                                if (loginCallback != null) {
                                    loginCallback.onFinish();
                                }
                            } else {
                                // Every other code hides the SDK loading view, reports the code
                                // and result, tells the callback false and closes the page.
                                OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                                HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
                                params.put("errorCode", String.valueOf(code));
                                params.put("result", result);
                                DfgaManager.getInstance().reportEvent2(appContext, "OneClickViewAuthFailed", params);
                                if (loginCallback != null) {
                                    loginCallback.onResult(false);
                                }
                                finishAuthPage();
                            }
                        } catch (Exception e) {
                            LogUtil.errorWithThrowable(TAG, "getOneKeyLoginStatus error:" + e.getMessage(), e);
                        }
                    }
                });
    }

    /**
     * Looks the class up by name, so no compile-time dependency is needed. Any failure, including
     * the class not being present, returns false.
     */
    private static boolean isFaceActivity(Context current) {
        try {
            Class faceActivityClass = Class.forName("com.wellevia.fas.ui.FaceActivity");
            return faceActivityClass.isInstance(current);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must be called before setupListeners and the other instance methods, which read appContext,
     * appId and activityRef.
     */
    public void init2(Activity activity) {
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
        appId = SdkConfig.getInstance().getPrimaryServer(activity);
        registerActivityCallbacks();
    }

    /**
     * Does nothing once sdkInitialized is true, and the callback is then never called. That is why
     * setupListeners checks the flag itself before calling this.
     */
    private void initOneKeyLogin(final InitCallback2 callback) {
        if (!sdkInitialized) {
            OneKeyLoginManager.getInstance().init(appContext, appId, new InitListener() {

                @Override
                public void getInitStatus(int code, String result) {
                    LogUtil.info(TAG,"getInitStatus：" + " code==" + code + "   result==" + result);
                    HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
                    // Only code 1022 counts as success. It sets the shared flag before notifying
                    // the callback, so later calls skip init.
                    if (code == CODE_INIT_SUCCESS) {
                        DfgaManager.getInstance().reportEvent2(appContext, "monitorOneClickLoginInitSuccess", params);
                        sdkInitialized = true;
                        if (callback != null) {
                            callback.onInitSuccess();
                        }
                    } else {
                        params.put("errorCode", String.valueOf(code));
                        params.put("result", result);
                        DfgaManager.getInstance().reportEvent2(appContext, "monitorOneClickLoginInitFail", params);
                        if (callback != null) {
                            callback.onInitFailed(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Entry point after init2 and setLoginCallback. Listeners are registered before the SDK is
     * initialised or the page is opened, so they are in place for page events. The loading dialog
     * stays up until the open-status callback or an init failure dismisses it.
     */
    public void setupListeners() {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {

            @Override
            public void ActionListner(int actionType, int code, String result) {
                LogUtil.info(TAG,"type=" + actionType + " code=" + code + " message=" + result);

                // 3 为点击一键登录按钮
                if (actionType == 3) {
                    DfgaManager.getInstance().reportEvent2(appContext, "clickOneClickLoginButton", ReportParams.buildOperatorParams(appContext));
                    if (code == CODE_DISAGREE) {
                        DfgaManager.getInstance().reportEvent2(appContext, "disagreeOneClickLoginContract", ReportParams.buildOperatorParams(appContext));

                        showPrivacyDialog();
                    }
                }
            }
        });
        OneKeyLoginManager.getInstance().setLoginActivityStatusListener(new LoginActivityStatusListener() {

            @Override
            public void onActivityCreated(Activity activity) {
                // Records the SDK's auth activity so that finishAuthPage, showPrivacyDialog and
                // the immersive setup in openLoginAuth2 can find it.
                ActivityStack.getInstance().setLoginActivity(activity);
                DisplayUtil.enableCutoutDisplay(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        OneKeyLoginManager.getInstance().setPrivacyOnClickListener(new PricacyOnClickListener() {
            @Override
            public void onClick(String url, String name) {
                // Agreement links clicked on the SDK page open through ActivityLogin.startWebPage
                // using the application context.
                ActivityLogin.startWebPage(appContext, url);
            }
        });
        showLoadingDialog(ResourceUtil.getString(appContext, "lib_getting_info"));
        if (!sdkInitialized) {
            initOneKeyLogin(new InitCallback2() {

                @Override
                public void onInitSuccess() {
                    displayLogin();
                }

                @Override
                public void onInitFailed(String error) {
                    dismissLoadingDialog();
                    if (loginCallback != null) {
                        loginCallback.onResult(false);
                    }
                }
            });
        } else {
            displayLogin();
        }
    }

    /**
     * Reads the "telecom" field of the SDK's operator info JSON. Any failure, such as null info,
     * malformed JSON or a missing key, is logged and gives the empty string.
     */
    public static String getOperatorType(Context context) {
        String operatorName = "";
        try {
            String operatorMessage = OneKeyLoginManager.getInstance().getOperatorInfo(context);
            LogUtil.info(TAG, "getOperator: is " + operatorMessage);
            JSONObject jsonObject = new JSONObject(operatorMessage);
            operatorName = jsonObject.getString("telecom");
            LogUtil.info(TAG, "getOperator:  telecom = " + operatorName);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "getOperator :" + e.getMessage(), e);
        }
        return operatorName;
    }

    /**
     * End-aligned close icon, 48 dp tall, with 20 dp side padding for a wider touch area and 15 dp
     * top and end margins.
     */
    private ImageView createCloseIcon(Context context) {
        int padding = DisplayUtil.dpToPx(context, 20);
        int margin = DisplayUtil.dpToPx(context, 15);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableLoader.getDrawable(context, "evdavan_ic_title_close"));
        imageView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dpToPx(context, 48));
        params.setMargins(0, margin, margin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Reads protocolName and protocolUrl from the same operator info JSON. On any failure it
     * returns a pair of nulls, and buildPrivacyText then leaves out the operator link.
     */
    public static Pair<String, String> getOperatorAgreement(Context context) {
        try {
            String operatorMessage = OneKeyLoginManager.getInstance().getOperatorInfo(context);
            LogUtil.info(TAG, "getOperatorAgreement: is " + operatorMessage);
            JSONObject jsonObject = new JSONObject(operatorMessage);
            String operatorProtocolName = jsonObject.getString("protocolName");
            String operatorProtocolUrl = jsonObject.getString("protocolUrl");
            Pair<String, String> pair = new Pair<>(operatorProtocolName, operatorProtocolUrl);
            LogUtil.info(TAG, "OperatorAgreement is " + pair);
            return pair;
        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "getOperatorAgreement :" + e.getMessage(), e);
        }
        return new Pair<>(null, null);
    }

    /**
     * Uses the CorePlatform context, or the held activity when opened from the login page and that
     * activity is still alive. A dialog is built only for an activity that is not finishing; other
     * contexts are logged and no dialog is shown. The owner activity is set so
     * dismissLoadingDialog can check it, and the click listener passed in dismisses the dialog.
     */
    private void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        Context context = CorePlatform.getInstance().getContext();
        if (loginSource == SOURCE_FROM_LOGIN_PAGE && activityRef != null && activityRef.get() != null) {
            context = activityRef.get();
        }
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                loadingDialog = DialogUtils.showLoadingDialog(context, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoadingDialog();
                    }
                });
                loadingDialog.setOwnerActivity(activity);
                LogUtil.info(TAG, "showGetInfoLoadingDialog");
                loadingDialog.show();
            }
        } else {
            LogUtil.warn(TAG,"showGetInfoLoadingDialog: fail loginContext is " + context);
        }

    }

    /**
     * Builds "prefix [operator]、[user agreement] and [information policy]". Each title is
     * formatted through the lib_title_number string and covered by a link-coloured, non-underlined
     * span. For each title, start is recorded before appending and the span covers [start,
     * length). For example, a 10-char prefix and a 6-char operator title give a span of 10 to 16,
     * the separator at 16, and start 17 for the next title.
     */
    private SpannableStringBuilder buildPrivacyText() {
        final Pair<String, String> agreement = getOperatorAgreement(appContext);
        String prefix = ResourceUtil.getString(appContext, "lib_protocol_content_prefix");
        String operatorName = agreement.first != null ? String.format(ResourceUtil.getString(appContext, "lib_title_number"), agreement.first) : null;
        String userAgreementName = String.format(ResourceUtil.getString(appContext, "lib_title_number"), ResourceUtil.getString(appContext, "lib_tortatix_user_agreement"));
        String and = ResourceUtil.getString(appContext, "lib_protocol_and");
        String infoName = String.format(ResourceUtil.getString(appContext, "lib_title_number"), ResourceUtil.getString(appContext, "lib_tortatix_personal_information_policy"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        int start = builder.length();
        // When there is no operator agreement, neither the operator title nor its separator is
        // added, and the user agreement span starts right after the prefix.
        if (operatorName != null) {
            builder.append(operatorName);
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    ActivityLogin.startWebPage(appContext, agreement.second);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(DrawableLoader.getColor(appContext, "evdavan_login_privacy_link_text_color"));
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("、");
            start = builder.length();
        }

        builder.append(userAgreementName);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityLogin.startWebPage(appContext, "https://terms.example/contract.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(DrawableLoader.getColor(appContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(and);
        start = builder.length();
        builder.append(infoName);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityLogin.startWebPage(appContext, "https://terms.example/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(DrawableLoader.getColor(appContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Sends the cancel event with operator parameters. Used by the close icon, the back icon and
     * the back-press code.
     */
    private void reportCancel() {
        HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
        DfgaManager.getInstance().reportEvent2(appContext, "monitorOneClickLoginCancel", params);
    }


    /**
     * Parses the result as OneKeyLoginInfo. A null or unparsable result reports nothing. Code 1022
     * reports a ticket success; any other code reports a failure with the parsed innerCode and
     * message.
     */
    private void loadPhone(int resultCode, String resultJson) {
        OneKeyLoginInfo response = null;
        if (resultJson != null) {
            LogUtil.debug(TAG, "processGetPhoneInfo: result = " + resultJson);
            response = JsonHelper.fromJson(resultJson, OneKeyLoginInfo.class);
        }
        if (response == null) {
            return;
        }
        if (resultCode == CODE_TICKET_SUCCESS) {
            DfgaManager.getInstance().reportEvent2(appContext, "OneClickGetTicketSuccess", ReportParams.buildOperatorParams(appContext));
        } else {
            HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
            params.put("errorCode", String.valueOf(response.innerCode));
            params.put("msg", response.message);
            DfgaManager.getInstance().reportEvent2(appContext, "OneClickGetTicketFailed", params);
            LogUtil.warn(TAG, "processGetPhoneInfo: fail: " + response.innerCode + " -- " + response.message);
        }
    }

    /**
     * Landscape version of buildPortraitConfig: wider and shorter (390 by 330), with every
     * vertical offset moved up to 29, 99, 155, 213 and 252, and the privacy text shifted to 47.
     */
    private ShanYanUIConfig buildLandscapeConfig(Context current, ShanYanUIConfig.Builder builder) {
        Drawable bgDrawable = DrawableLoader.getDrawable(current, "evdavan_layout_bg_start_corners");

        builder.setDialogTheme(true, 390, 330, 0, 0, false).setAuthBGImgPath(bgDrawable)
                .setLogoOffsetY(29)
                .setNumFieldOffsetY(99)
                .setLogBtnWidth(290)
                .setLogBtnOffsetY(155)
                .addCustomView(createOtherLoginView(current, 213), false, false,
                        new ShanYanCustomInterface() {

                            @Override
                            public void onClick(Context context, View view) {
                                onClickOtherLogin();
                            }
                        })
                .setPrivacyOffsetX(47)
                .setPrivacyOffsetY(252);
        return builder.build();
    }

    /**
     * Inflates the shared loading layout, hides its stop icon and fills the parent. It starts as
     * GONE, so it appears only when the SDK makes it visible, and openLoginAuth2 hides it again on
     * failure.
     */
    public static View createLoadingView(Context context, String msg) {
        View rootView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayout(context, "lib_dialog_loading"), null);
        TextView messageView = rootView.findViewById(ResourceUtil.getId(context, "lib_message"));
        View iconView = rootView.findViewById(ResourceUtil.getId(context, "lib_stop_icon"));
        iconView.setVisibility(View.GONE);
        messageView.setText(msg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Reports the click. From the login page it closes the auth page and opens
     * ActivityFastStartAccount. Otherwise it opens ActivityStartAccount without closing the page.
     * Both pass autoLoginFlag and FAST_LOGIN_SOURCE.
     */
    private void onClickOtherLogin() {
        LogUtil.info(TAG, "onClickOtherLogin source = " + loginSource);
        HashMap<String, String> params = ReportParams.buildOperatorParams(appContext);
        DfgaManager.getInstance().reportEvent2(appContext, "monitorOneClickLoginClickOtherLogin", params);
        if (loginSource == SOURCE_FROM_LOGIN_PAGE) {
            finishAuthPage();
            ActivityFastStartAccount.startWithSource(appContext, autoLoginFlag, false, false, FAST_LOGIN_SOURCE);
        } else {
            ActivityStartAccount.startWithSource(appContext, autoLoginFlag, false, false, FAST_LOGIN_SOURCE);
        }
    }

    /**
     * Start-aligned back icon, the mirror of createCloseIcon: same 48 dp height and 20 dp padding,
     * with 15 dp start and top margins.
     */
    private ImageView createBackIcon(Context context) {
        int padding = DisplayUtil.dpToPx(context, 20);
        int margin = DisplayUtil.dpToPx(context, 15);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableLoader.getDrawable(context, "evdavan_ic_title_back"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dpToPx(context, 48));
        imageView.setPadding(padding, 0, padding, 0);
        params.setMargins(margin, margin, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * topDp places the text vertically within the page, for example 250 in portrait and 213 in
     * landscape. The text size is in dip, so it does not follow the user's font scale.
     */
    private TextView createOtherLoginView(Context context, int topDp) {
        TextView textView = new TextView(context);
        textView.setText(ResourceUtil.getString(context, "lib_select_other_login_method"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(DrawableLoader.getColor(context, "evdavan_login_other_text_color"));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtil.dpToPx(context, topDp), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Runs OneKeyLoginTask with the token. It prefers the held activity and falls back to the
     * CorePlatform context only when that is an Activity. With neither, it logs and starts no
     * task. activityRef must already be set by init2.
     */
    private void evdavanLogin(String result) {
        Activity context = activityRef.get();
        if (context == null) {
            Context appC = CorePlatform.getInstance().getContext();
            if (appC instanceof  Activity){
                context = (Activity)appC;
            }

        }
        LogUtil.info(TAG, "evdavanLogin: " + context);
        if (context != null) {
            new OneKeyLoginTask(context, result, autoLoginFlag).execute();
        } else {
            LogUtil.warn(TAG, "evdavanLogin: activity is null");
        }
    }

    /**
     * Optional; every notification checks it for null. Set it before setupListeners so an init
     * failure is also delivered.
     */
    public void setLoginCallback(ThirdAuthListener loginCallback) {
        this.loginCallback = loginCallback;
    }
}
