/*
 * Web chrome client bound to a SetPasswordFragment; it stores that fragment and adds no behaviour
 * beyond its parent client.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.ui.BaseWebViewCertainFragment;

final class SetPasswordFragment$1 extends BaseWebViewCertainFragment.MyBaseWebChromeClient {

    final SetPasswordFragment fragment;

    SetPasswordFragment$1(SetPasswordFragment setpasswordfragment) {
        ((BaseWebViewCertainFragment) (Object) setpasswordfragment).super();
        fragment = setpasswordfragment;
    }
}
