/*
 * Dialog-style notice that shows the terms text passed in the arguments. If the text holds a link,
 * the link is coloured and the goto button opens it in a web view. If no link is found, the goto
 * button is hidden. Cancel reports an event and finishes the activity.
 */
package com.evdavan.sdk.ui.login;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ViewInjector;

public class KindTipsFragment extends BaseFragment {

	private static final String TAG16 = "KindTipsFragment";
	
	@ResourceId(str_ID = "lib_textview")
	protected TextView termsView;
	@ResourceId(str_ID = "lib_btn_cancel")
	protected Button cancelButton;
	@ResourceId(str_ID = "lib_btn_goto")
	protected Button gotoButton;

	private String termsUrl = null;
	
	@Override
	protected void initData() {
		super.initData();
		
		if (getArguments() != null) {
			// The argument key is read exactly as spelled. termsUrl stays null when the key is
			// missing, yet setupTerms calls indexOf on it, so callers must supply it.
			this.termsUrl = getArguments().getString("sevice_terms_url", null);
		}
	}
	
	@Override
	protected void applyTitle(boolean hasBack) {
		super.applyTitle(true);
		// Clears the return listener even though the base title gets a back control, and dims the
		// background behind the dialog.
		clearReturnListener();
		setDimBackground();
		titleLayout.setTitle(getStringByName("lib_serve_terms_tips"));
	}

	@Override
	protected View createContentView(View parent) {
		showNormalStatusBar();
		View rootView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_kind_tips"), null);
		
		ViewInjector.inject(this, rootView);
		setupTerms();
		return rootView;
	}
	
	protected void setupTerms() {
		final String url;
		int start = termsUrl.indexOf("https");
		int end = termsUrl.indexOf("index");
		
		boolean isSet = (start == -1 || end == -1)?false:true;
		if (isSet) {
			// the link runs up to the end of "index"
			url = termsUrl.substring(start, end+5);

			SpannableStringBuilder builder = new SpannableStringBuilder(termsUrl);
			builder.setSpan(new ForegroundColorSpan(DrawableLoader.getColor(context, "evdavan_user_terms_link_text_color")), 
					start, end+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			termsView.setText(builder);
			gotoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DfgaManager.getInstance().reportEvent2(context, "monitorEvdavanAgeLimitGoto", ReportParams.newEmptyParams());
					startActivity(ActivityContainer.createWebViewIntent(context, url));
				}
			});
		} else {
			gotoButton.setVisibility(View.GONE);
			// Without a link the raw text is shown uncoloured, apart from the content colour set
			// below.
			termsView.setText(termsUrl);
		}

		// Applied in both branches. The span above keeps its own colour for the link range.
		termsView.setTextColor(DrawableLoader.getColor(context, "evdavan_user_terms_content_text_color"));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent2(context, "monitorEvdavanAgeLimitCancel", ReportParams.newEmptyParams());
				// Cancel finishes the whole host activity, not just this fragment.
				finishActivity2();
			}
		});
	}

}
