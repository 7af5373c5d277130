/*
 * Handles a delete request from the account adapter. Nothing happens while account display is
 * disabled. Otherwise a confirmation dialog names the account, and on confirm the account is
 * removed from the database, the in-memory list and the adapter before the fragment is notified.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.AccountDisplayUtil;

class AccountDeleteListener implements AccountAdapter.OnAccountDeleteListener {
    final QRCodeLoginFragment fragment;

    AccountDeleteListener(QRCodeLoginFragment accountdelete) {
        fragment = accountdelete;
    }

    public void onDeleteRequested(final Account account) {
        if (AccountDisplayUtil.isDisplayDisabled()) {
            return;
        }
        fragment.showConfirmDialog2(fragment.getStringByName("lib_AccountAdapter_dialog_alert1") + ResourceHelper.getAccountDisplayName(account) + fragment.getStringByName("lib_AccountAdapter_dialog_alert2"), new View.OnClickListener() {

            public void onClick(View view) {
                DfgaManager.getInstance().reportEvent(fragment.context, "deleteAccount", ResourceHelper.emptyUidMap());
                Account currentAccount = fragment.getDbManager().getAccount(fragment.getAccountKey());
                // Accounts are compared by user id, not by object. When the deleted entry is the
                // fragment's current account, the core platform is re-initialised before the
                // database row is removed.
                if (currentAccount != null && currentAccount.getUserId() == account.getUserId()) {
                    CorePlatform.getInstance().init(fragment.getContextForAccount());
                }
                AccountDBManager.getInstance(fragment.getDbContext()).deleteAccount(account.getUserId());
                // The list must be changed before notifyDataSetChanged so the adapter redraws
                // without the removed account.
                fragment.getAccountList().remove(account);
                fragment.getAccountAdapter().notifyDataSetChanged();
                fragment.onAccountRemoved(account);
            }
        });
    }
}
