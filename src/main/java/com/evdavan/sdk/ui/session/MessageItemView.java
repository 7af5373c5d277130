/*
 * The common binding call the list adapter makes on every message row view.
 */
package com.evdavan.sdk.ui.session;

import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

public interface MessageItemView {
    public void bindMessage(Session session, Message message, boolean autoRefresh, BaseAdapter adapter);
}
