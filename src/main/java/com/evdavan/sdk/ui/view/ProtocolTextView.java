/*
 * Shows a consent sentence assembled from string resources, with two clickable segments for the
 * user agreement and the privacy policy. Each segment carries a fixed URL. A tap passes that URL
 * to the registered ProtocolClickListener and does nothing when no listener is set. Link segments
 * are drawn without an underline in a colour loaded by name.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class ProtocolTextView extends TextView {

	private ProtocolClickListener protocolClickListener;

	public ProtocolTextView(Context context) {
		this(context, null);
	}

	public ProtocolTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Adds 8 pixels of extra spacing between lines, with a line-height multiplier of 1.
		setLineSpacing(8f, 1f);
		setIncludeFontPadding(false);
		// A transparent highlight hides the background flash when a link is tapped.
		setHighlightColor(Color.TRANSPARENT);
		// Without a link movement method, ClickableSpan segments would not receive clicks.
		setMovementMethod(LinkMovementMethod.getInstance());
		setText(getProtocolContent());
	}

	private SpannableStringBuilder getProtocolContent() {
		Context context = getContext();
		String signInAndAgree = ResourceUtil.getStringValue(context, "lib_sign_in_to_agree");
		// Both titles pass through the same lib_title_number format string before they are placed
		// in the sentence.
		String userAgreement = String.format(ResourceUtil.getStringValue(context, "lib_title_number"), ResourceUtil.getStringValue(context, "lib_tortatix_user_agreement"));
		String and = ResourceUtil.getStringValue(context, "lib_protocol_and");
		String privacyPolicy = String.format(ResourceUtil.getStringValue(context, "lib_title_number"), ResourceUtil.getStringValue(context, "lib_tortatix_personal_information_policy"));

		SpannableStringBuilder content = new SpannableStringBuilder();

		content.append(signInAndAgree);
		// The start is recorded before the append, so the span covers exactly the appended title.
		// A 10-character prefix and a 6-character title give the range 10 to 16.
		int userAgreementStart = content.length();
		content.append(userAgreement);
		// With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not join the
		// link.
		content.setSpan(new ProtocolLinkSpan(this, "https://www.publisher.example/safestatic/contract.html"), userAgreementStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.append(and);
		int privacyPolicyStart = content.length();
		content.append(privacyPolicy);
		content.setSpan(new ProtocolLinkSpan(this, "https://www.publisher.example/safestatic/privacy.html"), privacyPolicyStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return content;
	}

	private static class ProtocolLinkSpan extends ClickableSpan {
		/**
		 * The span holds the view only weakly. Once the view is collected, clicks and link styling
		 * are skipped.
		 */
		private final WeakReference<ProtocolTextView> viewRef;
		private final String url;

		ProtocolLinkSpan(ProtocolTextView textView, String url) {
			this.viewRef = new WeakReference<>(textView);
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			ProtocolTextView view = viewRef.get();
			if (view != null && view.protocolClickListener != null) {
				view.protocolClickListener.onProtocolClick(url);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ProtocolTextView view = viewRef.get();
			if (view != null) {
				// Runs after super.updateDrawState, so the underline and colour set here override
				// the default link style.
				ds.setUnderlineText(false);
				ds.setColor(DrawableLoader.getColor(view.getContext(), "evdavan_login_privacy_link_text_color"));
			}
		}
	}

	/**
	 * Can be set after the text is built, because the spans read the listener from the view at
	 * click time.
	 */
	public void setProtocolClickListener(ProtocolClickListener listener) {
		this.protocolClickListener = listener;
	}

	public interface ProtocolClickListener {
		void onProtocolClick(String url);
	}
}
