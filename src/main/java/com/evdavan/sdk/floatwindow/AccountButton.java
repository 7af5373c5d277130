/*
 * Builds the regular-size account button of the float menu. It is a 75×36 dp transparent button
 * with a person icon to the left of one centred line of small text, and a click opens the account
 * home screen.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public final class AccountButton extends Button {
	public AccountButton(Context context) {
		super(context);

		// Sizes pass through DensityUtil, so the button keeps the same physical size at any screen
		// density, unlike the fixed-pixel SmallAccountButton.
		this.setWidth(DensityUtil.dpToPx(context, 75));
		this.setHeight(DensityUtil.dpToPx(context, 36));
		this.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawableId(context, "lib_floatview_personage_selector"), 0, 0, 0);
		this.setText(ResourceHelper.getStringId(context, "FloatView_Btn_Account"));
		this.setTextSize(10);
		this.setSingleLine();
		this.setGravity(Gravity.CENTER);
		this.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2));
		this.setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
		this.setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));
		this.setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getContext() returns the context given to the constructor, so account home is
				// started from whatever created the button.
				EvdavanPlatform.getInstance().startAccountHome(getContext());
			}
		});
	}
}
