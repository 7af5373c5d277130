package com.evdavan.sdk.ui.session;

import com.evdavan.sdk.CorePlatform;

/**
 * Reloads the list from the database once the platform update is done.
 */
final class ReloadCallback implements CorePlatform.ResponseListener {
    
	final SessionListFragment fragment;

	ReloadCallback(SessionListFragment sessionListFragment){
		this.fragment = sessionListFragment;
	}
	
	public final void onDone() {
		this.fragment.reloadSessions();
	}

}
