/*
 * Chrome client bound to a GameSupportWebFragment as its enclosing instance; it adds no behaviour
 * beyond the base client.
 */
package com.evdavan.sdk.ui.game;

import com.evdavan.sdk.ui.BaseWebViewCertainFragment;

final class GameSupportWebChromeClient extends BaseWebViewCertainFragment.MyBaseWebChromeClient
{
  final GameSupportWebFragment fragment;

  GameSupportWebChromeClient(GameSupportWebFragment paramWebViewFragment)
  {
    ((BaseWebViewCertainFragment) (Object) paramWebViewFragment).super();
    fragment = paramWebViewFragment;
  }
}
