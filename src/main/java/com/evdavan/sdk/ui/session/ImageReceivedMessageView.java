/*
 * Renders an image message from another user. The showAvatar flag goes unchanged to the parent
 * layout. initView inflates the image layout into this view and fills the two annotated fields.
 * bindMessage runs the parent's binding, sends taps on the image area to the adapter, and loads
 * the picture.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.util.ViewInjector2;

final public class ImageReceivedMessageView extends MessageOtherToMeLayout {

    @InjectView(name = "image_layout", type = "id")
    private View imageLayout;

    @InjectView(name = "lib_image_message_other_to_me", type = "id")
    private ImageView imageView;

    public ImageReceivedMessageView(Context context, boolean showAvatar) {
        super(context, showAvatar);
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "lib_item_message_image_other_to_me"), this);
        ViewInjector2.injectView(this, v);
    }

    @Override
    public void bindMessage(Session session, Message message, boolean autoRefresh, BaseAdapter adapter) {
        super.bindMessage(session, message, autoRefresh, adapter);

        // A new listener is set on each bind, so a recycled view always reports the message it
        // shows now. The cast requires the adapter passed in to be a MessageListAdapter.
        imageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageListAdapter) adapter).onMessageClick(message);
            }
        });

        // autoRefresh comes from the list's scroll state. The last argument is true here and false
        // in the sent-image view.
        ImageLoader.getInstance(context).displayImageWithOptions(imageView, message, autoRefresh, true);
    }
}
