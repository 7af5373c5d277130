/*
 * Orders sessions by the create time of their last message, for Collections.sort in the fragment.
 */
package com.evdavan.sdk.ui.session;

import com.evdavan.sdk.bean.MessageBase;
import com.evdavan.sdk.bean.SessionBase;

import java.util.Comparator;

// Newest last message first; sessions without a last message go last
final class SessionComparator implements Comparator<SessionBase> {

	final SessionListFragment fragment ;
	
	SessionComparator(SessionListFragment sessionListFragment){
		this.fragment =sessionListFragment;
	}
	
    public final int compare(SessionBase lhs, SessionBase rhs) {
        int result = 0;
        MessageBase lmessage = lhs.getLastMessage();
        MessageBase rmessage = rhs.getLastMessage();
        // When both are null the code falls through and leaves 0, so such sessions keep their
        // relative order under a stable sort.
        if(lmessage != null || rmessage != null) {
            if(lmessage == null) {
                result = 1;
            } else if(rmessage == null) {
                result = -1;
            } else if(lmessage.getCreateTime() < rmessage.getCreateTime()) {
                result = 1;
            } else if(lmessage.getCreateTime() > rmessage.getCreateTime()) {
                result = -1;
            }
        }

        return result;
    }

}
