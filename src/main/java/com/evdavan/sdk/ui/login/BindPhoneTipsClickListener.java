/*
 * Click listener that forwards any click to the fragment's showBindPhoneTips; it is set as the
 * title bar's close action.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

class BindPhoneTipsClickListener implements View.OnClickListener {

    final BindPhoneFragment fragment;

    BindPhoneTipsClickListener(BindPhoneFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        fragment.showBindPhoneTips();
    }
}
