/*
 * Click listener that holds a WeiboShareFragment and passes it to the static
 * WeiboShareFragment.handleClick on each click.
 */
package com.evdavan.sdk.ui.share;

import android.view.View;

class WeiboShareFragment$1
  implements View.OnClickListener
{
  final WeiboShareFragment fragment;

  WeiboShareFragment$1(WeiboShareFragment paramWeiboShareFragment)
  {
    fragment = paramWeiboShareFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    WeiboShareFragment.handleClick(fragment);
  }
}
