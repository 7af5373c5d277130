/*
 * Builds the regular-size message entry of the float menu: a transparent icon-and-text button with
 * a tiny badge view layered over its top-right corner. A click checks login and session, then
 * either starts login, shows an error toast, or opens the session list and reports a press event.
 * The badge is exposed through a getter so other code can show or hide it.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Map;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.session.SessionListFragment;
import com.evdavan.sdk.util.DensityUtil;

public final class MessageLayout extends FrameLayout {
	private Button messageButton;
	private View newMessageDot;

	/**
	 * This is the same object getContext() returns; it is kept for the login call and the
	 * analytics report.
	 */
	private Context context;

	public MessageLayout(Context context) {
		super(context);

		this.context = context;


		messageButton = new Button(context);
		messageButton.setWidth(DensityUtil.dpToPx(context, 75));
		messageButton.setHeight(DensityUtil.dpToPx(context, 36));
		messageButton.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawableId(context, "lib_floatview_message_selector"), 0, 0, 0);
		messageButton.setText(ResourceHelper.getStringId(context, "FloatView_Btn_Message"));
		messageButton.setTextSize(10);
		messageButton.setSingleLine();
		messageButton.setGravity(Gravity.CENTER);
		messageButton.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2));
		messageButton.setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
		messageButton.setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));
		messageButton.setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
		messageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onMessageClicked();
			}
		});

		newMessageDot = new View(context);
		// The badge size and top margin are raw pixels (4×4, 5 down), while its right margin is 12
		// dp, so its offset scales with density but its size does not.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4, 4);
		layoutParams.setMargins(0, 5, DensityUtil.dpToPx(context, 12), 0);
		layoutParams.gravity = Gravity.RIGHT;
		newMessageDot.setLayoutParams(layoutParams);
		newMessageDot.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_floatview_message_new"));

		// The badge is added after the button, so the FrameLayout draws it on top.
		addView(messageButton);
		addView(newMessageDot);
	}

	public void onMessageClicked() {
		// The application context is used for the login lookup, session check and toast; login and
		// the activity start use the view's own context.
		Context context = getContext().getApplicationContext();
		Account account = CorePlatform.getInstance().getLoginInfo(context);
		// With no stored account, the user is sent to login and neither the session list nor the
		// event follows.
		if (account == null) {
			EvdavanPlatform.getInstance().loginForGame(this.context);
		} else {
			boolean successful = CorePlatform.getInstance().ensureSession(context);
			// A failed session check returns before the list opens, so no press event is recorded
			// either.
			if (successful == false) {
				Toast.makeText(context, ResourceHelper.getStringId(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
				return;
			}

			getContext().startActivity(ActivityContainer.createFragmentIntent(getContext(), SessionListFragment.class));

			// The event is reported only after the list activity was started.
			Map<String, String> arg = ResourceHelper.currentUidMap(this.context);
			DfgaManager.getInstance().reportEvent(this.context, "pressMessage", arg);
		}
	}

	public View getNewMessageDot() {
		return newMessageDot;
	}
}
