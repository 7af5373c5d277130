/*
 * Feeds Theme rows to a ListView, optionally showing a separate pinned list before the regular
 * items. Positions map to data through getItemAt. With pinning on and a pinned list present, the
 * first pinnedItems.size() positions come from that list and the rest from items. getView reuses
 * rows through a ViewHolder and finds every layout, view and color by resource name at runtime. It
 * fills in the icons, counts, avatar, author, a relative publish time and the title color.
 */
package com.evdavan.sdk.ui.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter:作为连接<code>listview</code>与数据的纽带;
 */
public final class ThemeListAdapter<T extends Theme> extends BaseAdapter {

    private Context context;

    /**
     * Holds its own list of the element references, so later changes to the caller's list show
     * only after setItems is called.
     */
    private List<T> items = new ArrayList<>();

    /**
     * Only the three-argument constructor turns this on. With the first constructor pinnedItems
     * stays null, so enabling pinning later changes nothing.
     */
    private boolean pinnedEnabled = false;

    public ThemeListAdapter(Context context, List<T> forumThemeList) {
        this.context = context;
        items.addAll(forumThemeList);
    }

    /**
     * Kept by reference rather than added into a new list, so outside changes to it show on the
     * next refresh.
     */
    private List<T> pinnedItems;

    public ThemeListAdapter(Context context, List<T> forumThemeList, List<T> topFourTheme) {
        this.context = context;
        pinnedEnabled = true;
        pinnedItems = topFourTheme;
        items.addAll(forumThemeList);
    }

    /**
     * Replaces only the regular items, leaving the pinned list as it is, and tells the view to
     * redraw.
     */
    public void setItems(List<T> forumThemeList) {
        items.clear();
        items.addAll(forumThemeList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 pinned and 10 regular items give 13 rows when pinning is on, and 10 when it
        // is off.
        if (pinnedItems != null && pinnedEnabled) {
            return items.size() + pinnedItems.size();
        } else {
            return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up by name only when a new row is inflated; recycled rows reuse the
        // holder cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(findResId("lib_theme_list_item", "layout"), null);
            holder = new ViewHolder();
            holder.topIcon = (ImageView) convertView.findViewById(findResId("topedIcon", "id"));
            holder.essenceIcon = (ImageView) convertView.findViewById(findResId("essenceIcon", "id"));
            holder.hotIcon = (ImageView) convertView.findViewById(findResId("hotedIcon", "id"));
            holder.closedIcon = (ImageView) convertView.findViewById(findResId("closedIcon", "id"));
            holder.titleText = (TextView) convertView.findViewById(findResId("lib_theme_title", "id"));
            holder.avatarView = (ImageView) convertView.findViewById(findResId("lib_avatarImageView", "id"));
            holder.publisherText = (TextView) convertView.findViewById(findResId("lib_publishname", "id"));
            holder.publishTimeText = (TextView) convertView.findViewById(findResId("lib_publish_time", "id"));
            holder.viewCountText = (TextView) convertView.findViewById(findResId("lib_saw_num", "id"));
            holder.commentCountText = (TextView) convertView.findViewById(findResId("lib_comment_num", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Theme itemData = getItemAt(position);
        if (itemData.isSticky()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }
        if (itemData.isHot()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }
        if (itemData.isDigest()) {
            holder.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.essenceIcon.setVisibility(View.GONE);
        }
        if (itemData.isClosed()) {
            holder.closedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.closedIcon.setVisibility(View.GONE);
        }
        // Stores the bound item under the lib_tag_key id, alongside the holder kept in the plain
        // tag.
        convertView.setTag(ResourceHelper.getResourceId(context, "lib_tag_key", "id"), itemData);
        holder.viewCountText.setText(itemData.getViews() + "");
        holder.commentCountText.setText(itemData.getCommentNum() + "");
        // The avatar view is hidden when DisplayUtil reports the URL empty; otherwise ImageLoader
        // fills it.
        if (!DisplayUtil.isEmptyUrl(itemData.getAvatar())) {
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayHead(holder.avatarView,
                    itemData.getAvatar());
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        holder.publisherText.setText(itemData.getAuthor());
        holder.publishTimeText.setText(getPublishTimeStr(itemData.getPublishTime()));
        holder.titleText.setText(itemData.getTitle());
        int higlightFlag = itemData.getHighlight();
        // Only the value 1 selects the highlight color; any other value uses the normal color.
        if (higlightFlag == 1) {
            holder.titleText.setTextColor(getResColor("lib_title_highlight", "color"));
        } else {
            holder.titleText.setTextColor(getResColor("lib_title_not_highlight", "color"));
        }
        return convertView;
    }

    /**
     * Picks the label by the post's age: under a minute, then whole minutes under an hour, whole
     * hours under a day, and whole days under 30 days. Beyond that it shows a yyyy-MM-dd date.
     * Units are truncated, so 90 minutes gives 1 hour. A future time gives a negative age and so
     * the under-a-minute label.
     */
    private String getPublishTimeStr(long publishTime) {
        String publishTimeStr;
        long deltaT = System.currentTimeMillis() - publishTime;
        if (deltaT < TimeUnit.MINUTES.toMillis(1)) {
            publishTimeStr = "刚刚";
        } else if (deltaT < TimeUnit.HOURS.toMillis(1)) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(deltaT);
            publishTimeStr = minutes + "分钟前";
        } else if (deltaT < TimeUnit.DAYS.toMillis(1)) {
            long hours = TimeUnit.MILLISECONDS.toHours(deltaT);
            publishTimeStr = hours + "小时前";
        } else if (deltaT < TimeUnit.DAYS.toMillis(30)) {
            long days = TimeUnit.MILLISECONDS.toDays(deltaT);
            publishTimeStr = days + "天前";
        } else {
            // The date is formatted in the device's default time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(publishTime);
            publishTimeStr = formatter.format(date);
        }
        return publishTimeStr;
    }

    private int findResId(String name, String type) {
        // getIdentifier returns 0 when no resource has that name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Example with 3 pinned items: position 1 gives pinnedItems[1], and position 4 gives items[1].
     */
    private Theme getItemAt(int position) {
        if (pinnedItems != null && pinnedEnabled) {
            final int num = pinnedItems.size();
            if (position < num) {
                return pinnedItems.get(position);
            } else {
                return items.get(position - num);
            }
        } else {
            return items.get(position);
        }
    }

    private int getResColor(String name, String type) {
        return context.getResources().getColor(
                context.getResources().getIdentifier(name, type, context.getPackageName()));
    }

    /**
     * Cached child views of one row, stored as that row's plain tag.
     */
    static final class ViewHolder {
        private ImageView topIcon;
        private ImageView essenceIcon;
        private ImageView hotIcon;
        private ImageView closedIcon;
        private TextView titleText;
        private ImageView avatarView;
        private TextView publisherText;
        private TextView publishTimeText;
        private TextView viewCountText;
        private TextView commentCountText;
    }

    /**
     * No change notification is sent here, so the list shows the new setting only after its next
     * refresh, such as one triggered by setItems.
     */
    public void setPinnedEnabled(boolean pinnedEnabled) {
        this.pinnedEnabled = pinnedEnabled;
    }

    public boolean isPinnedEnabled() {
        return this.pinnedEnabled;
    }
}
