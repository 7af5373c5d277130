/*
 * Click handler that opens the support page in an app that handles ACTION_VIEW, then reports
 * clickSMSQuestionButton with areaCode, cellphone and type 16.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

import java.util.HashMap;

final class BaseActivity2$4 implements View.OnClickListener {
    final BaseActivity2 val$activity;

    BaseActivity2$4(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity2 baseActivity2 = this.val$activity;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String string2 = "http://support.example/";
        Uri uri = Uri.parse(string2);
        intent.setData(uri);
        // startActivity throws ActivityNotFoundException when no app can view the URL, and then
        // the event below is never reported.
        baseActivity2.startActivity(intent);
        HashMap<String, String> hashMap = ResourceHelper.currentUidMap(this.val$activity.mContext);
        String string3 = this.val$activity.mCountryId;
        hashMap.put("areaCode", string3);
        string3 = this.val$activity.mAccount;
        hashMap.put("cellphone", string3);
        // The same type value the voice code button sends.
        hashMap.put("type", "16");
        String string4 = "clickSMSQuestionButton";
        DfgaManager.getInstance().reportEvent(this.val$activity.mContext, string4, hashMap);
    }
}
