/*
 * List adapter that shows each CountryCode as its country name next to its code with a plus sign
 * in front. It holds the list by reference, and setCountries swaps in a new list and notifies the
 * attached view so visible rows rebind. getView inflates the lib_item_country_code row only when
 * there is no recycled view, caching its subviews in a ViewHolder stored as the row's tag.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.ArrayList;

public class CountryCodeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CountryCode> countries;

    /**
     * The list is stored by reference, not copied, so changes made elsewhere show on the next
     * rebind, and a null list makes getCount throw.
     */
    public CountryCodeListAdapter(Context context, ArrayList<CountryCode> countries) {
        this.context = context;
        this.countries = countries;
        inflater = LayoutInflater.from(context);
    }

    public void setCountries(ArrayList<CountryCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can refer to a different country after
        // setCountries.
        return position;
    }

    static class ViewHolder {
        RelativeLayout countryCodeItem;
        TextView countryText;
        TextView countryCodeText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when nothing is recycled, and its ViewHolder tag lets later
        // calls skip the findViewById lookups.
        if (convertView == null) {
            // Inflated with a null parent, so the row is attached later by the list itself.
            convertView =
                    inflater.inflate(
                            ResourceUtil.getLayoutId(context, "lib_item_country_code"),
                            null);
            viewHolder = new ViewHolder();

            viewHolder.countryCodeItem =
                    (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(context,
                            "lib_country_code_item"));

            viewHolder.countryText =
                    (TextView) convertView.findViewById(ResourceUtil.getViewId(context,
                            "lib_country"));

            viewHolder.countryCodeText =
                    (TextView) convertView.findViewById(ResourceUtil.getViewId(context,
                            "lib_country_code"));
            convertView.setTag(viewHolder);
        }
        else {
            // A recycled row is assumed to carry the ViewHolder set when it was created.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String country = countries.get(position).getCountry();
        String countryCode = countries.get(position).getCode();
        viewHolder.countryText.setText(country);
        // The code gets a leading plus sign, for example code 44 is shown as +44.
        viewHolder.countryCodeText.setText("+" + countryCode);

        return convertView;
    }
}
