/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and its own touch handling is skipped.
 */
package com.evdavan.sdk.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker 
  implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
	final BaseAuthCodeFragment fragment;

	TouchBlocker(BaseAuthCodeFragment paramBaseAuthCodeFragment) {
		this.fragment = paramBaseAuthCodeFragment;
		
	}
}
