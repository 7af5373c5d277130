/*
 * Click listener that forwards each click on its view to onReturnClicked on the fragment it was
 * built with.
 */
package com.evdavan.sdk.ui;

import android.view.View;

final class BackClickListener 
  implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        fragment.onReturnClicked();
    }
	final BaseAuthCodeFragment fragment;

	BackClickListener(BaseAuthCodeFragment paramBaseAuthCodeFragment) {
		this.fragment = paramBaseAuthCodeFragment;
	}
}
