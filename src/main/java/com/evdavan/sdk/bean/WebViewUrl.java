/*
 * Builds the pages for the sina, pw and qq login, bind and complete-account flows from URL
 * templates the server sends as JSON. Each public getter picks one redirect field and passes it to
 * a build method. That method makes a comma list of session and key values, adds the user id and
 * token when account params are requested and an account exists, URL-encodes the result and fills
 * it into the template with String.format. CorePlatform and LogParamsProvider are read on every
 * call, so each URL reflects the session at that moment.
 */
package com.evdavan.sdk.bean;

import android.content.Context;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.report.LogParamsProvider;
import com.evdavan.sdk.util.TextHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WebViewUrl {
    @Expose
    @SerializedName("qqUrl")
    private String qqUrl;
    @Expose
    @SerializedName("qqLoginRedi")
    private String qqLoginRedirectUrl;  // 使用QQ登录之后将跳转到的URL
    @Expose
    @SerializedName("qqBindRedi")
    private String qqBindRedirectUrl; // 使用QQ绑定之后将跳转到的URL
    @Expose
    @SerializedName("qqCompRedi")
    private String qqCompleteRedirectUrl;  // 使用QQ完善账号之后将跳转到的URL

    @Expose
    @SerializedName("sinaUrl")
    private String sinaUrl;
    @Expose
    @SerializedName("sinaLoginRedi")
    private String sinaLoginRedirectUrl; // 使用新浪微博登录之后将跳转到的URL
    @Expose
    @SerializedName("sinaBindRedi")
    private String sinaBindRedirectUrl; // 使用新浪微博绑定之后将跳转到的URL
    @Expose
    @SerializedName("sinaCompRedi")
    private String sinaCompleteRedirectUrl; // 使用新浪微博完善账号之后将跳转到的URL

    @Expose
    @SerializedName("pwUrl")
    private String pwUrl;
    @Expose
    @SerializedName("pwLoginRedi")
    private String pwLoginRedirectUrl;
    @Expose
    @SerializedName("pwCompRedi")
    private String pwCompleteRedirectUrl;

    /**
     * Builds a five-field comma list: session id, session type, client type, public key, private key.
     * Both keys are Base64 with NO_WRAP so no line breaks end up inside the list.
     */
    private static String buildCommonParams(Context context) {
        StringBuilder builder = new StringBuilder();
        LogParamsProvider logParamsProvider = LogParamsProvider.getInstance(context);
        // getBytes uses the platform default charset, which is UTF-8 on Android, before Base64
        // encoding.
        String publicKey = Base64.encodeToString(logParamsProvider.getParams().getPublicKey().getBytes(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(logParamsProvider.getParams().getPrivateKey().getBytes(), Base64.NO_WRAP);
        // Example: session s, session type 2, client type 3 and keys P and Q give s,2,3,P,Q. When
        // TextHelper.isEmpty reports the encoded private key empty, P fills the fifth field as
        // well.
        return builder.append(CorePlatform.getInstance().getSessionId(context))
                .append(",").append(CorePlatform.getInstance().getSessionType(context))
                .append(",").append(logParamsProvider.getParams().getClientType())
                .append(",").append(publicKey)
                .append(",").append(TextHelper.isEmpty(privateKey) ? publicKey : privateKey)
                .toString();
    }

    private static String buildAccountParams(Context context) {
        // When getLoginInfo returns null, only the five common fields are sent.
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        StringBuilder pwParams = new StringBuilder(buildCommonParams(context));
        if (account != null) {
            // The two commas leave an empty sixth field, so the user id goes in the seventh and
            // the token in the eighth: s,2,3,P,Q,,1001,T.
            pwParams.append(",");
            pwParams.append(",");
            pwParams.append(account.getUserId());
            pwParams.append(",");
            pwParams.append(account.getToken());
        }
        return pwParams.toString();
    }

    /**
     * originUrl is a format template. The callback is encoded on its own so that characters such
     * as ?, & and / inside it stay within one argument.
     */
    private static String formatUrl(Context context, String originUrl, String callback, boolean hasAccountParams) {
        String encodeCallback = "";
        try {
            // URLEncoder.encode throws a NullPointerException for a null callback, so a redirect
            // field missing from the JSON fails here.
            encodeCallback = URLEncoder.encode(callback, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch does not run in
            // practice; if it did, an empty string would be substituted.
            e.printStackTrace();
        }

        // Without account params a fixed suffix is added instead: an empty sixth field and the
        // literal 4.2.0 as the seventh, for example s,2,3,P,Q,,4.2.0.
        String params = hasAccountParams ? buildAccountParams(context) : buildCommonParams(context) + ",,4.2.0";
        String encodeParams = "";
        try {
            // Encoding turns each comma into %2C and Base64's +, / and = into %2B, %2F and %3D, so
            // the whole list travels as one query value.
            encodeParams = URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The template's placeholders are filled in order, the encoded callback first and the
        // encoded params second. String.format ignores extra arguments, so a template with one
        // placeholder gets only the callback.
        return String.format(originUrl, encodeCallback, encodeParams);
    }

    private String buildSinaUrl(Context context, String callback, boolean hasAccountParams) {
        return formatUrl(context, sinaUrl, callback, hasAccountParams);
    }

    private String buildQqUrl(Context context, String callback) {
        // The qq flow always asks for account params, so a logged-in user's id and token are
        // always included.
        String paramsStr = buildAccountParams(context);
        String redirectUrl = "";
        try {
            // Callback and list are joined with ? and encoded as one value; once decoded, the
            // redirect target carries the list as its query string.
            redirectUrl = URLEncoder.encode(callback + "?" + paramsStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The qq template gets this single argument, not the two that formatUrl passes.
        String qqUrl2 = String.format(qqUrl, redirectUrl);
        return qqUrl2;
    }

    private String buildPwUrl(Context context, String callback, boolean hasAccountParams) {
        return formatUrl(context, pwUrl, callback, hasAccountParams);
    }

    /******* 获取绑定、登录、完善账号的URL -start- *************/
    public final String getSinaLoginUrl(Context context) {
        // Login flows pass false, so the list ends with the 4.2.0 suffix instead of user data.
        return buildSinaUrl(context, sinaLoginRedirectUrl, false);
    }
    public final String getPwLoginUrl(Context context) {
        return buildPwUrl(context, pwLoginRedirectUrl, false);
    }

    /**
     * Complete and bind flows pass true, which adds the user id and token when an account exists.
     */
    public final String getSinaCompleteUrl(Context context) {
        return buildSinaUrl(context, sinaCompleteRedirectUrl, true);
    }
    public final String getPwCompleteUrl(Context context) {
        return buildPwUrl(context, pwCompleteRedirectUrl, true);
    }

    public final String getSinaBindUrl(Context context) {
        return buildSinaUrl(context, sinaBindRedirectUrl, true);
    }
    public final String getQqBindUrl(Context context) {
        return buildQqUrl(context, qqBindRedirectUrl);
    }
    /******* 获取绑定、登录、完善账号的URL -end- *************/

    @Override
    public final String toString() {
        // Prints all eleven template and redirect fields; the labels for the pw fields read pwrd.
        return "WebViewUrl{" +
                "qqUrl='" + qqUrl + '\'' +
                ", qqLoginRedirectUrl='" + qqLoginRedirectUrl + '\'' +
                ", qqBindRedirectUrl='" + qqBindRedirectUrl + '\'' +
                ", qqCompleteRedirectUrl='" + qqCompleteRedirectUrl + '\'' +
                ", sinaUrl='" + sinaUrl + '\'' +
                ", sinaLoginRedirectUrl='" + sinaLoginRedirectUrl + '\'' +
                ", sinaBindRedirectUrl='" + sinaBindRedirectUrl + '\'' +
                ", sinaCompleteRedirectUrl='" + sinaCompleteRedirectUrl + '\'' +
                ", pwrdUrl='" + pwUrl + '\'' +
                ", pwrdLoginRedirectUrl='" + pwLoginRedirectUrl + '\'' +
                ", pwrdCompleteRedirectUrl='" + pwCompleteRedirectUrl + '\'' +
                '}';
    }
}
