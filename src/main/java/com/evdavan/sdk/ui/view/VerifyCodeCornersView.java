/*
 * A VerificationCodeView variant that supplies its own layout through getLayoutId.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * 验证码右标验证码输入
 */
public class VerifyCodeCornersView extends VerificationCodeView {

	static {
		// bindFlag is static, so loading this class sets it to 2 for every VerificationCodeView
		// instance.
		bindFlag = 2;
	}

	public VerifyCodeCornersView(Context context) {
		super(context);
	}

	public VerifyCodeCornersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerifyCodeCornersView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getLayoutId(context, "lib_view_verify_code_corners");
	}
}
