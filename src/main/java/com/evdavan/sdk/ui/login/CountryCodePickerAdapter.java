/*
 * Adapter for a country picker that shows only each CountryCode's country name in the
 * lib_item_country_code row. Resource ids are looked up by name and type through
 * CommonUtils.getResourceId. The list is held by reference and replaced through setCountries,
 * which notifies the view, and rows are recycled with a ViewHolder stored as each row's tag.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CommonUtils;

import java.util.ArrayList;

public class CountryCodePickerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CountryCode> countries;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * The list is stored by reference without a copy, and a null list makes getCount throw.
     */
    public CountryCodePickerAdapter(Context context, ArrayList<CountryCode> countries) {
        this.context = context;
        this.countries = countries;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replacing the list and then calling notifyDataSetChanged makes the attached view query the
     * new list.
     */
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
        // Ids equal positions and carry no identity of the country itself.
        return position;
    }

    static class ViewHolder {
        RelativeLayout countryCodeItem;
        TextView countryText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and the id lookups run only for a new row; recycled rows reuse the ViewHolder
        // from their tag.
        if (convertView == null) {
            convertView =
                    inflater.inflate(
                            CommonUtils.getResourceId(context,
                                    "lib_item_country_code",
                                    "layout"), null);
            viewHolder = new ViewHolder();

            viewHolder.countryCodeItem =
                    (RelativeLayout) convertView.findViewById(CommonUtils.getResourceId(context,
                            "lib_country_code_item", "id"));

            viewHolder.countryText =
                    (TextView) convertView.findViewById(CommonUtils.getResourceId(context,
                            "lib_country", "id"));

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the country name is written into the row, unlike CountryCodeListAdapter, which also
        // shows the code.
        String country = countries.get(position).getCountry();
        countries.get(position).getCode();
        viewHolder.countryText.setText(country);

        return convertView;
    }
}
