/*
 * Backs a list of payment options with one row each, showing an icon, a name and a check mark for
 * the single selected row. setItems sorts the options by seq and selects the first, selectItem
 * moves the selection by pay type, and each selection change calls notifyDataSetChanged so getView
 * redraws the check marks.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.bean.PayOption;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 支付渠道选择的Adapter
 *
 */


public class PayTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<PayOption> items;
    /**
     * A position in items, not a pay type; getView checks only the row at this position.
     */
    private int selectedIndex = 0;

    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PayOption> payOptions) {
        // Sorts the caller's list in place, ascending by seq: seqs 3, 1, 2 become 1, 2, 3, and the
        // option with seq 1 is selected.
        Collections.sort(payOptions, new Comparator<PayOption>() {
            @Override
            public int compare(PayOption lhs, PayOption rhs) {
                // sort item by seq
                return lhs.getSeq() - rhs.getSeq();
            }
        });
        this.items = payOptions;
        // With an empty list the previous selectedIndex is kept.
        if (getCount() > 0) {
            setSelectedIndex(0);
        }
    }

    public void selectItem(int paytype) {
        // The first option with a matching pay type wins; with no match the selection is
        // unchanged.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getOptionPayType() == paytype) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Description: 设置选择索引
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; a position outside a non-empty list still throws.
        if (getCount() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder caches the three child views on first inflation so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context, "pay_item_order_pay_type"),
                    parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getIdId(
                    context, "ivIcon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getIdId(
                    context, "tvName"));
            holder.check = (ImageView) convertView.findViewById(ResourceUtil.getIdId(
                    context, "ivCheck"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selected state drives the check image, so exactly one row shows as checked while
        // selectedIndex is in range.
        holder.check.setSelected(selectedIndex == position);

        PayOption option = items.get(position);

        holder.icon.setImageDrawable(DrawableLoader.getSkinDrawableById(context, getPayTypeIcon(option.getOptionPayType())));
        holder.name.setText(option.getOptionName());

        return convertView;
    }

    public int getSelectedIndex () {
        return selectedIndex;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView check;
    }

    /**
     * Maps pay-type codes to icon drawables by name; codes 6 and 1022 share one icon, and any
     * other code yields -1.
     */
    private int getPayTypeIcon(int payType) {
        switch (payType) {
            case 1:
                return ResourceUtil.getDrawableId(context, "evdavan_ic_order_evdavan_currency");
            case 9:
                return ResourceUtil.getDrawableId(context, "evdavan_ic_order_wechat");
            case 6:
            case 1022:
                return ResourceUtil.getDrawableId(context, "evdavan_ic_order_alipay");
            case 1023:
                return ResourceUtil.getDrawableId(context, "evdavan_ic_order_huabei");
            default:
                return -1;
        }
    }
}
