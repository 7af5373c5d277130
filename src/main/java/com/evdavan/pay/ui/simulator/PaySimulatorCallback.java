/*
 * Lets child payment pages switch the host's visible page and report payment results.
 */
package com.evdavan.pay.ui.simulator;

import android.os.Bundle;

import com.evdavan.pay.bean.PayResult;

public interface PaySimulatorCallback {

    void showPage(PaySimulatorFragment.PageType type, Bundle args);

    void onPayResult(PayResult result);
}
