/*
 * Click listener that ignores the clicked view and passes its single CountryCodePickerAdapter to
 * the static CountryCodePickerAdapter.onFirstPickerClick on each click.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

final class PickerFirstClickListener implements View.OnClickListener {

    private final CountryCodePickerAdapter adapter;

    PickerFirstClickListener(CountryCodePickerAdapter theAdapter) {
        adapter = theAdapter;
    }

    @Override
    public final void onClick(View v) {

        CountryCodePickerAdapter.onFirstPickerClick(adapter);

    }

}
