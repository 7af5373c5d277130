/*
 * Builds a password field from an inflated layout that holds a clearable text field and a toggle
 * icon. Tapping the icon switches between masked and plain text. The remaining setters pass their
 * values straight to the inner field.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Unified password input component
 */
public class PasswordEditText extends LinearLayout {

	private EditTextWithClearButton editText;
	private ImageView toggleImage;
	/**
	 * Starts as masked, so the first tap reveals the text. The layout's initial state should match
	 * this.
	 */
	private boolean passwordVisible = false;

	public PasswordEditText(Context context) {
		super(context);
		initView();
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "lib_layout_password_edittext"), this);

		editText = (EditTextWithClearButton) findViewById(ResourceUtil.getViewId(getContext(), "etPassword"));
		toggleImage = (ImageView) findViewById(ResourceUtil.getViewId(getContext(), "ivToggle"));
		toggleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});
	}

	private void togglePasswordVisibility() {
		if (passwordVisible) {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			toggleImage.setImageDrawable(DrawableLoader.loadDrawable(getContext(), "evdavan_password_hide"));
		} else {
			// A null transformation method shows the raw characters.
			editText.setTransformationMethod(null);
			toggleImage.setImageDrawable(DrawableLoader.loadDrawable(getContext(), "evdavan_password_open"));
		}
		// The flag flips only after the view is updated, so each branch reads the state that was
		// in effect before the tap.
		passwordVisible = !passwordVisible;
		// Puts the cursor back at the end of the text after the display mode changes.
		editText.setSelection(editText.getText().length());
	}

	public String getPassword() {
		return editText.getText().toString();
	}

	/**
	 * Replaces the key listener so only characters in digits can be typed. A later setKeyListener
	 * call overrides this.
	 */
	public void setDigits(String digits) {
		editText.setKeyListener(DigitsKeyListener.getInstance(digits));
	}

	public void setHintText(String hint) {
		editText.setHint(hint);
	}

	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}

	public void setKeyListener(KeyListener keyListener) {
		editText.setKeyListener(keyListener);
	}

	public void setRawInputType(int type) {
		editText.setRawInputType(type);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setClearIcon(Drawable icon) {
		editText.setClearButtonDrawable(icon);
	}
}
