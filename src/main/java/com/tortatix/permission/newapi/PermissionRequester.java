/*
 * Runs one permission request as a chain of dialogs over three lists: granted, denied and
 * permanent. start sorts the permissions by their current status; if every one is granted it
 * finishes at once, otherwise it shows the first tip and then asks the system for the denied ones.
 * handlePermissionResult moves permissions between the lists, then either offers a retry, shows
 * the permanently-denied dialog, or finishes. From that dialog the user may open the app settings
 * page, and onSettingsResult checks again when they return. Each terminal path calls the callback,
 * then PermissionUtil.processQueue, then finishRequest, so the next queued request launches before
 * this activity closes.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequester {
    private Activity activity;

    //请求码
    private int requestCode;
    //存储需要申请的权限列表
    private LinkedHashMap<String, String> perms;

    //第一次提示语；重试提示语；被永久拒绝提示语
    private String[] tips;
    private boolean isShowSetting;

    /**
     * Tags the settings-page launch so that onSettingsResult acts only on returns from that page.
     */
    private final int settingsRequestCode = 0x11101;
    //授权通过的集合
    private List<String> granted;
    //授权拒绝的集合
    private List<String> denied;
    //授权永久拒绝的集合
    private List<String> permanent;

    //权限回调
    private PermissionUtil.PermissionCallback callback;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取指定权限值的状态
     *
     * @param permission 指定权限
     * @return 该权限的状态(0:授权；-1:未授权)
     */
    private int getPermissionStatus(Context context, String permission) {
        // Checks against this process's pid and uid, and yields PackageManager.PERMISSION_GRANTED
        // (0) or PERMISSION_DENIED (-1).
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * 引导用户去设置界面开启权限
     */
    private void openAppSettings() {
        // The user's return from this page arrives through the host activity's onActivityResult
        // into onSettingsResult.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivityForResult(intent, settingsRequestCode);
    }

    /**
     * 请求权限
     */
    private void requestPermissions(Activity activity, List<String> permissions) {
        // Asks only for the names in the given list, under the requestCode saved by start.
        requestPermissionsCompat(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * 请求权限的兼容版本
     */
    private void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        // Below M nothing is requested and no result will arrive; start does not reach this below
        // M, because hasPermissions reports everything granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            activity.requestPermissions(permissions, requestCode);//参数1：权限的数组；参数2：请求码
    }

    /**
     * 第一次弹出引导框提示
     */
    private void showFirstTips(Context context) {
        // Builds HTML from tips[0] and each denied permission's description in bold. For example,
        // tips[0] "Please allow" with one denied entry described as "Camera" gives "Please allow:
        // <b>Camera</b> ".
        final StringBuilder builder = new StringBuilder(tips[0] + ":");
        for (int i = 0; i < denied.size(); i++) {
            builder.append(" <b>").append(perms.get(denied.get(i))).append("</b> ");
        }

        Log.d("PermissionInternal", "First Tips:\n" + builder);

        // The dialog cannot be cancelled, so its only exit is the button, which always leads to
        // the system request.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(builder.toString()))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(activity, denied);
                    }
                })
                .create()
                .show();
    }

    /**
     * 提示用户到设置中授权(被永久拒绝时使用)
     */
    private void showPermanentlyDeniedTips(Context context, final List<String> permissions) {
        StringBuilder builder = new StringBuilder(tips[2] + ":");

        for (int i = 0; i < permissions.size(); i++) {
            builder.append(" <b>").append(perms.get(permissions.get(i))).append("</b> ");
        }

        Log.d("PermissionInternal", "PermanentlyDenied Tips:\n" + builder);

        // With isShowSetting the user may go to settings or cancel; without it the only choice
        // ends the request.
        if (isShowSetting) {
            //弹窗提示用户到设置界面授权
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("警告")
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(builder.toString()))
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Does not finish the activity; the flow resumes in onSettingsResult.
                            openAppSettings();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //外部实现回调
                            callback.onPermissionResult(granted, denied, permanent);
                            PermissionUtil.processQueue();
                            finishRequest();
                        }
                    })
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("警告")
                    .setCancelable(false)
                    .setMessage(Html
                            .fromHtml(builder.toString()))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //外部实现回调
                            callback.onPermissionResult(granted, denied, permissions);
                            PermissionUtil.processQueue();
                            finishRequest();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * 权限是否被永久拒绝(不再提醒)
     *
     * @return true权限被永久拒绝|false仍可再次申请
     */
    private boolean isPermanentlyDenied(Activity activity, String perm) {
        // Reads "no rationale to show" as permanent refusal; it is consulted only after the system
        // has reported a denial.
        return !shouldShowRationale(activity, perm);
    }

    /**
     * 判断传入的权限，是否已经获取了权限
     *
     * @return true: 已经全部授权; false: 权限不完全或完全未获得
     */
    private boolean hasPermissions(Context context, LinkedHashMap<String, String> perms) {
        // Copies the keys in map order, so denied keeps the caller's order for the dialogs.
        List<String> manifest = new ArrayList<>();

        for (Map.Entry<String, String> entry : perms.entrySet()) {
            manifest.add(entry.getKey());
        }

        // Below M every permission counts as granted and goes into granted, so the callback
        // receives the same lists on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //API 版本在23以下, 其实还是已授权的，但是还是默认插到授权通过的列表里，用于统一回调
            Log.d("PermissionInternal", "hasPermissions: API version < M, returning true by default");
            granted.addAll(manifest);
            return true;
        }

        for (String permission : manifest) {
            //判断权限是否已经被授权
            boolean hasGranted = getPermissionStatus(context, permission) == PackageManager.PERMISSION_GRANTED;

            Log.d("PermissionInternal", "权限 " + permission + (hasGranted ? "已授权" : "无权限"));
            if (hasGranted) {
                // The contains checks keep each name in at most one copy per list.
                if (!granted.contains(permission)) granted.add(permission);
            } else {
                if (!denied.contains(permission)) denied.add(permission);
            }
        }

        // True only when no permission landed in denied.
        return denied.size() == 0;
    }

    /**
     * 授权结束
     */
    private void finishRequest() {
        // Closes the host activity with no transition animation.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 当用户授权失败后，弹出提示，提供授权重试
     */
    private void showRetryTips(Context context) {
        // Lists both denied and permanent names, but the retry button re-requests only denied, so
        // permanent ones stay refused.
        StringBuilder builder = new StringBuilder(tips[1] + ":");

        for (int i = 0; i < denied.size(); i++) {
            builder.append(" <b>").append(perms.get(denied.get(i))).append("</b> ");
        }

        for (int i = 0; i < permanent.size(); i++) {
            builder.append(" <b>").append(perms.get(permanent.get(i))).append("</b> ");
        }

        Log.d("PermissionInternal", "Retry Tips:\n" + builder);

        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(builder.toString()))
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(activity, denied);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //外部实现回调
                        callback.onPermissionResult(granted, denied, permanent);
                        PermissionUtil.processQueue();
                        finishRequest();
                    }
                })
                .create()
                .show();
    }

    /**
     * 了解知道权限时，是否需要显示提示
     *
     * @return false: 被永久拒绝(不再提醒) true:必须弹对话框提示用户授权
     */
    private boolean shouldShowRationale(Activity activity, String perm) {
        // Below M this returns false, so a denial there would count as permanent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return activity.shouldShowRequestPermissionRationale(perm);
        else return false;
    }

    /**
     * 权限设置页返回，再次判断是否已有权限
     */
    void onSettingsResult(int _requestCode, int resultCode, Intent data) {
        //处理系统设置页面的结果回调
        if (_requestCode == settingsRequestCode) {
            //使用迭代器以便在遍历时移除
            Iterator<String> it = permanent.iterator();
            // Records whether any permission is still off after the settings page. For example,
            // with permanent [CAMERA, MIC] and only CAMERA turned on, CAMERA moves to granted,
            // permanent becomes [MIC], refused is true and the dialog shows again.
            boolean refused = false;

            while (it.hasNext()) {
                String permission = it.next();

                //已开启的权限加入授权列表并从永久拒绝列表移除；仍未开启的记为被拒绝
                int permissionStatus = getPermissionStatus(activity, permission);
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // permanent is being walked.
                    it.remove();
                } else {
                    refused = true;
                }
            }

            // Shows the dialog again for whatever remains; when nothing remains it reports the
            // results with permanent now empty.
            if (refused)
                showPermanentlyDeniedTips(activity, permanent);
            else {
                //外部回调
                callback.onPermissionResult(granted, denied, permanent);
                PermissionUtil.processQueue();
                finishRequest();
            }
        }
    }

    /**
     * 组件内置的权限请求方法
     *
     * @param _requestCode    用户自定义的请求码(可根据此请求码判断在申请哪个权限)
     * @param isShowSetting   控制是否在被永久拒绝后显示”前往设置“弹窗
     * @param _tips           0:第一次提示语；1:重试提示语；2:被永久拒绝提示语
     * @param _perms          申请权限<权限名称，权限说明>
     * @param _callback       权限结果回调
     */
    public void request(int _requestCode, boolean isShowSetting, String[] _tips, LinkedHashMap<String, String> _perms, PermissionUtil.PermissionCallback _callback) {
        // start alone leaves isShowSetting at its previous value, which is false on a new
        // instance.
        this.isShowSetting = isShowSetting;

        start(_requestCode, _tips, _perms, _callback);
    }

    /**
     * 组件内置的权限请求方法
     *
     * @param _requestCode    用户自定义的请求码
     * @param _tips           0:第一次提示语；1:重试提示语；2:被永久拒绝提示语
     * @param _perms          申请权限<权限名称，权限说明>
     * @param _callback       权限结果回调
     */
    public void start(int _requestCode, String[] _tips, LinkedHashMap<String, String> _perms, PermissionUtil.PermissionCallback _callback) {
        // Checked before any state changes, so a bad call leaves the requester untouched.
        if (_tips.length != 3)
            throw new IllegalArgumentException("参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");

        this.requestCode = _requestCode;
        this.tips = _tips;
        this.callback = _callback;
        this.perms = _perms;

        // Fresh lists on each run, so results from an earlier run never leak into this callback.
        this.granted = new ArrayList<>();
        this.denied = new ArrayList<>();
        this.permanent = new ArrayList<>();


        //1、判断是否已经授予权限，如果授予了权限，就执行授权通过之后的操作(不用发起弹窗)
        boolean isHasPermissions = hasPermissions(activity, perms);

        // When everything is already granted the callback fires without any dialog.
        if (isHasPermissions) {
            //2、已全部授权，调用回调，下面的逻辑交给用户进行处理
            callback.onPermissionResult(granted, denied, permanent);
            PermissionUtil.processQueue();
            finishRequest();
        } else {
            //3、尚未全部授权，先弹出首次提示再申请权限
            showFirstTips(activity);
        }
    }

    /**
     * 权限结果回调处理
     */
    void handlePermissionResult(int _requestCode, String[] permissions, int[] grantResults) {
        // Ignores results that carry a different request code.
        if (_requestCode != requestCode) return;

        for (int i = 0; i < permissions.length; i++) {

            // grantResults is read as parallel to permissions, one entry per index.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //选择了允许，则加入到已授权的权限列表中
                if (granted.contains(permissions[i]) || !denied.contains(permissions[i])) {
                    Log.e("PermissionInternal", "onRequestPermissionsResult:::ERROR");
                } else {
                    //将原拒绝列表，移除此权限
                    granted.add(permissions[i]);
                    denied.remove(permissions[i]);
                }
            } else {
                //被拒绝后的处理：是不是选择了禁止不再提示/不询问
                boolean isShowRequest = isPermanentlyDenied(activity, permissions[i]);
                if (isShowRequest) {
                    if (permanent.contains(permissions[i])) {
                        //此权限已经加入不在提醒列表
                    } else {
                        //权限拒绝,并且拒绝后选择不再提醒的列表
                        if (denied.contains(permissions[i])) {
                            Log.d("PermissionInternal", "永久拒绝：" + permissions[i]);
                            permanent.add(permissions[i]);
                            denied.remove(permissions[i]);
                        }
                    }
                }
            }
        }

        //如果有拒绝列表不为空,就弹出提示重新申请权限
        if (denied.size() != 0) {
            //禁止后，重试申请权限时的提示对话框
            showRetryTips(activity);
        } else if (permanent.size() != 0) {
            //全部被永久禁止时调用
            showPermanentlyDeniedTips(activity, permanent);
        } else {
            //授权成功才回调
            if (granted.size() != 0) {
                //外部回调
                callback.onPermissionResult(granted, denied, permanent);
                // Reached only when denied and permanent are both empty and granted is not; if
                // granted is empty too, no callback is made here.
                PermissionUtil.processQueue();
                finishRequest();
            }
        }
    }
}
