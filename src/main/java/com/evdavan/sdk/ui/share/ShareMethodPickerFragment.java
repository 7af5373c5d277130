/*
 * Shows a picker of share targets and sends the title, text, URL and picture passed in the
 * fragment arguments to the chosen one. initData copies the arguments and the current login.
 * createContentView injects the annotated buttons from the inflated layout, labels them, reports
 * an open event and wires one click handler per target. Mail and SMS go out through system
 * intents, the two Weixin targets through EvdavanPlatform calls, and the Sina target either opens
 * WeiboShareFragment or starts a bind first. onResume reloads the login so that a bind finished
 * elsewhere is seen on the next click.
 */
package com.evdavan.sdk.ui.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.util.HashMap;

public class ShareMethodPickerFragment extends BaseAuthCodeFragment {

	/**
	 * ViewInjector2 fills each of these fields from the view id named in resName; they stay null
	 * until createContentView injects them.
	 */
	@InjectView(resName = "lib_weixin_friend_community", resType = "id")
	private TextView weixinCommunityButton;
	@InjectView(resName = "lib_weixin_friend", resType = "id")
	private TextView weixinFriendButton;
	@InjectView(resName = "lib_sina", resType = "id")
	private TextView sinaButton;
	@InjectView(resName = "lib_message", resType = "id")
	private TextView messageButton;
	@InjectView(resName = "lib_mail", resType = "id")
	private TextView mailButton;

	Account account;
	String shareTitle;
	String shareContent;
	String sharePicUrl;
	String shareUrl;
	String sharePicPath;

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
	protected void initData() {
		account = appManager.getLoginInfo(context);
		if(getArguments() != null){
			shareTitle = getArguments().getString("share_title");
			shareUrl = getArguments().getString("share_url");
			shareContent = getArguments().getString("share_content");
			sharePicUrl = getArguments().getString("share_pic_url");
			sharePicPath = getArguments().getString("share_pic_path");
		}
		setFragmentFlag(3);
	}

	@Override
	protected void applyTitle(boolean show) {
		// Ignores the passed flag and shows the title, and routes the close button through
		// onReturnClicked.
		super.applyTitle(true);
		dismissTitleLoading();
		clearReturnListener();
		titleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturnClicked();
			}
		});

	}

	@Override
	protected View createContentView(View saveBundle) {
		setTransparentBackground();
		View view = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_share_method_picker", "layout"), null);
		// Must run before the setText calls below, which dereference the injected fields.
		ViewInjector2.inject(this, view);

		weixinCommunityButton.setText(getStringByName("ShareMethodPickerFragment_7"));
		weixinFriendButton.setText(getStringByName("ShareMethodPickerFragment_6"));
		sinaButton.setText(getStringByName("ShareMethodPickerFragment_4"));
		messageButton.setText(getStringByName("ShareMethodPickerFragment_2"));
		mailButton.setText(getStringByName("ShareMethodPickerFragment_1"));

		ResourceHelper.currentUidMap(context).put("result", "success");
		DfgaManager.getInstance().reportEvent(context, "openShareAllView", ResourceHelper.currentUidMap(context));

		mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
				hashMap.put("type", "email");
				DfgaManager.getInstance().reportEvent(context, "callSingleShare", hashMap);
				Intent data = new Intent(Intent.ACTION_SEND);
				data.setType("text/plain");
				data.putExtra(Intent.EXTRA_EMAIL, "");
				data.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				data.putExtra(Intent.EXTRA_TEXT, shareContent);

				// Without a picture path the mail carries text only and keeps the type text/plain.
				if (!TextUtils.isEmpty(sharePicPath)) {
					File file = new File(sharePicPath);
					Uri dataLink;
					if (Build.VERSION.SDK_INT < 24) {
						dataLink = Uri.fromFile(file);
					} else {
						dataLink = FileProvider.getUriForFile(context,
								context.getPackageName() + ".fileprovider", file);
					}
					data.putExtra(Intent.EXTRA_STREAM, dataLink);
					data.setType("image/*");
					// Each setType replaces the one before, so a mail with an attachment ends up
					// typed message/rfc822.
					data.setType("message/rfc822");
				}

				// The chooser is started, then the picker closes.
				startActivity(Intent.createChooser(data, getStringByName("ShareMethodPickerFragment_10")));
				goBack2();
			}
		});
		messageButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				try {
					HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
					hashMap.put("type", "sms");
					DfgaManager.getInstance().reportEvent(context, "callSingleShare", hashMap);

					// The empty recipient leaves the number for the user to enter.
					Uri uri = Uri.parse("smsto:" + "");
					Intent shareIntent = new Intent(Intent.ACTION_SENDTO, uri);
					shareIntent.putExtra("sms_body", shareContent);
					startActivity(shareIntent);
					goBack2();
				} catch (ActivityNotFoundException e) {
					WelcomeToast.show(context, getStringByName("ShareMethodPickerFragment_3"));
				}
			}
		});
		sinaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
				hashMap.put("type", "weibo");
				DfgaManager.getInstance().reportEvent(context, "callSingleShare", hashMap);
				// Empty share text blocks the Sina path with a toast; a null account makes the
				// click do nothing beyond the report.
				if (!TextUtils.isEmpty(shareContent)) {
					if (account != null) {
						if (account.getBindInfo() == null) {
							WelcomeToast.show(context, getStringByName("lib_not_get_bind_info"));
							return;
						}
						// Uses the same share_content and share_pic_path keys that
						// WebViewBindThirdPartyFragment reads from its share bundle.
						Bundle shareData = new Bundle();
						shareData.putString("share_content", shareContent);
						shareData.putString("share_pic_path", sharePicPath);

						// An unbound account goes to the bind flow with the share data and this
						// activity finishes; a bound one opens WeiboShareFragment with the same
						// bundle.
						if (!account.getBindInfo().isSinaBind()) {
							CorePlatform.getInstance();
							CorePlatform.bindSinaWeibo(context, shareData);
							finishActivity2();
						} else {
							startFragment(WeiboShareFragment.class,shareData);
						}
					}
				}else{
					WelcomeToast.show(context, getStringByName("ShareMethodPickerFragment_9"));
				}
			}
		});
		weixinFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Weixin calls pass sharePicUrl, while mail and the Sina path use
				// sharePicPath.
				EvdavanPlatform.getInstance().shareToWeixinFriend(context,shareUrl,shareTitle,shareContent,sharePicUrl);
				goBack2();
			}
		});

		weixinCommunityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvdavanPlatform.getInstance().shareToWeixinCommunity(context,shareUrl,shareTitle,shareContent,sharePicUrl);

				goBack2();
			}
		});


		return view;
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded here so that the Sina handler sees bind info changed while this screen was
		// hidden.
		account = appManager.getLoginInfo(context);

		hideKeyboard();
	}

}
