/*
 * Builds one chat row from lib_item_message_other_to_me and fills it from a Message on each bind.
 * Construction inflates the layout into this view and injects the annotated fields before any
 * bind. bindMessage sets the nickname, time and avatar and wires an avatar tap that reports an
 * event and opens ForumInfoFragment for the author. It then sets the tips icon from the showTime
 * flag and the session's last read message id, which is stored in AppPreferences.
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
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.forum.ForumInfoFragment;
import com.evdavan.sdk.util.ViewInjector2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@Injectable
public class MessageOtherToMeLayout extends RelativeLayout implements MessageItemView {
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
    @InjectView(name = "tips_view", type = "id")
    protected ImageView tipsView;
    protected SimpleDateFormat dateFormat;
    protected Context context;
    /**
     * Set only by the two-argument constructor; when it is false, bindMessage always hides the
     * tips icon.
     */
    private boolean showTime;
    
    public MessageOtherToMeLayout(Context context) {
        super(context);
        this.showTime = false;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.context = context;
        this.initView();
    }

    public MessageOtherToMeLayout(Context context,boolean showTime) {
        // Chains to the one-argument constructor, so inflation and injection are done before
        // showTime is set; bindMessage reads the flag later.
        this(context);
        this.showTime = showTime;
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(ResourceHelper.getLayoutId(this.context, "lib_item_message_other_to_me"), this);
        ViewInjector2.injectLayout(this, contentView);
        // Leaves the content area with no click listener; unlike the me-to-other row, this row
        // registers no long-click or resend handlers.
        this.contentLayout.setOnClickListener((OnClickListener)null);
    }

    @Override
    public void bindMessage(Session session, final Message message, boolean loadImages, final BaseAdapter adapter) {
        // Rows are reused, so both branches reset the nickname; only session type 2 shows it.
        if(session != null && session.getSessionType() == 2) {
            this.nicknameView.setVisibility(VISIBLE);
            this.nicknameView.setText(message.getAuthorNickname());
        } else {
            this.nicknameView.setVisibility(GONE);
            this.nicknameView.setText("");
        }

        // getCreateTime is taken as epoch milliseconds and formatted as yyyy-MM-dd HH:mm.
        this.timeView.setText(this.dateFormat.format(new Date(message.getCreateTime())));
        // A new listener is made on each bind and captures this message, so a reused row opens the
        // right author.
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = ResourceHelper.currentUidMap(MessageOtherToMeLayout.this.context);
                map.put("loc", "MessageOtherToMeLayout");
                DfgaManager.getInstance().reportEvent(MessageOtherToMeLayout.this.context, "pressAvatar", map);
                Intent intent = ActivityContainer.createFragmentIntent(MessageOtherToMeLayout.this.context, ForumInfoFragment.class);
                intent.putExtra("friendSource",-1);
                intent.putExtra("uid", message.getAuthorId());
                MessageOtherToMeLayout.this.context.startActivity(intent);
            }
        });
        ImageLoader.getInstance(this.context).displayHeadWithOptions(this.avatarView, message.getAuthorHead(), loadImages);
        if(!showTime){
        	// INVISIBLE keeps the icon's space, so the row layout does not shift between states.
        	this.tipsView.setVisibility(View.INVISIBLE);	
        }else{
        	// A stored value of 0 is read as no read mark, which makes the tip visible.
        	long InfoTime = AppPreferences.getInstance().getLastReadMessageId(context,message.getSessionId());
        	
        	// The tip stays hidden for messages up to the last one already read
    		if(InfoTime != 0 && message.getMessageId() <= InfoTime){
    			this.tipsView.setVisibility(View.INVISIBLE);
    		}else{
    			this.tipsView.setVisibility(View.VISIBLE);
    		}
        }
    }
}
