/*
 * Turns a tap on a session row into two fragment calls: a read-event report, then opening the
 * session. System sessions go to openSystemSession, and every other item is cast to Session and
 * goes to openSession.
 */
package com.evdavan.sdk.ui.session;

import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SessionBase;

final class ItemClickHandler implements AdapterView.OnItemClickListener{
    final SessionListFragment fragment;

    ItemClickHandler( SessionListFragment sessionListFragment) {
        this.fragment = sessionListFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SessionBase item = (SessionBase)parent.getItemAtPosition(position);
        // A position with no item is ignored, so nothing is reported or opened.
        if(item != null) {
            this.fragment.trackReadMessage(item);
            if(item.isSystemSession()) {
                this.fragment.openSystemSession(item);
            } else {
                this.fragment.openSession((Session)item);
            }
        }
    }
}
