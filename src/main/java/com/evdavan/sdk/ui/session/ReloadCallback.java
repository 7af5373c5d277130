/*
 * Platform update callback that reloads the session list from the database on any response,
 * without reading the result.
 */
package com.evdavan.sdk.ui.session;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult2;

final class ReloadCallback implements CorePlatform.ResponseListener {
    
	final SessionListFragment fragment;

	ReloadCallback(SessionListFragment sessionListFragment){
		this.fragment = sessionListFragment;
	}
	
	@Override
	public final void onResponse(BaseResult2<?> result) {
		this.fragment.reloadSessions();
	}

}
