/*
 * Compact counterpart of MessageLayout with the same click flow. The button is 50 px wide with its
 * icon above the text, and the badge sits at fixed pixel offsets over its top-right area.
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

public final class SmallMessageLayout extends FrameLayout {
	private Button messageButton;
	private View newMessageDot;

	private Context context;

	public SmallMessageLayout(Context context) {
		super(context);
		this.context = context;

		messageButton = new Button(context);
		// The width and padding are raw pixels rather than dp, so the button looks smaller on
		// denser screens.
		messageButton.setWidth(50);
		messageButton.setHeight(-1);
		messageButton.setPadding(0, 3, 0, 0);
		messageButton.setCompoundDrawablesWithIntrinsicBounds(0,
				ResourceHelper.getDrawableId(context, "lib_floatview_message_selector"), 0, 0);
		messageButton.setText(ResourceHelper.getStringId(context, "FloatView_Btn_Message"));
		messageButton.setTextSize(10);
		messageButton.setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
		messageButton.setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));

		messageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMessageClicked();
			}
		});

		newMessageDot = new View(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4, 4);
		// All badge margins are pixels: 4 from the top and 40 from the right edge.
		layoutParams.setMargins(0, 4, 40, 0);
		layoutParams.gravity = Gravity.RIGHT;
		newMessageDot.setLayoutParams(layoutParams);
		newMessageDot.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_floatview_message_new"));

		// Order matters: the badge, added second, is drawn above the button.
		addView(messageButton);
		addView(newMessageDot);
	}

	public void onMessageClicked() {
		// The application context serves the login lookup, session check and toast.
		Context context = getContext().getApplicationContext();
		Account account = CorePlatform.getInstance().getLoginInfo(context);
		if (account == null) {
			// Not logged in: login starts with the constructor context and nothing else happens.
			EvdavanPlatform.getInstance().loginForGame(this.context);
		} else {
			boolean successful = CorePlatform.getInstance().ensureSession(context);
			// A failed session check shows a long toast and skips both the list and the report.
			if (successful == false) {
				Toast.makeText(context, ResourceHelper.getStringId(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
				return;
			}

			// getContext() here is the constructor context, so the session list starts from the
			// host rather than the application.
			getContext().startActivity(ActivityContainer.createFragmentIntent(getContext(), SessionListFragment.class));

			Map<String, String> arg = ResourceHelper.currentUidMap(this.context);
			DfgaManager.getInstance().reportEvent(this.context, "pressMessage", arg);
		}
	}

	public View getNewMessageDot() {
		return newMessageDot;
	}
}
