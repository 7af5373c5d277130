/*
 * Text watcher that, after each edit, shows in the fragment's exceedCountText how far the text
 * runs past 140 characters.
 */
package com.evdavan.sdk.ui.share;

import android.text.Editable;
import android.text.TextWatcher;

class WeiboShareFragment$2
  implements TextWatcher
{
  final WeiboShareFragment fragment;

  WeiboShareFragment$2(WeiboShareFragment paramWeiboShareFragment)
  {
    fragment = paramWeiboShareFragment;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // Example: 150 characters shows -10. At 140 or fewer, the counter is cleared and set to
    // INVISIBLE (4), which keeps its layout space, while 0 is VISIBLE.
    if (paramEditable.length() > 140)
    {
      fragment.exceedCountText.setVisibility(0);
      fragment.exceedCountText.setText("-" + (paramEditable.length() - 140));
    }
    else
    {
      fragment.exceedCountText.setVisibility(4);
      fragment.exceedCountText.setText("");
    }
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
