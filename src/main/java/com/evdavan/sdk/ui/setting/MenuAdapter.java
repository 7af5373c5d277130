/*
 * Shows menu entries as rows with an icon, a title and a red badge dot that is visible only when
 * the item's showBadge is set. Each row's views are looked up by resource id once and kept in a
 * tag holder for reuse. setItems only swaps the list, so the caller must notify the adapter for
 * visible rows to change.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this does not guard against a null list.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MenuViewHolder menuViewHolder;
        // findViewById runs only on a freshly inflated row; recycled rows reuse the stored holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"evdavan_view_person_home_menu"), viewGroup, false);
            menuViewHolder = new MenuViewHolder();
            menuViewHolder.icon = (ImageView)view.findViewById(ResourceUtil.getIdId(context,"evdavan_home_menu_icon"));
            menuViewHolder.nameText = (TextView)view.findViewById(ResourceUtil.getIdId(context,"evdavan_home_menu_name"));
            menuViewHolder.redPoint = (ImageView)view.findViewById(ResourceUtil.getIdId(context,"evdavan_red_point"));
            view.setTag(menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder)view.getTag();
        }
        Drawable drawable = DrawableLoader.getSkinDrawableById(context, items.get(position).iconId);
        menuViewHolder.icon.setImageDrawable(drawable);
        menuViewHolder.nameText.setText((items.get(position)).title);
        // Visibility is set in both cases so a recycled row does not keep the previous item's
        // badge.
        menuViewHolder.redPoint.setVisibility(items.get(position).showBadge ? View.VISIBLE : View.GONE);
        return view;
    }

    public List<MenuItem> getItems() {
        return items;
    }


    static class MenuViewHolder {
        ImageView icon;
        TextView nameText;
        ImageView redPoint;
    }
}
