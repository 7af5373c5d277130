/*
 * Lets a user edit share text and post it with a picture. initData reads the text and picture path
 * from the arguments. createContentView inflates the layout, injects the views, fills the text and
 * attaches the counter and send listeners. handleClick checks the length and starts a ShareTask,
 * whose result shows a toast and closes the screen on success. The verification-code hooks
 * inherited from BaseAuthCodeFragment throw if called, so this screen never enters the auth-code
 * flow.
 */
package com.evdavan.sdk.ui.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

/**
 * Weibo post screen for an account already bound to Sina Weibo: the share text from the
 * arguments can be edited (140 characters at most) and is sent with the share picture.
 * The click listener and the counter are WeiboShareFragment$1 and $2, so this class holds no
 * anonymous classes of its own.
 */
public class WeiboShareFragment extends BaseAuthCodeFragment {

	/**
	 * Filled by ViewInjector2.inject in createContentView and null before that.
	 */
	@InjectView(resName = "lib_share_content", resType = "id")
	EditText contentEdit;
	@InjectView(resName = "lib_exceed_count", resType = "id")
	TextView exceedCountText;
	@InjectView(resName = "lib_share_send", resType = "id")
	private TextView sendButton;

	/**
	 * Null when the fragment has no arguments or no "share_content" entry.
	 */
	private String shareContent;
	private String sharePicPath;

	@Override
	protected BaseResult2 requestVerifyCode(String account, String authcode, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	@Override
	protected void initData() {
		if (getArguments() != null) {
			shareContent = getArguments().getString("share_content");
			sharePicPath = getArguments().getString("share_pic_path");
		}
	}

	@Override
	protected void applyTitle(boolean show) {
		// The title is always shown, whatever value of show is passed in.
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("WeiboShareFragment_1"));
	}

	@Override
	protected View createContentView(View saveBundle) {
		View view = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_weibo_share", "layout"), null);
		ViewInjector2.inject(this, view);

		// The counter listener is added before setText, so it also sees the initial text.
		contentEdit.addTextChangedListener(new WeiboShareFragment$2(this));
		contentEdit.setText(shareContent);
		sendButton.setOnClickListener(new WeiboShareFragment$1(this));
		return view;
	}

	/**
	 * Sends the post; empty text or text over 140 characters is not sent.
	 */
	static void handleClick(WeiboShareFragment fragment) {
		String content = fragment.contentEdit.getText().toString();
		// For example, empty text shows message 2, 141 characters show message 3, and exactly 140
		// characters are sent.
		if (TextUtils.isEmpty(content)) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("WeiboShareFragment_2"));
			return;
		}
		if (content.length() > 140) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("WeiboShareFragment_3"));
			return;
		}
		// The keyboard is hidden before the progress dialog appears.
		fragment.hideKeyboard();
		// ShareTask is an inner class, so it needs a fragment instance to be created with
		// "fragment.new". The account comes from appManager's login info.
		fragment.new ShareTask(fragment.context, fragment.appManager.getLoginInfo(fragment.context), content).startTask();
	}

	private final class ShareTask extends ProgressTask {
		private Context context;
		private Account account;
		private String content;

		private ShareTask(Context context, Account account, String content) {
			// Uses the two-argument ProgressTask constructor, so the dialog can be cancelled,
			// which also cancels the task.
			super(context, getStringByName("WeiboShareFragment_4"));
			this.context = context;
			this.account = account;
			this.content = content;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Sends the account, the checked content and the picture path from the arguments.
			// ProgressTask then routes the result by code, with 0 meaning success.
			return new ApiClient(context).sendFeedback(account, content, sharePicPath);
		}

		@Override
		protected void onSuccess(BaseResult<?> result) {
			WelcomeToast.show(context, getStringByName("WeiboShareFragment_5"));
			// The screen closes only after a successful send; on failure it stays open so the text
			// can be sent again.
			finishActivity2();
		}

		@Override
		protected void onFailure(BaseResult<?> result) {
			// The server message is shown when there is one.
			if (result != null && !TextUtils.isEmpty(result.getMessage())) {
				WelcomeToast.show(context, result.getMessage());
			} else {
				WelcomeToast.show(context, getStringByName("WeiboShareFragment_6"));
			}
		}
	}
}
