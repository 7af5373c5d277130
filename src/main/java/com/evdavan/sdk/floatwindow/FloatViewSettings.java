/*
 * Settings contract for a float view. It covers the docking edge and vertical position, the
 * horizontal menu layout, the adsorb-move toggle and whether the small view is used.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;

public interface FloatViewSettings {
	public void setDirection(AbstractFloatView.Direction direction);

	public void setDirectionY(float directionY);

	public void setFloatViewMenuHorizontal(Context context,boolean horizontal);
	
	public void setCanAdsorbMove(boolean canAdsorbMove);
	
	public void setUseSmallFloatView(boolean canUse);
	
	public boolean getCanAdsorbMove();
	
}
