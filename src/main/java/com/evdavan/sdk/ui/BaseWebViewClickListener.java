/*
 * Dismisses the fragment's dialog, which must be non-null, then calls onProgressShow, which does
 * nothing unless a subclass overrides it.
 */
package com.evdavan.sdk.ui;

import android.view.View;

final class BaseWebViewClickListener implements View.OnClickListener {
   final BaseWebViewCertainFragment2 fragment;

   BaseWebViewClickListener(BaseWebViewCertainFragment2 fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View v) {
      this.fragment.dialog.dismiss();
      this.fragment.onProgressShow();
   }
}
