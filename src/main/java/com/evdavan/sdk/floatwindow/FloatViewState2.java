/*
 * Callbacks a float-view state receives for drag, initialisation and touch release.
 */
package com.evdavan.sdk.floatwindow;

interface FloatViewState2 {

	public abstract void onDrag();

    void onInit();

	void onUp(boolean isMove);

}
