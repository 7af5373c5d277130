/*
 * Runs permission requests one at a time. requestPermission enqueues a bean and starts
 * processQueue only if none is running. processQueue looks at the head bean: if all its
 * permissions are already granted it calls back at once, drops the bean and moves on; otherwise it
 * launches PermissionSupportActivity, which polls the bean and later calls processQueue again. The
 * queue, activity and isRequesting are static and shared across these classes, and an empty queue
 * resets activity and isRequesting.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * 简化版运行时权限申请 API（建议使用此API）
 */
public class PermissionUtil {

    /**
     * Package-visible so that PermissionSupportActivity can poll it and PermissionRequester can
     * trigger the next step.
     */
    static Queue<PermissionBean> queue = new LinkedList<>();

    /**
     * Holds the most recent caller's activity, which is used to check permissions and to launch
     * the support activity.
     */
    static Activity activity;
    static boolean isRequesting = false;
    public static final String PERMISSION_SDK_VERSION = "2.2.6" + "-MainLand";

    private PermissionUtil() {
    }

    static void processQueue() {
        if (!queue.isEmpty()) {
            PermissionBean bean = queue.peek();
            Set<String> hashSet = bean.getPerms().keySet();

            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断权限是否已经全部被授权
                for (String str : hashSet) {
                    // Stops at the first permission that is not granted; below M the loop is
                    // skipped and isGranted stays true.
                    isGranted = activity.checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
                    if (!isGranted) break;
                }
            }

            if (isGranted) {
                // The callback receives every key in map order, plus two new empty lists.
                bean.getCallback().onPermissionResult(new ArrayList<>(bean.getPerms().keySet()), new ArrayList<String>(), new ArrayList<String>());
                queue.poll();
                // Recurses once for each already-granted bean until it finds one that needs the
                // activity or the queue is empty.
                processQueue();
                Log.d("PermissionUtil", "requestPermission: 已有权限，直接回调，不打开新页面检查");
            } else {
                //启动一个透明的Activity负责申请权限处理
                Intent intent = new Intent(activity, PermissionSupportActivity.class);
                // The bean stays at the head of the queue until the new activity's onCreate polls
                // it.
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        } else {
            activity = null;
            isRequesting = false;
        }
    }

    /**
     * 组件内置的权限请求方法
     *
     * @param _activity          宿主 Activity
     * @param isShowSetting      控制是否在被永久拒绝后显示”前往设置“弹窗
     * @param tips               0:第一次提示语；1:重试提示语；2:被永久拒绝提示语
     * @param perms              申请权限<权限名称，权限说明>
     * @param permissionCallback 权限结果回调
     */
    public static void requestPermission(Activity _activity, boolean isShowSetting, String[] tips, LinkedHashMap<String, String> perms, PermissionCallback permissionCallback) {
        PermissionBean bean = new PermissionBean(isShowSetting, tips, perms, permissionCallback);
        queue.add(bean);

        // Replaced on every call, even while a request is running, so later queue steps use the
        // newest caller.
        activity = _activity;
        // While a request is running the bean just waits; the processQueue call made when the
        // current request ends will reach it.
        if (!isRequesting) {
            isRequesting = true;
            processQueue();
        }
    }

    /**
     * 权限回调接口
     * 通过回调获取权限列表
     */
    public interface PermissionCallback {
        /**
         * @param permissionsGranted 授权通过的
         * @param permissionsDenied 授权拒绝的（可能会唤起再次申请授权）
         * @param permissionsPermanentlyDenied 永久拒绝（不会再唤起系统提示了，需要到系统授权界面设置）
         */
        void onPermissionResult(List<String> permissionsGranted, List<String> permissionsDenied, List<String> permissionsPermanentlyDenied);
    }
}
