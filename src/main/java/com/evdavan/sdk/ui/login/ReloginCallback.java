/*
 * Login callback that, once a login finishes, passes control to the dialog held by its LoginTask
 * through SecureAuthDialog.onReloginFinished.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.manager.LoginManager;

final class ReloginCallback implements LoginManager.LoginCallback
{
    final LoginTask task;
    
    ReloginCallback(final LoginTask task) {
        this.task = task;
    }
    
    @Override
    public final void onFinished() {
        SecureAuthDialog.onReloginFinished(this.task.dialog);
    }
}
