/*
 * Feeds a chat message list. Each position is sorted into one of seven view types, based on the
 * message type and on whether the logged-in user wrote it. A matching row view is built or reused,
 * then bound through MessageItemView. The scroll state toggles a flag that is passed to every
 * bind, and going back to idle rebinds the visible rows. Row views call back into the adapter for
 * clicks, long clicks and resends, and the adapter forwards these to an optional listener.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.c.ResourceHelper;

import java.util.List;

public class MessageListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Optional. Each callback method checks it for null, so events are dropped while none is set.
     */
    private MessageActionListener listener;
    private Context context;
    /**
     * The caller's list is held as passed. A null list counts as empty in getCount.
     */
    private List<Message> messages;
    private Session session;
    private boolean showAvatar;
    /**
     * Starts true, so the first rows are bound with refresh on. onScrollStateChanged turns it off
     * while the list moves.
     */
    private boolean idleRefreshEnabled = true;
    /**
     * Resource ids used only as tag keys in getView. There is one per view type, indexed by the
     * type number.
     */
    private int[] viewTypeIds;

    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageListAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;

        viewTypeIds = new int[7];
        viewTypeIds[0] = ResourceHelper.getViewId(context, "lib_message_item_alert");
        viewTypeIds[1] = ResourceHelper.getViewId(this.context, "lib_message_item_me2other_text");
        viewTypeIds[2] = ResourceHelper.getViewId(this.context, "lib_message_item_me2other_audio");
        viewTypeIds[3] = ResourceHelper.getViewId(this.context, "lib_message_item_other2me_text");
        viewTypeIds[4] = ResourceHelper.getViewId(this.context, "lib_message_item_other2me_audio");
        viewTypeIds[5] = ResourceHelper.getViewId(this.context, "lib_message_item_me2other_image");
        viewTypeIds[6] = ResourceHelper.getViewId(this.context, "lib_message_item_other2me_image");

    }

    /**
     * Stores the flag given to received-message views created after this call. Views already built
     * keep the value they were made with.
     */
    public final void setHasNewMessage(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public final void setSession(Session session) {
        this.session = session;
    }

    public int getCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    private Message getMessage(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int result = super.getItemViewType(position);
        Message message = getMessage(position);
        // Without a logged-in account, authorship cannot be decided, so the base type is returned.
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            return super.getItemViewType(position);
        }
        // Example: a type 2 message whose author id equals the account's user id gives 5, the
        // sent-image view, and the same message from someone else gives 6. Type 3 gives 0 whatever
        // the author. Any other type value keeps the base value from super.
        if (message.getMessageType() == 3) {
            result = 0;
        } else if (message.getAuthorId() == account.getUserId()) {
            if (message.getMessageType() == 0) {
                result = 1;
            } else if (message.getMessageType() == 2) {
                result = 5;
            }
        } else {

            if (message.getMessageType() == 0) {
                result = 3;
            } else if (message.getMessageType() == 2) {
                result = 6;
            }
        }
        return result;
    }

    /**
     * Must match the length of viewTypeIds and exceed every value getItemViewType returns, because
     * the list keeps one recycle pool per type.
     */
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * The list passes back only a convertView created for the same view type, so the tag lookup
     * finds the view itself. A newly built view stores itself under its type's key before that
     * lookup.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // each view stores itself under the resource id of its type
        switch (this.getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = new AlertMessageView(context);
                    convertView.setTag(viewTypeIds[0], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeIds[0]);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new MessageMeToOtherContentLayout(context);
                    convertView.setTag(viewTypeIds[1], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeIds[1]);
                break;
            case 3:
                if (convertView == null) {
                    convertView = new MessageOtherToMeContentLayout(context, showAvatar);
                    convertView.setTag(viewTypeIds[3], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeIds[3]);
                break;
            case 5:
                if (convertView == null) {
                    convertView = new ImageSentMessageView(context);
                    convertView.setTag(viewTypeIds[5], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeIds[5]);
                break;
            case 6:
                if (convertView == null) {
                    convertView = new ImageReceivedMessageView(context, showAvatar);
                    convertView.setTag(viewTypeIds[6], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeIds[6]);
                break;
        }

        Message message = getMessage(position);
        ((MessageItemView) convertView).bindMessage(session, message, idleRefreshEnabled, this);
        return convertView;
    }

    /**
     * Turning refresh back on calls notifyDataSetChanged. Rows bound with the flag off during a
     * scroll are then bound again with it on.
     */
    private void setAutoRefresh(boolean autoRefresh) {
        idleRefreshEnabled = autoRefresh;
        if (autoRefresh) {
            this.notifyDataSetChanged();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Fling and touch scrolling disable the flag, and idle enables it and rebinds the visible
     * rows.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                setAutoRefresh(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                setAutoRefresh(true);
                break;
        }
    }

    public final void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public final void onMessageResend(Message message) {
        if (this.listener != null)
            this.listener.onMessageResend(message);

    }

    public final void onMessageLongClick(Message message) {
        if (this.listener != null)
            this.listener.onMessageLongClick(message);
    }

    public final void onMessageClick(Message message) {
        if (this.listener != null)
            this.listener.onMessageClick(message);
    }

    public interface MessageActionListener {

        void onMessageResend(Message message);

        void onMessageLongClick(Message message);

        void onMessageClick(Message message);
    }
}
