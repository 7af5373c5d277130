/*
 * Applies a country chosen in BindPhoneFragment2's picker popup to the fragment's fields, then
 * closes the popup.
 */
package com.evdavan.sdk.ui.account2;

import android.view.View;
import android.widget.AdapterView;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {
	final BindPhoneFragment2 fragment;

	CountryItemClickListener(BindPhoneFragment2 fragment) {
        this.fragment = fragment;
	}

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (fragment.countryList != null) {
            // Picking a different country changes the code and id and clears the typed number.
            // Picking the same country keeps the input. Either way, the label is refreshed and the
            // popup hidden.
            if (!fragment.countryList.get(position).getCountryId().equals(fragment.countryId2)) {
                fragment.countryCode = fragment.countryList.get(position).getCode();
                fragment.countryId2 = fragment.countryList.get(position).getCountryId();
                fragment.phoneInput.setText("");
            }
            fragment.selectDefaultCountry();
            fragment.phoneHidePopUp.hidePopupWindow();
        }
	}

}
