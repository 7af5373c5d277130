/*
 * Shows one alert row in the message list. The constructor inflates the alert layout into this
 * view and fills the annotated text field, and each bind puts the message's plain text into it.
 * The session, refresh flag and adapter are not used.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector2;

public final class AlertMessageView extends RelativeLayout implements MessageItemView {

    private Context context;

    @InjectView(name = "lib_message_alert_info", type = "id")
    private TextView alertInfoView;

    public AlertMessageView(Context context) {
        super(context);
        this.context = context;

        // Inflating with this view as the root attaches the layout to it, so the injector can then
        // find the text view inside it.
        View v = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "lib_item_message_alert"), this);
        ViewInjector2.inject(this, v);
    }

    @Override
    public void bindMessage(Session session, Message message, boolean autoRefresh, BaseAdapter adapter) {
        this.alertInfoView.setText(message.getPlainText());
    }
}
