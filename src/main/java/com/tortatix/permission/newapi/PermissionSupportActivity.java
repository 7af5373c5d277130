/*
 * Hosts a single permission request. onCreate takes the next bean from PermissionUtil's shared
 * queue and starts a PermissionRequester with it, and the activity then forwards system permission
 * results and settings-page returns to that requester.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PermissionSupportActivity extends Activity {

    private PermissionRequester requester;
    private final int requestCode = 0x11102;

    /**
     * 设置页返回的结果回调
     */
    @Override
    protected void onActivityResult(int _requestCode, int resultCode, Intent data) {
        super.onActivityResult(_requestCode, resultCode, data);
        // requester is null when onCreate bailed out, so late results are then dropped.
        if (requester != null) requester.onSettingsResult(_requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // poll removes the bean; processQueue only peeked, so this is where it leaves the queue.
        PermissionBean bean = PermissionUtil.queue.poll();
        // An empty queue or an incomplete bean ends at once and clears isRequesting, so the next
        // requestPermission call starts processing again.
        if (bean == null || bean.getTips() == null || bean.getPerms() == null || bean.getCallback() == null) {
            finish();
            overridePendingTransition(0, 0);
            PermissionUtil.isRequesting = false;
            return;
        }

        requester = new PermissionRequester(this);
        requester.request(requestCode, bean.isShowSetting(), bean.getTips(), bean.getPerms(), bean.getCallback());
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int _requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(_requestCode, permissions, grantResults);
        if (requester != null) requester.handlePermissionResult(_requestCode, permissions, grantResults);
    }
}
