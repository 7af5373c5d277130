/*
 * Gathers static helpers shared across the SDK's screens: string keys for login, platform and
 * event data, uid maps built from the logged-in user or from an account, name-based lookups of
 * host-app resource ids, and binding of account details into views. String lookups first try a
 * plugin APK at a fixed path on external storage, and fall back to the host app's own resources
 * when that throws. The platform code on an Account decides both the icon drawn and the platform
 * key returned. The two permission helpers need an Activity as context and report a single granted
 * flag through PermissionListener.
 */
package com.evdavan.sdk.c;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.PackageUtil;
import com.evdavan.sdk.util.PluginResourceUtil;
import com.evdavan.sdk.util.TimeUtil;
import com.tortatix.permission.newapi.PermissionUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ResourceHelper {
    /**
     * These keys and values are public and not final, so any caller can reassign them.
     */
    public static String loginWayKey = "loginway";
    public static String loginPlatformKey = "loginplatform";
    public static String errorKey = "error";

    public static String qqPlatform = "qq";
    public static String weiboPlatform = "weibo";

    public static String evdavanEmailPlatform = "laohuemail";
    /**
     * emailPlatform copies the value of evdavanEmailPlatform when the class initializes.
     * Reassigning one of them later leaves the other unchanged.
     */
    public static String emailPlatform = evdavanEmailPlatform;
    public static String phonePlatform = "phone";

    public static String tortatixPlatform = "tortatix";
    /**
     * officialPlatform likewise copies tortatixPlatform's value once, at class initialization.
     */
    public static String officialPlatform = tortatixPlatform;

    public static String wechatPlatform = "wechat";


    public static String tokenKey = "token";

    public static String userKey = "user";
    public static String chinaRegion = "china";
    public static String otherKey = "other";
    public static String evdavanKey = "evdavan";

    public static String gameKey = "game";

    public static String loginKey = "login";
    /**
     * gameType holds the same text as gameKey.
     */
    public static String gameType = "game";
    public static String settingKey = "setting";
    public static String payKey = "pay";

    public static String changePhoneKey = "changePhone";
    public static String cancelBindSource = "cancelBind";

    /**
     * 空的uid
     */
    public static HashMap<String, String> emptyUidMap() {
        // Each call returns a fresh map, so callers may add entries to it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", "");
        return map;
    }

    /**
     * 当前登录用户的uid
     */
    public static HashMap<String, String> currentUidMap(Context activity) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The uid is empty when there is no context or no one is logged in. Otherwise getLoginInfo
        // is called a second time to read the id, so user id 1024 gives {uid=1024}.
        if (activity == null || CorePlatform.getInstance().getLoginInfo(activity) == null) {
            map.put("uid", "");
        } else {
            map.put("uid", "" + CorePlatform.getInstance().getLoginInfo(activity).getUserId());
        }
        return map;
    }

    /**
     * The current user's uid map, as sent with tracked events.
     */
    public static HashMap<String, String> getEventParams(Context context) {
        return currentUidMap(context);
    }

    /**
     * Returns the same uid map as currentUidMap, not the loginWayKey string.
     */
    public static HashMap<String, String> getLoginWayKey(Context context) {
        return currentUidMap(context);
    }

    /**
     * 账号的uid
     */
    public static HashMap<String, String> accountUidMap(Account account) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null account yields an empty uid rather than the text null.
        map.put("uid", account == null ? "" : "" + account.getUserId());
        return map;
    }

    public static int getResourceId(Context context, String resourceName,
                                    String type) {
        // getIdentifier returns 0 when the host package has no resource with that name and type.
        // Every id helper below passes that 0 on unchanged.
        int resourceId = context.getResources().getIdentifier(resourceName,
                type, context.getPackageName());
        return resourceId;
    }

    private static Object getResourceField(Context context, String resourceName, String type) {
        // Reads the generated R class by reflection, which also reaches the int[] styleable arrays
        // that getIdentifier cannot return. It scans the nested classes for the one whose simple
        // name equals type, then returns the static field named resourceName.
        String R = context.getPackageName() + ".R";
        try {
            Class<?> clazz = Class.forName(R);
            Class<?>[] childClazz = clazz.getClasses();

            for (Class<?> c : childClazz) {
                if (c.getSimpleName().equals(type)) {
                    for (Field temp : c.getFields()) {
                        String name = temp.getName();
                        if (name.equals(resourceName)) {
                            System.out.println(name);
                            return temp.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as no R class under the package name, is printed and
            // ends in null, the same result as no match.
            e.printStackTrace();
        }
        return null;
    }

    public static int getStyleId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "style");
    }

    public static int getLayoutId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "layout");
    }

    public static int getDrawableId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "drawable");
    }

    public static int getViewId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "id");
    }

    public static int getColorValue(Context context, String resourceName) {
        // For an unknown name the id is 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(
                getResourceId(context, resourceName, "color"));
    }

    public static int getColorId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "color");
    }

    public static String getPluginString(Context context, String resourceName) {

        String className = null;

        // The plugin archive sits at a fixed path under external storage. Its package name is read
        // so that PluginResourceUtil can look the id up inside it.
        try {
            // 载入字符串
            Resources mResources = PluginResourceUtil.loadResources(context, Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk");
            String mPluginPath = Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk";
            String archiveFilePath = Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk";

            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageArchiveInfo(archiveFilePath,
                            PackageManager.GET_ACTIVITIES);
            // If the archive cannot be parsed, className stays null and is passed on as it is.
            if (pkgInfo != null) {
                className = pkgInfo.applicationInfo.packageName;
            }
            String text = mResources.getText(PluginResourceUtil.getResourceIdFromPlugin(context, mPluginPath, className, resourceName)).toString();
            return text;
        } catch (Exception e) {
        }

        // Reached only when the plugin lookup throws. If the host also lacks the name, the id is 0
        // and getString throws.
        return context.getResources().getString(
                getResourceId(context, resourceName, "string"));
    }

    /**
     * Both wrappers delegate unchanged, so they keep the plugin-first order.
     */
    public static String getString(Context context, String resourceName) {
        return getPluginString(context, resourceName);
    }

    public static String ppluginstring(Context context, String resourceName) {
        return getPluginString(context, resourceName);
    }

    public static int getStringId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "string");
    }

    public static int getRawId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "raw");
    }

    public static int getStyleableInt(Context context, String resourceName) {
        // Looks the field up twice, and returns -1 when no field of that name exists.
        if (getResourceField(context, resourceName, "styleable") != null) {
            return (Integer) getResourceField(context, resourceName, "styleable");
        }
        return -1;
    }

    public static int[] getStyleableArray(Context context, String resourceName) {
        // Returns null when no field matches, so callers must check before indexing.
        return (int[]) getResourceField(context, resourceName, "styleable");
    }

    public static void setPlatformIcon(Context activityContext, ImageView iv,
                                       Account account) {
        // A null account leaves the ImageView untouched.
        if (account == null) {
            return;
        }
        switch (account.getPlatform()) {
            // Platform 0 with a phone shows the evdavan icon, without a phone the email icon.
            case 0:
                if (DisplayUtil.isEmpty(account.getPhone())) {
                    iv.setImageResource(ResourceHelper.getDrawableId(
                            activityContext, "lib_platform_tip_evdavan_email"));
                } else {
                    iv.setImageResource(ResourceHelper.getDrawableId(
                            activityContext, "lib_platform_tip_evdavan"));
                }
                break;
            case 1:
                iv.setImageResource(ResourceHelper.getDrawableId(
                        activityContext, "lib_platform_tip_qq"));
                break;

            case 2:
                iv.setImageResource(ResourceHelper.getDrawableId(
                        activityContext, "lib_platform_tip_sina"));
                break;

            case 3:
                iv.setImageResource(ResourceHelper.getDrawableId(
                        activityContext, "lib_platform_tip_pwrd"));
                break;
            case 13:
                //微信
                iv.setImageResource(ResourceHelper.getDrawableId(
                        activityContext, "lib_platform_tip_weixin"));
                break;
            // Code -1 selects the temporary nickname icon.
            case -1:
                iv.setImageResource(ResourceHelper.getDrawableId(
                        activityContext, "lib_nick_icon_temp"));
                break;
            // Any other code keeps whatever image is already set.
            default:
                break;
        }
    }


    public static String getPlatformName(Account account) {
        if (account != null) {
            // Only codes 0 to 3 are mapped. Codes 13 and -1, which setPlatformIcon does draw, fall
            // through to the warning and yield null like any unknown code.
            switch (account.getPlatform()) {
                case 0:
                    // Code 0 splits on the phone: with a phone it gives phonePlatform, and with an
                    // empty phone it gives evdavanEmailPlatform.
                    if (!DisplayUtil.isEmpty(account.getPhone())) {
                        return ResourceHelper.phonePlatform;
                    } else {
                        return ResourceHelper.evdavanEmailPlatform;
                    }
                case 1:
                    return ResourceHelper.qqPlatform;
                case 2:
                    return ResourceHelper.weiboPlatform;
                case 3:
                    return ResourceHelper.tortatixPlatform;
                default:
                    Logger2.warn("Constant", "platform ERROR is " + account.getPlatform());
                    return null;
            }
        }
        return null;
    }

    public static void bindAccountInfo(View v, TextView tvAccount,
                                       TextView tvNickName, TextView tvUid, Account a) {
        if (a != null) {
            // A phone takes precedence over an email. With neither, the whole row v is hidden, but
            // the nickname and uid are still filled in.
            if (!DisplayUtil.isEmpty(a.getPhone())) {
                tvAccount.setText(DisplayUtil
                        .maskPhone(a.getPhone()));
            } else if (!DisplayUtil.isEmpty(a.getEmail())) {
                tvAccount.setText(DisplayUtil
                        .maskEmail(a.getEmail()));
            } else {
                v.setVisibility(View.GONE);
            }

            tvNickName.setText(String.valueOf(a.getNick()));
            tvUid.setText(String.valueOf(a.getUserId()));
        }
    }

    public static void bindAccountNick(TextView tvAccount,
                                       TextView tvNickName, Account current) {
        if (current != null) {
            tvNickName.setVisibility(View.VISIBLE);
            tvNickName.setText(String.valueOf(current.getNick()));
            if (!DisplayUtil.isEmpty(current.getPhone())) {
                tvAccount.setText(DisplayUtil
                        .maskPhone(current.getPhone()));
            } else if (!DisplayUtil.isEmpty(current.getEmail())) {
                tvAccount.setText(DisplayUtil
                        .maskEmail(current.getEmail()));
            } else {
                // Without a phone or an email, the nickname moves into the account field and its
                // own view is hidden, so it is shown only once.
                tvNickName.setVisibility(View.GONE);
                tvAccount.setText(String.valueOf(current.getNick()));
            }
        }
    }

    public static String getAccountDisplayName(Account a) {
        if (a != null) {
            // Uses the same order as the bind helpers: masked phone, then masked email, then
            // nickname. The result is null only for a null account.
            if (!DisplayUtil.isEmpty(a.getPhone())) {
                return DisplayUtil
                        .maskPhone(a.getPhone());
            } else if (!DisplayUtil.isEmpty(a.getEmail())) {
                return DisplayUtil
                        .maskEmail(a.getEmail());
            } else {
                return String.valueOf(a.getNick());
            }
        }
        return null;
    }

    public static void bindLastLoginTime(TextView tvLastLogin, Account a) {
        if (a != null) {
            tvLastLogin.setVisibility(View.VISIBLE);
            String lastPlayTime = null;
            // Game start times take priority over the account's own last-login text, even when
            // that text exists.
            if (a.getUserGames() != null && a.getUserGames().size() > 0) {
                long tmp = 0L;
                // Keeps the largest start time, so 100, 300 and 200 give 300. If every time is 0
                // or less, tmp stays 0 and that 0 is what gets formatted.
                for (Game g : a.getUserGames()) {
                    if (tmp < g.getLastStartTime()) {
                        tmp = g.getLastStartTime();
                    }
                }
                lastPlayTime = TimeUtil.formatTime(tmp);
            } else if (a.getLastLoginTime() != null) {
                lastPlayTime = a.getLastLoginTime();
            } else {
                // With no source at all the view is hidden, and the setText below receives null.
                tvLastLogin.setVisibility(View.GONE);
            }

            tvLastLogin.setText(lastPlayTime);
        }
    }

    /**
     * 动态授权，写入文件
     */
    public static void requestSdcardPermission(Context context, final PermissionListener listener) {
        // The cast requires context to be an Activity. Otherwise a ClassCastException is thrown
        // before any request is made.
        String currentApp = PackageUtil.getAppName((Activity) context);
        String permissionDescr = ResourceHelper.getPluginString(context, "lib_permission_sdcard_tips_1");
        permissionDescr = String.format(permissionDescr, currentApp);
        // Slots 0 and 1 hold the same first tip with the app name formatted in, and slot 2 holds
        // the second tip, formatted the same way.
        String[] permissionDescrList = new String[3];
        permissionDescrList[0] = permissionDescr;
        permissionDescrList[1] = permissionDescr;
        permissionDescrList[2] = ResourceHelper.getPluginString(context, "lib_permission_sdcard_tips_2");
        permissionDescrList[2] = String.format(permissionDescrList[2], currentApp);

        // Maps the permission to its label. LinkedHashMap keeps the entries in insertion order.
        LinkedHashMap<String, String> reqPermissionMap = new LinkedHashMap<String, String>();
        reqPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceHelper.getPluginString(context, "lib_permission_sdcard"));

        //采用新API版本
        PermissionUtil.requestPermission((Activity) context, true, permissionDescrList, reqPermissionMap, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> grantedlist, List<String> deniedlist, List<String> ignorelist) {
                // Only the granted list is checked. The result is true if WRITE_EXTERNAL_STORAGE
                // is in it, and false otherwise, including when the list is empty.
                for (String permission : grantedlist) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        listener.onPermissionResult(true);
                        return;
                    }
                }
                listener.onPermissionResult(false);
            }
        });
    }

    /**
     * 动态授权，相机
     */
    public static void requestCameraPermission(Context context, final PermissionListener listener) {
        // Mirrors requestSdcardPermission, using the camera tips, label and permission.
        String currentApp = PackageUtil.getAppName((Activity) context);
        String permissionDescr = ResourceHelper.getPluginString(context, "lib_permission_camera_tips_1");
        permissionDescr = String.format(permissionDescr, currentApp);
        String[] permissionDescrList = new String[3];
        permissionDescrList[0] = permissionDescr;
        permissionDescrList[1] = permissionDescr;
        permissionDescrList[2] = ResourceHelper.getPluginString(context, "lib_permission_camera_tips_2");
        permissionDescrList[2] = String.format(permissionDescrList[2], currentApp);

        LinkedHashMap<String, String> reqPermissionMap = new LinkedHashMap<String, String>();
        reqPermissionMap.put(Manifest.permission.CAMERA, ResourceHelper.getPluginString(context, "lib_permission_camera"));

        //采用新API版本
        PermissionUtil.requestPermission((Activity) context, true, permissionDescrList, reqPermissionMap, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> grantedlist, List<String> deniedlist, List<String> ignorelist) {
                // Reports true only when CAMERA appears among the granted permissions.
                for (String permission : grantedlist) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        listener.onPermissionResult(true);
                        return;
                    }
                }
                listener.onPermissionResult(false);
            }
        });
    }

    /**
     * Receives one flag per request, delivered from the permission callback.
     */
    public interface PermissionListener {
        void onPermissionResult(boolean sucess);
    }
}
