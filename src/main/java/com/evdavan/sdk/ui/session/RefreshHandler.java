/*
 * Pull-to-refresh listener that asks the fragment for both a network session request and a
 * platform update; the load-more hook does nothing.
 */
package com.evdavan.sdk.ui.session;

import com.evdavan.sdk.ui.view.RefreshListView;

final class RefreshHandler implements RefreshListView.RefreshListener {
   final SessionListFragment fragment;

    RefreshHandler(SessionListFragment sessionListFragment) {
        this.fragment = sessionListFragment;
    }

    public final void onRefresh() {
        this.fragment.requestSessions();
        this.fragment.refreshPlatformSessions();

    }

    public final void more() {
    }
}
