/*
 * Account center screen: it shows the logged-in account (avatar, account, nickname, uid, and a GM
 * badge) and offers entries for account management, messages, device management, real-name setting
 * and user help, plus a switch-account button. initData registers the fragment as an
 * AccountListener and reads the login info into account3. createContentView inflates and injects
 * the views, binds the account, reports an open event and wires the clicks. onViewCreated fills in
 * the label texts. Each onResume reads the login info again and requests the online-device list
 * that the device-management entry passes on. onDetach removes the listener added in initData.
 * Every click handler reports a named DfgaManager event along with navigating.
 */
package com.evdavan.sdk.ui.account;

import com.evdavan.sdk.ui.session.SessionListFragment;
import com.evdavan.sdk.ui.account2.AccountManagerFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.account2.DeviceManageFragment;
import com.evdavan.sdk.ui.account2.RealNameFragment;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;

public class PersonHomeFragment extends BaseAuthCodeFragment implements AccountManager.AccountListener{
	
	@InjectView(name="lib_account_layout", type="id")
	private View accountLayout;
	
	@InjectView(name="lib_account_tag", type="id")
	private TextView accountTagText;
	@InjectView(name="lib_nickname_tag", type="id")
	private TextView nicknameTagText;
	@InjectView(name="lib_uid_tag", type="id")
	private TextView uidTagText;
	
	@InjectView(name="lib_account_manager_textview", type="id")
	private TextView accountManagerText;
	@InjectView(name="lib_my_message_textview", type="id")
	private TextView myMessageText;
	@InjectView(name="lib_device_manager_textview", type="id")
	private TextView deviceManagerText;
	@InjectView(name="lib_real_name_textview", type="id")
	private TextView realNameText;
	@InjectView(name="lib_user_help_textview", type="id")
	private TextView userHelpText;
	
	@InjectView(name = "lib_account_avatar", type = "id")
	private CircleImageView avatarView;
	
	@InjectView(name = "lib_account_avatar_gm", type = "id")
	private View gmAvatarLayout;
	
	@InjectView(name = "lib_account", type = "id")
	private TextView accountText;
	
	@InjectView(name = "lib_account_nick", type = "id")
	private TextView nicknameText;
	
	@InjectView(name="lib_account_uid", type="id")
	private TextView uidText;
	
	@InjectView(name = "lib_change_account", type = "id")
	private Button changeAccountButton;
	
	@InjectView(name = "lib_rl_account_manager", type = "id")
	private RelativeLayout accountManagerLayout;
	@InjectView(name = "lib_rl_my_message", type = "id")
	private RelativeLayout myMessageLayout;

	@InjectView(name = "lib_rl_device_manager", type = "id")
	private RelativeLayout deviceManagerLayout;
	
	@InjectView(name = "lib_rl_real_name", type = "id")
	private RelativeLayout realNameLayout;
	
	@InjectView(name = "lib_rl_user_help", type = "id")
	private RelativeLayout userHelpLayout;
	
	
	/**
	 * Cached login info, set in initData and again on every onResume; onViewCreated reads it to
	 * decide the GM badge.
	 */
	private Account account3;
	
	private ScrollView scrollView;
	
    /**
     * Filled by the online-device request in onResume and handed to DeviceManageFragment; it stays
     * empty until the first response arrives.
     */
    ArrayList<OnlineDevice> onlineDevices = new ArrayList<OnlineDevice>();
	/**
	 * Starts at 1 and is replaced by the list size when the device request succeeds.
	 */
	int deviceCount = 1;
	
	
	@Override
	protected void applyTitle(boolean showCloseButton) {
		// The argument is ignored: true is always passed, so the close button is requested
		// whatever the caller asked for.
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("lib_account_center"));
	}

	protected void initData() {
		Logger2.debug("PersonHomeFragment", "onInitData");
		setViewCreated(false);
		// Registering here lets onAccountChanged rebind the header; it must stay paired with the
		// removal in onDetach.
		AccountManager.getInstance().addAccountListener(this);
		account3 = appManager.getLoginInfo(context);
	}

	protected View createContentView(View view) {
		Logger2.debug("PersonHomeFragment", "onInitView");

		setTransparentBackground();
		
	    LayoutInflater inflater = activity.getLayoutInflater();
	    scrollView = (ScrollView) inflater.inflate(getLayoutResId("lib_fragment_person_home"), null);
		ViewInjector2.inject(this, scrollView);
		// Binding has to follow injection because it writes into the injected text views and
		// avatar.
		bindAccountInfo(account3);
		
		DfgaManager.getInstance().reportEvent(context, "openUserSetView", ResourceHelper.currentUidMap(context));
		
		changeAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickChangeAccountButton", ResourceHelper.currentUidMap(context));
				// The platform is initialized again and then every activity on the stack is
				// finished, which closes this screen together with the screens under it.
				CorePlatform.getInstance().init(context);
			    ActivityStack.getInstance().finishAllActivities();
			}
		});
		
		accountManagerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickAccountButton", ResourceHelper.currentUidMap(context));
				Intent intent = ActivityContainer.createFragmentIntent(getActivity(), AccountManagerFragment.class);
				startActivity(intent);
			}
		});
		
		myMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(ActivityContainer.createFragmentIntent(getContext(), SessionListFragment.class));
				
				DfgaManager.getInstance().reportEvent(context, "clickMessageButton", ResourceHelper.currentUidMap(context));
			}
		});
		
		deviceManagerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickDeviceButton", ResourceHelper.currentUidMap(context));
				Bundle extras = new Bundle();
				// Passes the list as it stands at click time; if the onResume request has not
				// finished, the device screen gets an empty list.
				extras.putParcelableArrayList("onLineDevice", onlineDevices);
				startFragment(DeviceManageFragment.class, extras);
			}
		});
		
		realNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickRealNameSetButton", ResourceHelper.currentUidMap(context));
				Bundle extras = new Bundle();
				extras.putString("source", ResourceHelper.settingKey);
				startFragment(RealNameFragment.class, extras);
			}
		});
		
		userHelpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickTermsButton", ResourceHelper.currentUidMap(context));
				Intent intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
				intent.putExtra("extra_webview_title", getStringByName("lib_serve_items"));
				// Type 1 with these flags opens the help page with its title shown and the refresh
				// and previous/next buttons hidden.
				intent.putExtra("extra_webview_type", 1);
				intent.putExtra("extra_url_to_load", "https://docs.example/www/protocolList.html");
				intent.putExtra("extra_wether_show_refresh_button", false);
				intent.putExtra("extra_wether_show_next_previous_button", false);
				intent.putExtra("extra_wether_show_web_title", true);
				getActivity().startActivity(intent);
			}
		});

		// The view is scrolled to the top before it is returned, so the screen opens at the
		// account header.
		scrollToTop();
		return scrollView;
	}

	protected void onViewCreated() {
		// The GM badge is only ever made visible here and never hidden, and a null account3 leaves
		// the layout's default visibility unchanged.
		if (null != account3 && account3.isGMAccount()) {
			gmAvatarLayout.setVisibility(View.VISIBLE);
		} 
		accountTagText.setText(getStringByName("lib_account_and_colon"));
		nicknameTagText.setText(getStringByName("lib_account_nickname_colon"));
		uidTagText.setText(getStringByName("lib_uid_and_colon"));
		
		changeAccountButton.setText(getStringByName("lib_change_account"));
		
		accountManagerText.setText(getStringByName("lib_account_manager"));
		myMessageText.setText(getStringByName("lib_my_message"));
		deviceManagerText.setText(getStringByName("lib_device_manager"));
		realNameText.setText(getStringByName("lib_real_name"));
		userHelpText.setText(getStringByName("lib_user_help"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a configuration change, such as rotation, the scroll position is reset to the top.
		scrollToTop();
	}
	
	private void scrollToTop(){
		scrollView.smoothScrollTo(0, 0);
	}
	
	private void bindAccountInfo(Account account) {
		ResourceHelper.bindAccountInfo(accountLayout, accountText, nicknameText, uidText, account);
		loadAvatar(account);
	}
	
	private void loadAvatar(Account account){
		// With no account or an empty avatar address nothing is loaded, and the avatar view keeps
		// whatever image it already has.
		if (null != account && !TextUtils.isEmpty(account.getAvatar())) {
			ImageLoader.getInstance(getActivity()).loadHead(avatarView, account.getAvatar());
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
		Logger2.info("PersonHomeFragment", "onResume");
		// Reading the login info again on each resume picks up changes made in screens opened from
		// here; with no login, the device request is skipped.
		final Account account = appManager.getLoginInfo(context);
		account3 = account;
		if (null != account) {

			NetworkRequest request = new NetworkRequest.Builder()
			.setErrorListener(new NetworkRequester.DefaultCallback() {
				
				@Override
				public void onSuccess(BaseResult result) {
					// The default handling runs first; the device list and count are then taken
					// from the result.
					super.onSuccess(result);
					// Cast assumes the result holds an ArrayList of OnlineDevice; a null result
					// would throw on size().
					onlineDevices = (ArrayList<OnlineDevice>)result.getResult();
					deviceCount = onlineDevices.size();
				}
				
			}).setNetworkCallback(new NetworkRequester.ApiCall() {
					
					@Override
					public BaseResult onExecuteEvdavanNetworkInterface() {
						ApiClient client = new ApiClient(context);
						// Runs through NetworkRequester and queries the devices for the account
						// captured at resume time.
						return client.getOnlineDevices(account);
					}
				}).build();
			NetworkRequester.getInstance().request(context, request, true);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Logger2.debug("PersonHomeFragment", "onDetach");
		AccountManager.getInstance().removeAccountListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAccountChanged(Account account) {
		// Only the displayed header is rebound here; account3 keeps its old value until the next
		// onResume.
		bindAccountInfo(account);
	}

	// The auth code callbacks are not implemented by this screen.
	@Override
	protected BaseResult2 requestVerifyCode(String account, String codeType, String extra) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String account) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String code) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}
}
