/*
 * Selecting a row makes that account the fragment's selected account, steps the fragment back and
 * hides the title's popup. Clicks are ignored while the fragment has no list.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.bean.Account;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final QRCodeLoginFragment fragment;

    AccountItemClickListener(QRCodeLoginFragment accountLoginscan) {
        fragment = accountLoginscan;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (fragment.getAccountList() != null) {
            // The position indexes the fragment's list directly, so the adapter must show that
            // same list in the same order.
            fragment.setSelectedAccount((Account) fragment.getAccountList().get(i));
            fragment.goBack2();
            fragment.titleLayout.hidePopupWindow();
        }
    }
}
