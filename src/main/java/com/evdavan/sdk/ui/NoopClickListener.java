/*
 * Click listener that consumes clicks without acting; it only keeps the fragment reference it was
 * given.
 */
package com.evdavan.sdk.ui;

import android.view.View;

final class NoopClickListener 
  implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
    }
	final BaseAuthCodeFragment fragment;

	NoopClickListener(BaseAuthCodeFragment paramBaseAuthCodeFragment) {
		this.fragment = paramBaseAuthCodeFragment;
	}
}
