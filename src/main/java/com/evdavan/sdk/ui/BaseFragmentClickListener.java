/*
 * Dismisses the fragment's dialog, which must be non-null, then finishes the host activity if the
 * fragment is still attached.
 */
package com.evdavan.sdk.ui;

import android.view.View;

final class BaseFragmentClickListener implements View.OnClickListener {
   final BaseFragment fragment;

   BaseFragmentClickListener(BaseFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View v) {
      this.fragment.dialog.dismiss();
      this.fragment.finishActivity2();
   }
}
