/*
 * Lists the devices where the current account is online and lets the user force one offline. The
 * list is first filled from the onLineDevice argument, then createContentView requests a fresh
 * list from the server and swaps it into the adapter. A device can go offline either from the
 * adapter's own per-row action or from the bottom button acting on the adapter's selected row;
 * both call removeDevice, which sends the kick request and marks the device offline in the adapter
 * on success.
 */
package com.evdavan.sdk.ui.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class LoginDeviceManageFragment extends BaseFragment {

	@ResourceId(str_ID = "lib_login_device_manage_list_view")
	private ListView deviceListView;
	@ResourceId(str_ID = "lib_login_device_account_textview")
	private TextView accountText;
	@ResourceId(str_ID = "lib_login_device_offline")
	private Button offlineButton;

	private Account account;
	private DeviceAdapter deviceAdapter;
	/**
	 * Starts as the argument list and is replaced by the server list; the offline button indexes
	 * into it by the adapter's selected position.
	 */
	private List<OnlineDevice> devices;

	private void setupDeviceList() {
		// The offline button is made visible only in portrait; in landscape its visibility stays
		// as the layout sets it.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			offlineButton.setVisibility(View.VISIBLE);
		}
		String count = devices.size()+"";
		accountText.setText(getStringByName("lib_device_online_1")+count+getStringByName("lib_device_online_2"));
		deviceAdapter = new DeviceAdapter(context, devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceAdapter.setViewMode(orientation);
		deviceAdapter.setSelectListener(new DeviceAdapter.OnSelectListener() {
			@Override
			public void onSelect(int position) {
			    // -1 means no row is selected, which disables the button.
			    offlineButton.setEnabled(position != -1);
			}
		});
		deviceAdapter.setForceOfflineListener(new DeviceAdapter.OnForceOfflineListener() {
			@Override
			public void onForceOffline(OnlineDevice device) {
				removeDevice(device);
			}
		});

		offlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = deviceAdapter.getSelectedPosition();
				// A position of -1 means nothing is selected and the tap is ignored.
				if (pos != -1) {
					removeDevice(devices.get(pos));
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the adapter's layout mode in step with the new orientation.
		deviceAdapter.setViewMode(orientation);
	}

	@Override
	protected void initData() {
		super.initData();
		account = appManager.getCurrentAccount(context);
		Bundle bundle = getArguments();
		if (bundle != null) {
			devices = bundle.getParcelableArrayList("onLineDevice");
		}
	}

	private void loadDevices(final Account account) {
		ApiRequest request = new ApiRequest.Builder().withCallback(new RequestDispatcher.EmptyResponseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseResult2 result) {
				super.onSuccess(result);
				// The result is cast unchecked to a list of OnlineDevice; the count text and the
				// adapter both switch to it.
				devices = (ArrayList<OnlineDevice>)result.getResult();
				accountText.setText(getStringByName("lib_device_online_1")+devices.size()+getStringByName("lib_device_online_2"));
				deviceAdapter.setDevices(devices);
			}
		}).withWorker(new RequestDispatcher.ResultSupplier() {
			@Override
			public BaseResult2 getResult() {
				return new EvdavanApiClient(context).fetchAllOnlineDevices(account);
			}
		}).build();
		RequestDispatcher.getInstance().sendRequest(context, request);
	}

	@Override
	protected View createContentView(View parent) {
		View layout = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_login_device_manage"), null);
		ViewInjector.inject(this, layout);
		setupDeviceList();
		// Runs after setupDeviceList so the adapter and the count text exist when the server reply
		// replaces them.
		loadDevices(account);
		return layout;
	}

	@Override
	protected void applyTitle(boolean showTitle) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("SettingFragment_Login_Device_Manage"));
		titleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity2();
			}
		});
	}
	
	private void removeDevice(final OnlineDevice device) {
		DfgaManager.getInstance().reportEvent2(context,"clickDeleteDeviceButton", ReportParams.buildContextUidParams(context));
		ApiRequest request = new ApiRequest.Builder().withPath(ResourceUtil.getStringByKey(context, "lib_device_offlining_device")).withCallback(new RequestDispatcher.EmptyResponseCallback() {
			@Override
			public void onSuccess(BaseResult2 result) {
				super.onSuccess(result);
				ToastUtils.showLongToast(context, ResourceUtil.getStringByKey(context, "lib_device_offline_device_success"));
				// The device is only marked offline in the adapter; the list is not reloaded.
				deviceAdapter.markDeviceOffline(device);
			}
		}).withWorker(new RequestDispatcher.ResultSupplier() {
			@Override
			public BaseResult2 getResult() {
				// Kicks by device id for the current account.
				return new EvdavanApiClient(context).kickDevice(account, device.getDeviceId());
			}
		}).build();
		RequestDispatcher.getInstance().sendRequest(context, request);
	}

}
