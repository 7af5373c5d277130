/*
 * Text variant of MessageOtherToMeLayout: after the shared bind it sets the plain text and decides
 * the tips icon from its own showTime flag. The one-argument superclass constructor used here
 * leaves the superclass flag false, so super.bindMessage hides the tip and this class then sets it
 * again.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.manager.AppPreferences;

public final class MessageOtherToMeContentLayout extends MessageOtherToMeLayout {
    
	private boolean showTime;
	
	public MessageOtherToMeContentLayout(Context context,boolean showTime) {
        super(context);
        this.showTime = showTime;
    }

    @Override
    public final void bindMessage(Session session, Message message, boolean loadImages, BaseAdapter adapter) {
        super.bindMessage(session, message, loadImages, adapter);
        this.contentView.setText(message.getPlainText());
        if(!showTime){
        	this.tipsView.setVisibility(View.INVISIBLE);
        }else{
        	// Example: a last read id of 40 hides the tip for message 40 and shows it for 41; a
        	// stored 0 shows it for every message.
        	long InfoTime = AppPreferences.getInstance().getLastReadMessageId(context,message.getSessionId());
        	
    		if(InfoTime != 0 && message.getMessageId() <= InfoTime){
    			this.tipsView.setVisibility(View.INVISIBLE);
    		}else{
    			this.tipsView.setVisibility(View.VISIBLE);
    		}
        }
    }
}
