/*
 * Base login screen that turns taps on login-option buttons into login flows. Each button carries
 * its login code as its tag. loginButtonClickListener passes a click event name to DfgaManager and
 * then asks verifyLoginAllowed, which consults the overridable isLoginEnabled hook. When that hook
 * refuses, showProtocolDialog shows the agreement text from buildProtocolText, and its agree
 * button calls setProtocolAgreed and reruns the same code. Third-party codes go through
 * startLogin, which shows a sensitive-info dialog until AppPreferences records acceptance, and
 * then loginWithThirdPlatform hands the matching ThirdPlatform to LoginHandlerRegistry, which also
 * receives this page's activity results.
 */
package com.evdavan.sdk.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.common.PayCommon;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginPage extends TranslucentLoginFragment {

    /**
     * Package-visible so AuthorSwitchCallback in the same package can log under the same tag.
     */
    static final String TAG = "com.evdavan.sdk.ui.login.b";

    protected static final int LOGIN_MODE = 2;

    /**
     * One tap counter shared by setupDebugTrigger and VersionInfoClickListener, so taps on either
     * view add to the same total and either one's reset clears it.
     */
    int debugClickCount = 0;

    /**
     * Login type codes kept by filterAvailableLoginTypes; null until that method runs, and still
     * null if AppPreferences returns no config.
     */
    protected int[] thirdPartyLoginTypes = null;

    /**
     * Shared handler for login buttons: each button's tag must be an Integer login code, because
     * the tag is unboxed to int and a missing tag or one of another type throws.
     */
    protected View.OnClickListener loginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int code = (int) view.getTag();

            SdkConfig.getInstance().isFastLoginAllowed(context);

            // Codes 0, 93 and -100 open their own screens, while 1, 2, 13 and 19 go through
            // startLogin; for example, tag 13 sends clickWeChatLoginButton, checks
            // ReportParams.wechatAuthType and, if allowed, calls startLogin(13).
            switch (code) {
                case 0:
                    DfgaManager.getInstance().sendEvent(context, 1, "clickEvdaVanEmailLoginButton",
                            CommonUtils.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.emailLoginType, code)) {
                        ActivityLogin.startWithPlatform(context, EvdavanEmailLoginFragment.class, (short) 0);
                    }
                    return;
                case 1:
                    DfgaManager.getInstance().sendEvent(context, 1, "clickQQLoginButton",
                            CommonUtils.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.qqAuthName, code)) {
                        startLogin((short) 1);
                    }
                    return;
                case 2:
                    DfgaManager.getInstance().sendEvent(context, 1, "clickWeiBoLoginButton",
                            CommonUtils.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.weiboAuthName, code)) {
                        startLogin((short) 2);
                    }
                    return;
                case 93:
                    DfgaManager.getInstance().reportEvent2(context, "clickNativeTortatixLoginButton", ReportParams.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.tortatixNativeLoginType, code)) {
                        ActivityLogin.startWithPlatform(context, NativeAccountLoginFragment.class, (short) 93);
                    }
                    return;
                case -100:
                    // The QR code option is the only case that sends no click event before the
                    // check.
                    if (verifyLoginAllowed(ReportParams.qrcodeAuthType, code)) {
                        // The current activity is finished first, then the QR code screen is
                        // started in a new ActivityStartAccount.
                        finishActivity2();
                        ActivityStartAccount.start(context, QRCodeLoginFragment.class);
                    }
                    return;
                case 13:
                    DfgaManager.getInstance().sendEvent(context, 1, "clickWeChatLoginButton",
                            CommonUtils.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.wechatAuthType, code)) {
                        startLogin((short) 13);
                    }
                    return;
                case 19:
                    DfgaManager.getInstance().reportEvent2(context, "clickTaptapLoginButton", ReportParams.buildEmptyUidParams());
                    if (verifyLoginAllowed(ReportParams.taptapLoginType, code)) {
                        startLogin((short) 19);
                    }
                    return;

                // Unknown codes are ignored: no event, no check and no dialog.
                default:
                    return;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Every activity result delivered to this fragment is passed on to LoginHandlerRegistry,
        // where the third-party logins started by loginWithThirdPlatform run.
        LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the short code to a ThirdPlatform: 1 to QQ, 2 to SINA, 13 to WEIXIN, 19 to TAPTAP; any
     * other value does nothing, and all four pass the same false flag.
     */
    private void loginWithThirdPlatform(short platform) {
        if (platform == 1) {
            LoginHandlerRegistry.getInstance().thirdLogin(this.activity, ThirdPlatform.QQ, false);
        } else if (platform == 2) {
            LoginHandlerRegistry.getInstance().thirdLogin(this.activity, ThirdPlatform.SINA, false);
        } else if (platform == 13) {
            LoginHandlerRegistry.getInstance().thirdLogin(this.activity, ThirdPlatform.WEIXIN, false);
        } else if (platform == 19) {
            LoginHandlerRegistry.getInstance().thirdLogin(this.activity, ThirdPlatform.TAPTAP, false);
        }
    }

    /**
     * Hidden tap trigger: taps 1 to 20 only raise debugClickCount to 20, the 21st shows
     * PayCommon's debug message, turns on debug mode through EvdavanPlatform and resets the count;
     * a null view throws IllegalArgumentException.
     */
    protected void setupDebugTrigger(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (debugClickCount < 20) {
                        debugClickCount++;
                    } else {
                        ToastUtils.showLongToast(context, PayCommon.getDebugMessage());

                        EvdavanPlatform.getInstance().setDebugMode(context, true);

                        debugClickCount = 0;
                    }
                }
            });
        } else {
            throw new IllegalArgumentException();
        }

    }

    /**
     * The cast requires this page to be hosted by ActivityStartAccount; the activity is closed
     * before CorePlatform is told the login was cancelled.
     */
    @Override
    public void onReturnClicked() {
        ((ActivityStartAccount) activity).closeActivity();
        CorePlatform.getInstance().onLoginCancelled();
    }

    /**
     * 构造协议说明文本
     */
    protected SpannableStringBuilder buildProtocolText() {
        // The text is built as prefix, user agreement, the joining word, then privacy policy; both
        // link titles insert their link text into the same lib_title_number pattern with
        // String.format.
        String prefixText = ResourceUtil.getString(context, "lib_protocol_content_prefix");

        String userTitle = ResourceUtil.getString(context, "lib_title_number");
        String userText = ResourceUtil.getString(context, "lib_tortatix_user_agreement");
        String userAgreement = String.format(userTitle, userText);

        String and = ResourceUtil.getString(context, "lib_protocol_and");

        String privacyTitle = ResourceUtil.getString(context, "lib_title_number");
        String privacyText = ResourceUtil.getString(context, "lib_tortatix_personal_information_policy");
        String privacyPolicy = String.format(privacyTitle, privacyText);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(prefixText);

        // The span start is read before the append and the end after it, so the clickable range is
        // exactly the agreement title; for example, a 10-char prefix followed by an 8-char title
        // gives a span from 10 to 18.
        int startAgreement = ssb.length();
        ssb.append(userAgreement);
        // Tapping this span opens the user agreement page through ActivityLogin.startWebPage.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // 用户服务协议
                ActivityLogin.startWebPage(context, "https://www.sdk-vendor.example/safestatic/contract.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // No underline, and the colour comes from evdavan_login_privacy_link_text_color,
                // so the links stand out from body text by colour alone.
                ds.setUnderlineText(false);
                ds.setColor(DrawableLoader.getColorById(context, "evdavan_login_privacy_link_text_color"));
            }
        }, startAgreement, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The joining word is appended between the two spans and is not clickable.
        ssb.append(and);

        // Same start-then-end capture as above, so this span covers only the privacy policy title,
        // and tapping it opens the privacy page.
        int startPrivacyPolicy = ssb.length();
        ssb.append(privacyPolicy);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // 个人信息政策协议
                ActivityLogin.startWebPage(context, "https://www.sdk-vendor.example/safestatic/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(DrawableLoader.getColorById(context, "evdavan_login_privacy_link_text_color"));
            }
        }, startPrivacyPolicy, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    // 过滤掉不可用的登录类型
    protected void filterAvailableLoginTypes() {
        // Reads the configured login types and keeps, in their original order, only those that
        // pass AccountManager.isValidPlatform; for example, {13, 99, 1} with 99 rejected becomes
        // {13, 1}.
        thirdPartyLoginTypes = AppPreferences.getInstance().getLoginOptionConfig(context);

        // A null config leaves the field null instead of an empty array.
        if (thirdPartyLoginTypes != null) {
            List<Integer> loginTypeList = new ArrayList<>();
            for (int type : thirdPartyLoginTypes) {
                if (AccountManager.isValidPlatform(type)) {
                    loginTypeList.add(type);
                }
            }

            // The list holds boxed Integers, so it is copied back element by element into a new
            // int array of the kept size.
            thirdPartyLoginTypes = new int[loginTypeList.size()];
            for (int i = 0; i < loginTypeList.size(); ++i) {
                thirdPartyLoginTypes[i] = loginTypeList.get(i);
            }
        }
    }

    /**
     * 显示当使用第三方登录时弹出提示用户协议对话框信息。
     */
    private void showSensitiveInfoDialog(final short platform) {
        // Only the agree button has a listener; the disagree button gets null and starts no login,
        // so the prompt appears again on the next startLogin.
        String title = getStringByName("lib_tips_third_login_sensitive_info_title");
        String message = getStringByName("lib_tips_third_login_sensitive_info_message");
        String buttonText1 = getStringByName("lib_serve_terms_agree");
        String buttonText2 = getStringByName("lib_serve_terms_disagree");

        BaseDialog dialog =
                new BaseDialog.DialogBuilder(context, getStyleResId("LibDialog")).setTitle(title).setMessage(message)
                        .setPositiveButton(buttonText1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Acceptance is saved before the login starts, so later startLogin
                                // calls go straight to loginWithThirdPlatform.
                                AppPreferences.getInstance().saveThirdLoginProtocolStatus(context, true);
                                loginWithThirdPlatform(platform);
                            }
                        })
                    .setNegativeButton(buttonText2, null)
                    .build();

        // Translucent window flags are applied only when SdkConfig allows fast login, the same
        // rule used for the protocol dialog.
        if (SdkConfig.getInstance().isFastLoginAllowed(context)) {
            DisplayUtil.setTranslucentFlags(dialog.getWindow());
        }

        dialog.show();
    }

    /**
     * Subclass hook read by verifyLoginAllowed; this base version allows every type, so the
     * protocol dialog appears only when a subclass returns false.
     */
    protected boolean isLoginEnabled(final String loginType) {
        return true;
    }

    /**
     * Empty in this class; it receives true from the protocol dialog's agree button before the
     * chosen login resumes.
     */
    protected void setProtocolAgreed(final boolean isAgree) {}

    /**
     * Returns the hook's answer unchanged, and on refusal also opens the protocol dialog for the
     * same code so that agreeing can resume that login.
     */
    private boolean verifyLoginAllowed(final String loginType, final int code) {
        boolean allowed = isLoginEnabled(loginType);
        if (!allowed) {
            showProtocolDialog(code);
        }

        return allowed;
    }

    /**
     * Entry point for third-party logins, also called directly by the per-platform click
     * listeners; the accepted flag in AppPreferences decides between logging in at once and
     * showing the sensitive-info dialog first.
     */
    protected void startLogin(final short platform) {
        if (AppPreferences.getInstance().isThirdLoginProtocolAccepted(context)) {
            loginWithThirdPlatform(platform);
        } else {
            showSensitiveInfoDialog(platform);
        }
    }

    /**
     * Show protocol dialog.
     * 
     * @param code 登入方法已定義的常量
     */
    private void showProtocolDialog(final int code) {
        // The agree handler repeats the click handler's routing for the same code, but sends no
        // events and does not check isLoginEnabled again; for example, code 13 still goes to
        // startLogin(13), which may show the sensitive-info dialog.
        String btnAgreeText = getStringByName("lib_protocol_agree");
        String btnDisagreeText = getStringByName("lib_protocol_disagree");

        BaseDialog dialog =
                new BaseDialog.DialogBuilder(context, getStyleResId("LibDialog"))
                    .setPositiveButton(btnAgreeText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 已经同意用户协议
                                setProtocolAgreed(true);

                                SdkConfig.getInstance().isFastLoginAllowed(context);

                                switch (code) {
                                    case 1:
                                        startLogin((short) 1);
                                        return;
                                    case 2:
                                        startLogin((short) 2);
                                        return;
                                    case 13:
                                        startLogin((short) 13);
                                        return;
                                    case 93:
                                        ActivityLogin.startWithPlatform(context, NativeAccountLoginFragment.class, (short) 93);
                                        return;
                                    case 0:
                                        ActivityLogin.startWithPlatform(context, EvdavanEmailLoginFragment.class, (short) 0);
                                        return;
                                    case 19:
                                        startLogin((short) 19);
                                        return;
                                    // As in the click handler, the current activity finishes
                                    // before the QR code screen opens.
                                    case -100:
                                        finishActivity2();
                                        ActivityStartAccount.start(context, QRCodeLoginFragment.class);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        })
                    .setNegativeButton(btnDisagreeText, null)
                    .build();

        // The dialog message is replaced by the clickable protocol text.
        TextView contentView = dialog.getMessageView();
        // Adds 8 pixels of extra spacing between lines and keeps the multiplier at 1.
        contentView.setLineSpacing(8, 1);
        contentView.setIncludeFontPadding(false);
        // A transparent highlight hides the colour flash when a link is tapped.
        contentView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(buildProtocolText());

        // Same fast-login condition for translucent flags as the sensitive-info dialog.
        if (SdkConfig.getInstance().isFastLoginAllowed(context)) {
            DisplayUtil.setTranslucentFlags(dialog.getWindow());
        }

        dialog.show();
    }

}
