/*
 * Touch listener that consumes every touch event by returning true, keeping the view's own touch
 * handling from running; it holds its fragment.
 */
package com.evdavan.sdk.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker2 
  implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
	final BaseAuthCodeFragment fragment;

	TouchBlocker2(BaseAuthCodeFragment paramBaseAuthCodeFragment) {
		this.fragment = paramBaseAuthCodeFragment;
		
	}
}
