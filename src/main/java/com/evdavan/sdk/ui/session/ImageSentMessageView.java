/*
 * Renders an image message sent by the current user, with an upload percentage. initView inflates
 * the layout into this view and fills the annotated fields. bindMessage runs the parent binding
 * and wires click and long click on the image area to the adapter. It then loads the picture, sets
 * the percentage text and hides the parent's refresh view.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.util.ViewInjector2;

final public class ImageSentMessageView extends MessageMeToOtherLayout {

    @InjectView(name = "lib_image_message_me_to_other", type = "id")
    protected ImageView imageView;

    @InjectView(name = "lib_upload_image_message_percent_text_view", type = "id")
    protected TextView percentText;

    @InjectView(name = "image_layout", type = "id")
    private View imageLayout;

    public ImageSentMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "lib_item_message_image_me_to_other"), this);
        ViewInjector2.injectView(this, v);
    }

    @Override
    public void bindMessage(Session session, Message message, boolean autoRefresh, BaseAdapter adapter) {
        super.bindMessage(session, message, autoRefresh, adapter);

        // Listeners are replaced on every bind, so a reused view never reports the message it
        // showed before.
        imageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageListAdapter) adapter).onMessageClick(message);
            }
        });

        imageLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MessageListAdapter) adapter).onMessageLongClick(message);
                // Returning true consumes the long press, so the view does not also report a
                // click on release.
                return true;
            }
        });
        ImageLoader.getInstance(context).displayImageWithOptions(imageView, message, autoRefresh, false);
        // Any send state other than 0 or 1 shows the extra value as a percentage and marks the
        // text selected; for example, an extra of 42 becomes "42 %". States 0 and 1 clear the
        // text, which keeps a recycled view from showing an earlier message's percentage.
        if (message.getSendState() != 0 && message.getSendState() != 1) {
            percentText.setSelected(true);
            percentText.setText(message.getExtra() + " %");
        } else {
            percentText.setSelected(false);
            percentText.setText("");
        }
        // refreshView belongs to the parent layout and is hidden on every bind of a sent image.
        this.refreshView.setVisibility(View.GONE);
    }
}
