/*
 * Single-method callback that DismissListener$1 fires from a view click.
 */
package com.evdavan.sdk.floatwindow;

public interface DismissListener {
	public void onDismiss();
}
