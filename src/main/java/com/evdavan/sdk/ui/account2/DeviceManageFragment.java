/*
 * Lists the devices signed in to the current account. The devices come from the "onLineDevice"
 * parcelable list argument that initData reads. createContentView inflates the layout and injects
 * the views. It then writes a header that puts the device count between two plugin strings and
 * binds an OnlineDevicesAdapter built from the account and the same list. initData must run first
 * because createContentView uses both fields it sets.
 */
package com.evdavan.sdk.ui.account2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.List;

/**
 * 设备管理
 *
 */
public class DeviceManageFragment extends BaseAuthCodeFragment {
	
	private Account account5;
	/**
	 * Required: createContentView calls size() on it and gives it to the adapter, so the
	 * "onLineDevice" argument must be present.
	 */
	private List<OnlineDevice> onLineDevices;
	private OnlineDevicesAdapter deviceAdapter;
	@InjectView(name = "lib_login_device_account_textview",type = "id")
	private TextView accountText;
	@InjectView(name = "lib_login_device_manage_list_view",type = "id")
	private ListView deviceListView;

	@Override
	protected void initData(){
		super.initData();
		this.account5 =appManager.getCurrentAccount(context);
		if (getArguments() != null)
			this.onLineDevices = getArguments().getParcelableArrayList("onLineDevice");
	}

	@Override
	protected View createContentView(View view){
		View mainView = null;

		mainView = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_login_device_manage", "layout"), null);
		ViewInjector2.inject(this,mainView);

		// With 3 devices the header becomes the "lib_device_online_1" string, then "3", then the
		// "lib_device_online_2" string.
		this.accountText.setText(ResourceHelper.getPluginString(context, "lib_device_online_1") + this.onLineDevices.size() + ResourceHelper.getPluginString(context, "lib_device_online_2"));
		// The adapter gets the same list reference that the header counted.
		this.deviceAdapter = new OnlineDevicesAdapter(context, this.account5, this.onLineDevices);
		this.deviceListView.setAdapter(this.deviceAdapter);

		return mainView;
	}

	@Override
	protected void applyTitle(boolean paramBoolean){
		// Always passes true to the base title setup.
		super.applyTitle(true);
		this.titleLayout.setTitle(getStringByName("SettingFragment_Login_Device_Manage"));
	}

	@Override
	protected BaseResult2 requestVerifyCode(String paramString1,String paramString2,String paramString3){
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 paramBaseResult,String smsCode){
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String mid,String sign){
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType(){
		throw new AbstractMethodError();
	}

}
