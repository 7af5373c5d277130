/*
 * Builds the pages for the sina, pw and qq login, bind, complete-account and sina get-fans flows
 * from URL templates the server sends as JSON. The build methods are instance methods. They join
 * session values and encoded keys into a comma list, add the user id and token when account params
 * are requested and an account exists, and otherwise add a fixed suffix. The list is then
 * URL-encoded into the template. The qq builder takes the same account choice as the sina and pw
 * ones and offers login and complete as well as bind. Session, account and key data are read from
 * CorePlatform and LogParamsProvider on every call.
 */
package com.evdavan.sdk.bean;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.log.LogParamsProvider;
import com.evdavan.sdk.util.Base64Encoder;
import com.evdavan.sdk.util.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewUrlWithFans {
    @Expose
    @SerializedName("qqUrl")
    private String qqUrl;
    @Expose
    @SerializedName("qqLoginRedi")
    private String qqLoginRedirectUrl;  // 使用QQ登录之后将跳转到的URL
    @Expose
    @SerializedName("qqBindRedi")
    private String qqBindRedirectUrl;   // 使用QQ绑定之后将跳转到的URL
    @Expose
    @SerializedName("qqCompRedi")
    private String qqCompleteRedirectUrl;   // 使用QQ完善账号之后将跳转到的URL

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
    /**
     * Redirect for the get-fans flow; read only by getSinaGetFansUrl, which requests account
     * params.
     */
    @Expose
    @SerializedName("sinaGetFansRedi")
    private String sinaGetFansRedirectUrl;
    @Expose
    @SerializedName("pwUrl")
    private String pwUrl;
    @Expose
    @SerializedName("pwLoginRedi")
    private String pwLoginRedirectUrl;
    @Expose
    @SerializedName("pwCompRedi")
    private String pwCompleteRedirectUrl;

    private String buildCommonParams(Context context) {
        StringBuilder builder = new StringBuilder();
        LogParamsProvider logParamsProvider = LogParamsProvider.getInstance(context);
        // Keys are encoded with Base64Encoder instead of android.util.Base64, so any line wrapping
        // in the output depends on that class.
        String publicKey = Base64Encoder.encode(logParamsProvider.getLogParams().getPublicKey().getBytes());
        String privateKey = Base64Encoder.encode(logParamsProvider.getLogParams().getPrivateKey().getBytes());
        // Field order is session id, session type, client type, public key, private key; for
        // example s,2,3,P,Q. When StringUtils.isEmptyOrNull reports the private key empty, P fills
        // the fifth field as well.
        return builder.append(CorePlatform.getInstance().getSessionId(context))
                .append(",").append(CorePlatform.getInstance().getSessionType(context))
                .append(",").append(logParamsProvider.getLogParams().getClientType())
                .append(",").append(publicKey)
                .append(",").append(StringUtils.isEmptyOrNull(privateKey) ? publicKey : privateKey)
                .toString();
    }

    private String buildAccountParams(Context context) {
        // When getCurrentAccount returns null, only the five common fields are sent even for flows
        // that request account params.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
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

    private String formatUrl(Context context, String originUrl, String callback, boolean hasAccountParams) {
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

        // The two string pieces join into ",,4.350.0": an empty sixth field and that literal as
        // the seventh, for example s,2,3,P,Q,,4.350.0.
        String params = hasAccountParams ? buildAccountParams(context) : buildCommonParams(context) + "," + ",4.350.0";
        String encodeParams = "";
        try {
            // Commas become %2C and Base64 symbols are percent-encoded, so the list stays one
            // query value.
            encodeParams = URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Placeholders are filled in order, the encoded callback first and the encoded params
        // second; String.format ignores any unused argument.
        return String.format(originUrl, encodeCallback, encodeParams);
    }

    private String buildSinaUrl(Context context, String callback, boolean hasAccountParams) {
        return formatUrl(context, sinaUrl, callback, hasAccountParams);
    }

    private String buildPwUrl(Context context, String callback, boolean hasAccountParams) {
        return formatUrl(context, pwUrl, callback, hasAccountParams);
    }

    private String buildQqUrl(Context context, String callback, boolean hasAccountParams) {
        // Uses the same choice between account params and the 4.350.0 suffix as formatUrl, so qq
        // login carries no user data.
        String paramsStr = hasAccountParams ? buildAccountParams(context): buildCommonParams(context) + "," + ",4.350.0";
        String redirectUrl = "";
        try {
            // Callback and list are joined with ? and encoded as one value, which becomes the
            // single argument of the qq template.
            redirectUrl = URLEncoder.encode(callback + "?" + paramsStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String qqUrl2 = String.format(qqUrl, redirectUrl);
        return qqUrl2;
    }

    public String getPwCompleteUrl(Context context) {
        return buildPwUrl(context, pwCompleteRedirectUrl, true);
    }

    public String getQqBindUrl(Context context) {
        return buildQqUrl(context, qqBindRedirectUrl, true);
    }

    /**
     * Login passes false; bind and complete pass true and include the user id and token when an
     * account exists.
     */
    public String getQqLoginUrl(Context context) {
        return buildQqUrl(context, qqLoginRedirectUrl, false);
    }

    public String getQqCompleteUrl(Context context) {
        return buildQqUrl(context, qqCompleteRedirectUrl, true);
    }

    public String getSinaBindUrl(Context context) {
        return buildSinaUrl(context, sinaBindRedirectUrl, true);
    }

    /**
     * Requests account params, so a logged-in user's id and token are included.
     */
    public String getSinaGetFansUrl(Context context) {
        return buildSinaUrl(context, sinaGetFansRedirectUrl, true);
    }

    public String getSinaLoginUrl(Context context) {
        return buildSinaUrl(context, sinaLoginRedirectUrl, false);
    }

    public String getSinaCompleteUrl(Context context) {
        return buildSinaUrl(context, sinaCompleteRedirectUrl, true);
    }

    public String getPwLoginUrl(Context context) {
        return buildPwUrl(context, pwLoginRedirectUrl, false);
    }

    @Override
    public String toString() {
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
