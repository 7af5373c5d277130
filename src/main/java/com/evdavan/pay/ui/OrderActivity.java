/*
 * Fragment host for the order flow that keeps the latest PayResult and reports it when the
 * activity is destroyed. The intent carries the first fragment's class and an optional bundle, and
 * initContent shows that fragment. On destroy it sends a monitoring event chosen by the result
 * code, with the base params plus the price, and then dispatches the result to the pay manager.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.util.DfgaManager;
import com.brimemex.support.skin.annotation.Skinnable;

import java.util.HashMap;

@Skinnable
public class OrderActivity extends BaseFragmentActivity
        implements PayResultListener {

    private static final String BUNDLE_KEY = "KEY_BUNDLE";
    /**
     * Replaced only through onPayResult; if no fragment reports, this initial value is what
     * onDestroy reports and dispatches.
     */
    private PayResult payResult = new PayResult(
            -1,
            -1L,
            0
    );

    private void readBundle(Intent intent) {
        // An intent without the bundle extra keeps the inherited empty bundle, so fragmentBundle
        // does not become null here.
        Bundle bundle = intent.getBundleExtra(BUNDLE_KEY);
        if (bundle != null) {
            fragmentBundle = bundle;
        }
    }

    @Override
    public void onPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    @Override
    protected void handleIntent(Intent intent) {
        fragmentClazz = (
                Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        readBundle(intent);
    }

    @Override
    protected void initContent() {
        showFragment(fragmentClazz, fragmentBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HashMap<String, String> map = CommonParams.createBaseParams(this);
        map.put("money", String.valueOf(
                EvdavanPayManager.getInstance(this.context).getPrice()
        ));
        // Code 2 sends the success event, 1 or 3 the fail event, and -1 or 0 the cancel event. Any
        // other code sends no event but is still dispatched below.
        switch (payResult.getCode()) {
            case 2:
                DfgaManager.getInstance().reportEvent(
                        context,
                        "monitorEvdavanPaySuccess",
                        map
                );
                break;
            case 1:
            case 3:
                DfgaManager.getInstance().reportEvent(
                        context,
                        "monitorEvdavanPayFail",
                        map
                );
                break;
            case -1:
            case 0:
                DfgaManager.getInstance().reportEvent(
                        context,
                        "monitorEvdavanPayCancel",
                        map
                );
                break;
        }
        EvdavanPayManager.getInstance(this.context).dispatchPayResult(payResult);
    }

    public static Intent createIntent(Context context,
                                      Class<? extends Fragment> fragmentClazz) {
        Intent intent = new Intent(context, com.evdavan.pay.ui.OrderActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", fragmentClazz);
        return intent;
    }

    public static Intent createIntent(Context context,
                                      Class<? extends Fragment> fragmentClazz,
                                      Bundle bundle) {
        Intent intent = new Intent(context, com.evdavan.pay.ui.OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", fragmentClazz);
        intent.putExtra(BUNDLE_KEY, bundle);
        return intent;
    }
}
