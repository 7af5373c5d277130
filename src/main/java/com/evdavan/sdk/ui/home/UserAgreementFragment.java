/*
 * Shows a two-step consent notice over the login screen and records the user's choice.
 * createContentView inflates the layout and fills the annotated views. onViewCreated reports an
 * open event, puts the first notice into the text view and wires both buttons. A first disagree
 * press only swaps in the shorter second notice. A disagree on that notice, or an agree at any
 * time, reports the click, stores the decision when termsSource allows it and finishes the
 * activity. secondTipsShown is the state the two button handlers share to know which page is
 * showing.
 */
package com.evdavan.sdk.ui.home;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.ServiceLinkMovementMethod;
import com.evdavan.sdk.ui.login.TranslucentLoginFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class UserAgreementFragment extends TranslucentLoginFragment {
    private static final String TAG = "UserAgreementFragment";

    /**
     * HTML shown after the first disagree press; it repeats the two policy links as anchors, which
     * setHtmlText makes tappable.
     */
    private static final String SECOND_TIPS = "<body>\n" +
            "<p>如您不同意<font color='#5A90D4'><a href=\"https://static.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，我们将无法为您提供服务。</p>\n" +
            "</body>";

    /**
     * The flags overload exists from Android N (API 24); FROM_HTML_MODE_LEGACY keeps the older
     * block spacing, so both branches render the text alike and older devices use the
     * single-argument form.
     */
    private static Spanned toSpanned(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Filled by ViewInjector.inject in createContentView, which looks up the named resource id;
     * these three fields stay null until that has run.
     */
    @ResourceId(str_ID = "lib_content")
    TextView contentView;

    @ResourceId(str_ID = "lib_serveTerms_disagreeButton")
    Button disagreeButton;

    @ResourceId(str_ID = "lib_serveTerms_agreeButton")
    Button agreeButton;

    /**
     * Only the value 1 makes the handlers persist the choice. initData overwrites it from the
     * arguments, and a Bundle without the key yields 0, so a bundle lacking user_terms_source
     * means nothing is saved.
     */
    private int termsSource = 1;

    /**
     * The first disagree shows the second tips; only a disagree on them exits.
     */
    private boolean secondTipsShown;

    /**
     * Stores true only when termsSource is 1, then closes the host activity; the agree listener
     * reports its click before calling this.
     */
    private void onAgreeClicked() {
        CorePlatform.getInstance().onConfigFailed();
        if (termsSource == 1) {
            AppPreferences.getInstance().saveUserTermsStatus(context, true);
        }
        finishActivity2();
    }

    /**
     * Stores false under the same termsSource rule; it is reached only from the second disagree
     * press, so the first press never ends the flow.
     */
    private void onDisagreeClicked() {
        CorePlatform.getInstance().onConfigLoaded();
        if (termsSource == 1) {
            AppPreferences.getInstance().saveUserTermsStatus(context, false);
        }
        finishActivity2();
    }

    @Override
    protected void initData() {
        super.initData();


        // With no arguments the default of 1 stays, so the choice is saved.
        if (null != getArguments()) {
            termsSource = getArguments().getInt("user_terms_source");
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        params.put("result", "success");
        DfgaManager.getInstance().reportEvent2(context, "openPPTipsView", params);

        // First notice: links to the two policies, a bold paragraph and a third link about channel
        // accounts, all rendered through toSpanned.
        String text = "<body>\n" +
                "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                "<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息可参见<u><font color='#5A90D4'><a href=\"https://static.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用该第三方的隐私政策。</p>\n" +
                "</body>";
        setHtmlText(contentView, text);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String page;
                if (!secondTipsShown) {
                    // The open event is only sent on the first press, before the second tips are
                    // shown.
                    HashMap<String, String> openParams = ReportParams.buildContextUidParams(context);
                    openParams.put("result", "success");
                    DfgaManager.getInstance().reportEvent2(context, "openSecondPPTipsView", openParams);
                    setHtmlText(contentView, SECOND_TIPS);
                    secondTipsShown = true;
                    // "1" marks a press on the first tips page, "2" a press on the second.
                    page = "1";
                } else {
                    onDisagreeClicked();
                    page = "2";
                }
                // Sent on every press after the branch has chosen the page value, so the first
                // press reports page 1 even though the second notice is already showing.
                HashMap<String, String> params = ReportParams.buildContextUidParams(context);
                params.put("page", page);
                DfgaManager.getInstance().reportEvent2(context, "clickPPTipsDisagreeButton", params);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = ReportParams.buildContextUidParams(context);
                // The page follows the same rule as the disagree button.
                params.put("page", secondTipsShown ? "2" : "1");
                DfgaManager.getInstance().reportEvent2(context, "clickPPTipsAgreeButton", params);
                // The click is reported first, then the choice is stored and the activity
                // finished.
                onAgreeClicked();
            }
        });

    }

    @Override
    protected View createContentView(View parent) {
        applyTitle(false);
        // Inflated without a parent, so the root's layout_* attributes are not applied here;
        // inject must follow inflation because it looks the annotated ids up inside this view.
        View contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_user_agreement"), null);
        ViewInjector.inject(this, contentView);
        return contentView;
    }

    private void setHtmlText(TextView textView, String text) {

        // Null or empty text leaves the view's current text and movement method unchanged.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(toSpanned(text));
            // Without a movement method the anchors in the Spanned are drawn but do not respond to
            // taps.
            textView.setMovementMethod(ServiceLinkMovementMethod.getSharedInstance());
        }
    }

}
