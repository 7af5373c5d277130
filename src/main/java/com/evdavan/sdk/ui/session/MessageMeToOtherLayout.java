/*
 * Builds one chat row from the lib_item_message_me_to_other layout and fills it from a Message on
 * each bind. The constructor inflates the layout into this view and injects the annotated fields,
 * so they are ready before bindMessage runs. bindMessage sets the nickname, time and avatar,
 * attaches listeners that capture the current message, and picks the status icons from the send
 * state. Resend taps and long clicks on the content go back to the adapter, which must be a
 * MessageListAdapter.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.annotation.Injectable;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.forum.ForumInfoFragment;
import com.evdavan.sdk.util.ViewInjector2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@Injectable
public class MessageMeToOtherLayout extends RelativeLayout implements MessageItemView {
    @InjectView(name = "lib_user_nickname", type = "id")
    protected TextView nicknameView;
    @InjectView(name = "lib_message_content", type = "id")
    protected TextView contentView;
    @InjectView(name = "lib_message_linearlayout", type = "id")
    protected LinearLayout contentLayout;
    @InjectView(name = "lib_message_time", type = "id")
    protected TextView timeView;
    @InjectView(name = "lib_message_account_avatar", type = "id")
    protected ImageView avatarView;
    @InjectView(name = "lib_message_refresh", type = "id")
    protected ImageView refreshView;
    @InjectView(name = "lib_message_resend_image_view", type = "id")
    protected ImageView resendView;
    /**
     * Each row has its own formatter with the pattern yyyy-MM-dd HH:mm, using the default locale
     * and time zone.
     */
    protected SimpleDateFormat dateFormat;
    protected Context context;

    public MessageMeToOtherLayout(Context context) {
        super(context);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.context = context;
        // Must run last: it needs context to be set, and it fills the @InjectView fields that
        // bindMessage uses.
        this.initView();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing this as the root attaches the inflated layout to this RelativeLayout, so the
        // returned view is this row itself.
        View contentView = inflater.inflate(ResourceHelper.getLayoutId(this.context, "lib_item_message_me_to_other"), this);
        ViewInjector2.injectLayout(this, contentView);
    }

    @Override
    public void bindMessage(Session session, final Message message, boolean loadImages, final BaseAdapter adapter) {
        // Both branches set visibility and text because rows are reused; only session type 2 shows
        // the author's nickname.
        if(session != null && session.getSessionType() == 2) {
            this.nicknameView.setVisibility(VISIBLE);
            this.nicknameView.setText(message.getAuthorNickname());
        } else {
            this.nicknameView.setVisibility(GONE);
            this.nicknameView.setText("");
        }

        // getCreateTime is read as epoch milliseconds, as Date(long) requires.
        this.timeView.setText(this.dateFormat.format(new Date(message.getCreateTime())));
        // Listeners are created on every bind so that each one captures the message shown now, not
        // one from an earlier use of this row.
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = ResourceHelper.currentUidMap(MessageMeToOtherLayout.this.context);
                map.put("loc", "MessageMeToOtherLayout");
                DfgaManager.getInstance().reportEvent(MessageMeToOtherLayout.this.context, "pressAvatar", map);
                Intent intent = ActivityContainer.createFragmentIntent(MessageMeToOtherLayout.this.context, ForumInfoFragment.class);
                // The opened fragment gets friendSource -1 and the author's id under uid.
                intent.putExtra("friendSource",-1);
                intent.putExtra("uid", message.getAuthorId());
                MessageMeToOtherLayout.this.context.startActivity(intent);
            }
        });
        ImageLoader.getInstance(this.context).displayHeadWithOptions(this.avatarView, message.getAuthorHead(), loadImages);
        // Tapping the resend icon hands the bound message back to the adapter; the cast throws
        // ClassCastException unless the adapter is a MessageListAdapter.
        this.resendView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MessageListAdapter)adapter).onMessageResend(message);
            }
        });
        this.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ((MessageListAdapter)adapter).onMessageLongClick(message);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // 1 shows the resend icon, 2 shows the sending indicator
        switch(message.getSendState()) {
            // States -1 and 0, and any state not listed, hide both icons, so a reused row never
            // keeps icons from an earlier message.
            case -1:
            case 0:
                this.hideStatusIcons();
                break;
            case 1:
                this.refreshView.setVisibility(GONE);
                this.resendView.setVisibility(VISIBLE);
                break;
            case 2:
                this.refreshView.setVisibility(VISIBLE);
                this.resendView.setVisibility(GONE);
                break;
            default:
                this.hideStatusIcons();
        }

    }

    /**
     * Shared by the -1, 0 and default cases of the send-state switch.
     */
    private void hideStatusIcons() {
        this.refreshView.setVisibility(GONE);
        this.resendView.setVisibility(GONE);
    }
}
