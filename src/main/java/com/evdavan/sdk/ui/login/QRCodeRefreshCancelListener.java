/*
 * On click, dismisses the loading dialog of the given QRCodeRefreshListener, then calls its cancel
 * with true.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

final class QRCodeRefreshCancelListener
    implements View.OnClickListener
{

    final QRCodeRefreshListener listener;
    
    QRCodeRefreshCancelListener(QRCodeRefreshListener s)
    {
        listener = s;
    }
    
    public final void onClick(View view)
    {
        listener.getLoadingDialog().dismiss();
        (listener).cancel(true);
    }
}
