/*
 * Runnable that, when run, smoothly scrolls the given ScrollView back to its top-left position (0,
 * 0); it also holds the fragment passed in.
 */
package com.evdavan.sdk.ui;

import android.widget.ScrollView;

final class ScrollToTopRunnable
  implements Runnable
{

    public void run()
    {
        scrollView.smoothScrollTo(0, 0);
    }
	final ScrollView scrollView;
	final BaseAuthCodeFragment fragment;

	ScrollToTopRunnable(BaseAuthCodeFragment paramBaseAuthCodeFragment, ScrollView paramScrollView) {
		this.fragment = paramBaseAuthCodeFragment;
		this.scrollView = paramScrollView;
	}
}
