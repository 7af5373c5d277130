/*
 * When the animation ends, this listener skins the view, moves the state object to its adsorb
 * state and shifts its stored Y. It decodes the normal logo drawable, crops it through the
 * supplied Cropper and sets the result as the background of the state's float view. It then
 * switches the state and adds the vertical offset to mCurrentY.
 */
package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import com.evdavan.sdk.c.ResourceHelper;

final class FloatViewSettings$1 implements Animation.AnimationListener {

	final FloatViewSettings floatView;
	final AdsorbState.Cropper cropper;
	final float offsetY;
	final float originY;

	FloatViewSettings$1(FloatViewSettings floatView, AdsorbState.Cropper cropper, float offsetY) {
		super();
		this.floatView = floatView;
		this.cropper = cropper;
		this.offsetY = offsetY;
		// originY is fixed at 0, so the shift applied at the end equals offsetY alone.
		this.originY = 0;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		Bitmap bitmap = BitmapFactory.decodeResource(floatView.context.getResources(),
				ResourceHelper.getDrawableId(floatView.context,"lib_floatview_logo_normal"));
		BitmapDrawable drawable = new BitmapDrawable(floatView.context.getResources(), cropper.crop(bitmap));
		// The decoded bitmap goes through cropper before it is wrapped, so the view shows the
		// cropped logo rather than the full resource.
		floatView.state.getFloatView().setBackgroundDrawable(drawable);
		// 更新状态
		
		floatView.state.setState((FloatState) floatView.state.getAdsorbState());
		// Worked example: with offsetY 40 and mCurrentY 300, the stored Y becomes 340 after the
		// animation ends.
		floatView.state.mCurrentY += offsetY - originY;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
}
