/*
 * Opens BindPhoneFragment2's country popup at the anchor view after hiding the keyboard, as wide
 * as the country row.
 */
package com.evdavan.sdk.ui.account2;

import android.view.View;

import com.evdavan.sdk.util.DensityUtil;

final class SelectCountryClickListener implements View.OnClickListener {
	final BindPhoneFragment2 fragment;
	SelectCountryClickListener(BindPhoneFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		fragment.hideKeyboard();
		if (fragment.countryList != null && fragment.countryList.size() > 0) {
			fragment.phoneHidePopUp.setPopupWindowWidth(fragment.countryLayout
					.getWidth() + DensityUtil.dp2px(fragment.context, 0));
			// From four countries on, the list is capped at four rows of 50 dp, which is 200 dp.
			// Shorter lists keep whatever height the popup already has.
			if (fragment.countryList != null && fragment.countryList.size() >= 4) {
				fragment.phoneHidePopUp.setPopupWindowHeight(DensityUtil.dp2px(fragment.context, 50) * 4);
			}
			fragment.phoneHidePopUp.showAndHideInMiddle(fragment.popupAnchor, -1);
		}
	}
}
