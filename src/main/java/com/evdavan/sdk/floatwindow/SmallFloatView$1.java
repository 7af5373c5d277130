/*
 * The background is the normal logo resource, decoded and cut by the supplied Cropper; it is set
 * before the state switch and the Y shift.
 */
package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import com.evdavan.sdk.c.ResourceHelper;

/**
 * 在动画结束后
 * 1) 把展开的悬浮窗内容view设置背景
 * 2) 更新浮标到状态 adsorbstate
 * 3) 更新浮标的y坐标
 **/
final class SmallFloatView$1 implements Animation.AnimationListener {

	final SmallFloatView floatView;
	final AdsorbState.Cropper cropper;
	final float offsetY;
	final float originY;

	SmallFloatView$1(SmallFloatView floatView, AdsorbState.Cropper cropper, float offsetY) {
		super();
		this.floatView = floatView;
		this.cropper = cropper;
		this.offsetY = offsetY;
		// With originY fixed at 0, the end shift is just offsetY.
		this.originY = 0;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		Bitmap bitmap = BitmapFactory.decodeResource(floatView.context.getResources(),
				ResourceHelper.getDrawableId(floatView.context,"lib_floatview_logo_normal"));
		// The cropper decides which part of the decoded logo ends up as the background.
		BitmapDrawable drawable = new BitmapDrawable(floatView.context.getResources(), cropper.crop(bitmap));
		floatView.state.getFloatView().setBackgroundDrawable(drawable);
		// 更新状态
		
		floatView.state.setState((FloatState) floatView.state.getAdsorbState());
		// Worked example: with offsetY -25 and mCurrentY 600, mCurrentY becomes 575.
		floatView.state.mCurrentY += offsetY - originY;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
}
