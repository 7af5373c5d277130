/*
 * Click handler for a voice code request. It reports clickVoiceSMSButton with type 16, shows the
 * loading view, disables code input, schedules the hide runnable and starts ResendCodeTask.
 */
package com.evdavan.sdk.ui;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

import java.util.HashMap;

final class BaseActivity2$3 implements View.OnClickListener {
    final BaseActivity2 val$activity;

    BaseActivity2$3(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> map = ResourceHelper.currentUidMap(this.val$activity.mContext);
        map.put("areaCode", this.val$activity.mCountryId);
        map.put("cellphone", this.val$activity.mAccount);
        map.put("type", "16");
        DfgaManager.getInstance().reportEvent(this.val$activity.mContext, "clickVoiceSMSButton", map);
        BaseActivity2.getLoadingView(this.val$activity).setVisibility(0);
        BaseActivity2.getVerifyCodeView(this.val$activity).setEnabled(false);
        // The runnable is posted 2000 ms later. Unlike the resend button, there is no network
        // check and no countdown here.
        BaseActivity2.getHandlerView(this.val$activity).postDelayed(BaseActivity2.getHideRunnable(this.val$activity), 2000L);
        this.val$activity.new ResendCodeTask().execute(new Object[0]);
    }
}
