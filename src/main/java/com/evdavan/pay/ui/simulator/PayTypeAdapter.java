/*
 * Feeds the list of pay options shown as selectable items, with one highlighted at a time.
 * setPayTypes sorts the options by sequence and selects the first, and selectPayType moves the
 * highlight and reports the choice to analytics. getView draws each row with the selected or
 * normal background and an icon for its pay type.
 */
package com.evdavan.pay.ui.simulator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evdavan.pay.bean.PayOption;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<PayOption> payTypes;
    /**
     * Index of the highlighted item, which getView compares against each position.
     */
    private int selectedIndex = 0;

    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    public void setPayTypes(List<PayOption> payTypes) {
        // Sorts the caller's list in place by ascending seq and keeps that same list, so options
        // with seq 3, 1, 2 end up in order 1, 2, 3.
        Collections.sort(payTypes, new Comparator<PayOption>() {
            @Override
            public int compare(PayOption lhs, PayOption rhs) {
                return lhs.getSeq() - rhs.getSeq();
            }
        });
        this.payTypes = payTypes;
        // An empty list selects nothing, and selectedIndex keeps its old value.
        if (getCount() > 0) {
            selectPayType(0);
        }
    }

    /**
     * The index must point into the list, since the option there is read for the analytics event.
     */
    public void selectPayType(int index) {
        this.selectedIndex = index;
        // notifyDataSetChanged redraws the rows so the highlight moves to the new index.
        notifyDataSetChanged();

        PayOption option = (PayOption) getItem(index);
        HashMap<String, String> params = CommonParams.createBaseParams(context);
        params.put("type", CommonParams.getPayTypeName(option.getOptionPayType()));
        DfgaManager.getInstance().reportEvent(context, "clickTermOfPCPaymentButton", params);
    }

    @Override
    public int getCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        if (getCount() > 0) {
            return payTypes.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused: a new row is inflated once and its views cached in a ViewHolder tag,
        // and a recycled row takes its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context, "pay_item_pay_type"), parent, false);
            holder = new ViewHolder();
            holder.layout = (FrameLayout) convertView.findViewById(ResourceUtil.getIdId(context,
                    "pay_type_layout"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getIdId(context,
                    "pay_type_icon"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置选中效果
        if (selectedIndex == position) {
            holder.layout.setBackgroundResource(ResourceUtil.getDrawableId(context,
                    "pay_bg_item_pay_type_selected"));
        } else {
            holder.layout.setBackgroundResource(ResourceUtil.getDrawableId(context,
                    "pay_bg_item_pay_type_selector"));
        }

        PayOption option = payTypes.get(position);
        holder.icon.setImageResource(getOrderIconRes(option.getOptionPayType()));
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private int getOrderIconRes(int payType) {
        int resource = -1;

        // Pay types 6 and 1022 share one icon, and a type outside these cases returns the initial
        // -1.
        switch (payType) {
            case 1:
                resource = ResourceUtil.getDrawableId(context, "pay_order_evdavan_coins");
                break;
            case 6:
            case 1022:
                resource = ResourceUtil.getDrawableId(context, "pay_order_alipay");
                break;
            case 9:
                resource = ResourceUtil.getDrawableId(context, "pay_order_wechat");
                break;
            case 8:
                resource = ResourceUtil.getDrawableId(context, "pay_order_iap");
                break;
        }

        return resource;
    }
    private static class ViewHolder {
        FrameLayout layout;
        ImageView icon;
    }
}
