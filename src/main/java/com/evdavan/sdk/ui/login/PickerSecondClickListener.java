/*
 * Click listener that ignores the clicked view and passes its single CountryCodePickerAdapter to
 * the static CountryCodePickerAdapter.onSecondPickerClick on each click.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

final class PickerSecondClickListener implements View.OnClickListener {

    private final CountryCodePickerAdapter adapter;

    PickerSecondClickListener(CountryCodePickerAdapter theAdapter) {
        adapter = theAdapter;
    }

    @Override
    public final void onClick(View v) {
        CountryCodePickerAdapter.onSecondPickerClick(adapter);

    }

}
