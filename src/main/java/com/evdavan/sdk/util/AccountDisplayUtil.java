/*
 * Derives what an account row shows for a stored Account: an icon resource chosen from its
 * platform code, a masked phone or email as the display name, a nickname only when it is not
 * already that name, and a last-login date text. The account-taking helpers return -1 or null for
 * a null account. The remaining methods are alternate names that forward to these helpers or to
 * ClickGuard's shared double-click check.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Game;

public class AccountDisplayUtil {
    /**
     * Maps the platform code to a drawable name and resolves it through
     * ResourceUtil.getDrawableId. Codes 3 and 93 share one icon. Any unlisted code falls back to
     * the same name as a password account that has a phone.
     */
    public static int getLoginIconRes(Context context, Account account) {
        if (account == null) {
            return -1;
        }
        String iconStr = null;
        switch (account.getPlatform()) {
            case 19:
                iconStr = "lib_taptap_normal";
                break;
            case 13:
                iconStr = "lib_weixin_normal";
                break;
            case 3:
            case 93:
                iconStr = "lib_pwrd_normal";
                break;
            case 2:
                iconStr = "lib_sina_normal";
                break;
            case 1:
                iconStr = "lib_qq_normal";
                break;
            case 0: //账号密码
                // A password account with a phone gets lib_evdavan_normal. If the phone is null or
                // empty, it gets the email variant, whether or not an email is set.
                if (!StringUtils.isEmptyOrNull(account.getPhone())) {
                    iconStr = "lib_evdavan_normal";
                } else {
                    iconStr = "lib_evdavan_email_normal";
                }
                break;
            case -1:
                iconStr = "lib_nick_icon_temp";
                break;
            default:
                iconStr = "lib_evdavan_normal";
                break;
        }
        // Every switch branch sets a non-empty name, so this test passes for any non-null account.
        // A drawable name missing from the app package then comes back as 0 from getIdentifier,
        // not -1.
        if (!TextUtils.isEmpty(iconStr)) {
            return ResourceUtil.getDrawableId(context, iconStr);
        }
        return -1;
    }

    /**
     * Prefers the phone, then the email, each masked by StringUtils. With neither, the nick is
     * concatenated with an empty string, so a null nick gives the text "null" instead of null.
     */
    public static String getDisplayName(Account account) {
        if (account == null)
            return null;
        if (!StringUtils.isEmptyOrNull(account.getPhone())) {
            return StringUtils.maskSensitive(account.getPhone());
        } else if (!StringUtils.isEmptyOrNull(account.getEmail())) {
            return StringUtils.maskEmail(account.getEmail());
        } else {
            return account.getNick() + "";
        }
    }

    /**
     * Returns the nick only when getDisplayName would show a phone or email. That way the nick is
     * not repeated when the display name already falls back to it; an account with neither gets
     * null.
     */
    public static String getNickOrNull(Account account) {
        if (account == null)
            return null;
        if (!StringUtils.isEmptyOrNull(account.getPhone()) || !StringUtils.isEmptyOrNull(account.getEmail())) {
            return account.getNick() + "";
        } else {
            return null;
        }
    }

    /**
     * Uses the newest lastStartTime among the account's games, formatted by
     * TimeFormatter.formatDate. Only when the game list is null or empty does it fall back to the
     * stored lastLoginTime text.
     */
    public static String getLastLoginText(Account account){
        String lastLoginText = null;
        if(account != null){
            if(account.getUserGames() != null && !account.getUserGames().isEmpty()){
                // Starting at 0 means zero or negative start times never win; if every game has 0,
                // formatDate receives 0.
                long latestLogin = 0;
                for(Game game : account.getUserGames()){
                    if(latestLogin < game.getLastStartTime()){
                        latestLogin = game.getLastStartTime();
                    }
                }
                lastLoginText = TimeFormatter.formatDate(latestLogin);
            } else if(account.getLastLoginTime() != null){
                lastLoginText = account.getLastLoginTime();
            }
        }
        // Dashes become slashes whichever source produced the text, so a value shaped like
        // yyyy-MM-dd becomes yyyy/MM/dd.
        if(lastLoginText != null && lastLoginText.contains("-")){
            lastLoginText = lastLoginText.replace("-", "/");
        }
        return lastLoginText;
    }

    /*
     * The names the account list, scan and channel code use for the helpers above.
     */
    public static int getPlatformIconId(Context context, Account account) {
        return getLoginIconRes(context, account);
    }

    public static int getPlatformIconRes(Context context, Account account) {
        return getLoginIconRes(context, account);
    }

    public static int getAccountTypeIcon(Context context, Account account) {
        return getLoginIconRes(context, account);
    }

    public static String getNickname(Account account) {
        return getNickOrNull(account);
    }

    public static String getLastLoginTime(Account account) {
        return getLastLoginText(account);
    }

    /**
     * Shares ClickGuard's single static timestamp. A call here and a call through
     * isDisplayDisabled or ClickGuard.isFastClick within 500 ms therefore count as a double click
     * of each other.
     */
    public static boolean isFastClick() {
        return ClickGuard.isDoubleClick();
    }

    /**
     * True for a second tap within 500 ms, so a double tap on delete asks only once.
     */
    public static boolean isDisplayDisabled() {
        return ClickGuard.isDoubleClick();
    }
}
