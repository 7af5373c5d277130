/*
 * Text variant of MessageMeToOtherLayout: it binds the shared row parts through the superclass,
 * then fills the content view with the message's plain text.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

public final class MessageMeToOtherContentLayout extends MessageMeToOtherLayout {
	
   public MessageMeToOtherContentLayout(Context context) {
        super(context);
    }

    @Override
    public final void bindMessage(Session session, final Message message, boolean loadImages, final BaseAdapter adapter) {
        super.bindMessage(session, message, loadImages, adapter);
        this.contentView.setText(message.getPlainText());
        // Replaces the long-click listener the superclass just set with one that has the same
        // effect; returning false leaves the long click unconsumed.
        this.contentLayout.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                ((MessageListAdapter)adapter).onMessageLongClick(message);
                return false;
            }
        });
    }
}
