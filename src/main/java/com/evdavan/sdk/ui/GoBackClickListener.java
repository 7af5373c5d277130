/*
 * Click listener that forwards each click to goBack2 on the fragment passed at construction.
 */
package com.evdavan.sdk.ui;

import android.view.View;

final class GoBackClickListener 
  implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        fragment.goBack2();
    }
	final BaseAuthCodeFragment fragment;

	GoBackClickListener(BaseAuthCodeFragment paramBaseAuthCodeFragment) {
		this.fragment = paramBaseAuthCodeFragment;
	}
}
