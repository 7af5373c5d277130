/*
 * Compact account button: a 50 px wide transparent button with the person icon stacked above small
 * text, opening account home on click like AccountButton.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.c.ResourceHelper;

public final class SmallAccountButton extends Button {
	public SmallAccountButton(Context context) {
		super(context);

		// The width and the 3 px top padding are raw pixels, not dp, so density does not scale
		// them.
		this.setWidth(50);
		this.setHeight(-1);
		this.setPadding(0, 3, 0, 0);
		// The drawable goes in the top slot, which places the icon above the text.
		this.setCompoundDrawablesWithIntrinsicBounds(0, ResourceHelper.getDrawableId(context, "lib_floatview_personage_selector"), 0, 0);
		this.setText(ResourceHelper.getStringId(context, "FloatView_Btn_Account"));
		this.setTextSize(10);
		this.setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
		this.setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EvdavanPlatform.getInstance().startAccountHome(getContext());
			}
		});
	}
}
