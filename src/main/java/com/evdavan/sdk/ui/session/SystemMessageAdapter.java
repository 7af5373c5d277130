/*
 * Lists system messages with a title, content, creation time and unread marker, and turns link
 * taps in the content into screens. A view holder is injected once per inflated row and kept in
 * the row's tag. Link taps are debounced through one click time shared by all rows. openLink then
 * either opens a forum theme by its numeric tid or loads the URL in a web view screen.
 */
package com.evdavan.sdk.ui.session;

import android.os.Bundle;
import com.evdavan.sdk.ui.forum.ThemeDetailFragment;
import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiUrls;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.util.LinkUtils;
import com.evdavan.sdk.util.ViewInjector2;

import java.text.SimpleDateFormat;
import java.util.List;

final public class SystemMessageAdapter extends BaseAdapter {

    /**
     * The pattern gives year-month-day with 24-hour time to the second. One instance serves every
     * row.
     */
    private SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<SystemMessage> messages;
    private Context context;

    /**
     * Shared by every row, so a tap on one message's link also suppresses a quick tap on another
     * message's link.
     */
    private long lastClickTime;
    private final int clickIntervalMs = 500; //点击超链的时间间隔

    public SystemMessageAdapter(Context context, List<SystemMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public final int getCount() {
        return this.messages != null ? messages.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.messages != null ? messages.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * A forum URL with a tid parameter opens the theme detail screen, with a Theme that carries
     * only that id and an empty title. Every other URL, including forum URLs without tid, goes to
     * the web view screen with its refresh and next/previous buttons enabled.
     */
    public final void openLink(String url) {
        if (url.startsWith(ApiUrls.forumUrl)) {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
            if (sanitizer.hasParameter("tid")) {
                String tidStr = sanitizer.getValue("tid");
                try {
                    Theme theme = new Theme();
                    theme.setId(Integer.parseInt(tidStr));
                    theme.setTitle("");
                    Intent intent = ActivityContainer.createFragmentIntent(context, ThemeDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("theme", theme);
                    intent.putExtra("KEY_BUNDLE", bundle);
                    // This flag lets startActivity run from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "链接格式错误~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        Intent intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", true);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        context.startActivity(intent);
    }

    private final class SystemMessageViewHolder {

        @InjectView(name="lib_system_message_title", type="id")
        private TextView titleView;

        @InjectView(name="lib_system_message_content", type="id")
        private TextView contentView;

        @InjectView(name="lib_system_message_time", type="id")
        private TextView timeView;

        @InjectView(name="tips_view", type="id")
        private ImageView tipsView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated without a parent. The holder is injected once and found again later
        // through the tag.
        SystemMessageViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_system_message"), null);
            viewHolder = new SystemMessageViewHolder();
            ViewInjector2.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemMessageViewHolder) convertView.getTag();
        }
        SystemMessage message = (SystemMessage) getItem(position);
        if (message != null) {
            viewHolder.titleView.setText(message.getTitle());
            viewHolder.contentView.setText(message.getContent());
            // The listener is replaced on each bind, so a recycled row opens the links of its
            // current message.
            LinkUtils.setOnLinkClickListener(viewHolder.contentView, new LinkUtils.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    long currentTime = System.currentTimeMillis();
                    // Each gap is measured from the previous tap, not the last accepted one,
                    // because the time is stored even for ignored taps. After a long pause, taps
                    // at 0, 300 and 700 ms open only the first, since the gaps of 300 and 400
                    // never exceed 500.
                    if (currentTime - lastClickTime > clickIntervalMs) {
                        openLink(url);
                    }
                    lastClickTime = currentTime;
                }
            });

            viewHolder.timeView.setText(dateFormat.format(message.getCreateTime()));
            // Unread messages show the tips marker. The explicit GONE clears it when a row is
            // reused for a read message.
            if (!message.isRead()) {
                viewHolder.tipsView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tipsView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
