/*
 * Web chrome client created as an inner instance of BaseWebViewCertainFragment, bound to the given
 * fragment, which it also keeps.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.ui.BaseWebViewCertainFragment;

final class TermsWebChromeClient extends BaseWebViewCertainFragment.MyBaseWebChromeClient {
	final KindTipsFragment fragment;

	TermsWebChromeClient(KindTipsFragment fragment) {
		((BaseWebViewCertainFragment) (Object) fragment).super();
		this.fragment = fragment;
	}
}
