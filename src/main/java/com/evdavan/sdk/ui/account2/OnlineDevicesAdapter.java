/*
 * List adapter for the devices signed in to the account. Row 0 is shown as the user's own device,
 * with a "your device" suffix and no offline button. Every later row gets a button that sends a
 * kick request for that row's device id. DeviceOfflineCallback holds the clicked row's button and
 * status text, and on success shows a toast, hides the button and shows the offlined status. Rows
 * are recycled through a view holder kept in each view's tag.
 */
package com.evdavan.sdk.ui.account2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.List;

public final class OnlineDevicesAdapter extends BaseAdapter {

	Context context;
	Account account;

	private List<OnlineDevice> devices;

	public OnlineDevicesAdapter(Context context, Account account, List<OnlineDevice> devices) {
		this.context = context;
		this.account = account;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return (devices == null) ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		final DeviceViewHolder viewHolder;
		final OnlineDevice device = devices.get(position);

		// A new row is inflated and injected once; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_login_device_list"), null);
			viewHolder = getDeviceViewHolder(itemView);
			itemView.setTag(viewHolder);
		} else {
			itemView = convertView;
			viewHolder = (DeviceViewHolder) itemView.getTag();
		}

		viewHolder.offlineButton.setText(ResourceHelper.getPluginString(context, "lib_force_offline"));

		// OS types 2, 1 and 4 pick the android, ios and pc icons; for any other type no background
		// is set here.
		if (device.getOsType() == 2) {
			viewHolder.deviceImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_manage_login_device_android"));
		} else if (device.getOsType() == 1) {
			viewHolder.deviceImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_manage_login_device_ios"));
		} else if (device.getOsType() == 4) {
			viewHolder.deviceImage.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_manage_login_device_pc"));
		}

		// Visibility is set in both branches, so a recycled row shows the right offline button
		// and status text for its position.
		if (position > 0) {
			viewHolder.offlineButton.setVisibility(View.VISIBLE);
			viewHolder.offlineStatusText.setVisibility(View.INVISIBLE);
			if (device.getOsType() == 2) {
				viewHolder.descriptionText.setText(device.getDeviceName());
			} else if (device.getOsType() == 1) {
				viewHolder.descriptionText.setText(device.getDeviceName());
			} else if (device.getOsType() == 4) {
				viewHolder.descriptionText.setText(device.getDeviceName());
			} else {
				// Unknown OS types get the generic device label and two spaces before the name;
				// the three known types show the name alone.
				viewHolder.descriptionText.setText(ResourceHelper.getPluginString(context, "lib_device_device") + "  " + device.getDeviceName());
			}

			// The listener is replaced on every bind, so a click acts on this position's device
			// and the holder's current views.
			viewHolder.offlineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DfgaManager.getInstance().reportEvent(context, "clickDeleteDeviceButton", ResourceHelper.currentUidMap(context));
					NetworkRequest request = new NetworkRequest.Builder()
							.setUrl(ResourceHelper.getPluginString(context, "lib_device_offlining_device"))
							.setErrorListener(new DeviceOfflineCallback(context, viewHolder.offlineButton, viewHolder.offlineStatusText))
							.setNetworkCallback(new NetworkRequester.ApiCall() {
								@Override
								public BaseResult onExecuteEvdavanNetworkInterface() {
									// Uses the account given to the adapter, not a fresh read.
									return new ApiClient(context).kickOffLineDevice(account, device.getDeviceId());
								}
							}).build();

					NetworkRequester.getInstance().request(context, request, true);
				}
			});
		} else {
			if (device.getOsType() == 2) {
				viewHolder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getPluginString(context, "lib_device_your_device"));
			} else if (device.getOsType() == 1) {
				viewHolder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getPluginString(context, "lib_device_your_device"));
			} else if (device.getOsType() == 4) {
				viewHolder.descriptionText.setText(device.getDeviceName() + " " + ResourceHelper.getPluginString(context, "lib_device_your_device"));
			} else {
				viewHolder.descriptionText.setText(ResourceHelper.getPluginString(context, "lib_device_device") + "  " + device.getDeviceName() + " " +
						ResourceHelper.getPluginString(context, "lib_device_your_device"));
			}

			// The current device can't be forced offline here, so both controls are hidden but
			// keep their space, being INVISIBLE rather than GONE.
			viewHolder.offlineStatusText.setVisibility(View.INVISIBLE);
			viewHolder.offlineButton.setVisibility(View.INVISIBLE);
		}

		return itemView;
	}

	/**
	 * Fills the holder's annotated fields from the row's views once per inflated row.
	 */
	private DeviceViewHolder getDeviceViewHolder(View view) {
		DeviceViewHolder viewHolder = new DeviceViewHolder();
		ViewInjector2.inject(viewHolder, view);
		return viewHolder;
	}

	private final class DeviceViewHolder {

		@InjectView(name = "lib_login_device_image_view", type = "id")
		private ImageView deviceImage;

		@InjectView(name = "lib_login_device_description_text_view", type = "id")
		private TextView descriptionText;

		@InjectView(name = "lib_force_device_to_off_line", type = "id")
		private Button offlineButton;

		@InjectView(name = "lib_device_off_line_text_view", type = "id")
		private TextView offlineStatusText;
	}

	/**
	 * Links a successful kick to the row views captured at click time.
	 */
	private final class DeviceOfflineCallback extends NetworkRequester.DefaultCallback {

		private Context context;
		private TextView statusText;
		private Button offlineButton;

		private DeviceOfflineCallback(Context context, Button offlineButton, TextView statusText) {
			this.context = context;
			this.statusText = statusText;
			this.offlineButton = offlineButton;
		}

		@Override
		public void onSuccess(BaseResult baseResult) {
			// Base handling runs first; then the row swaps its button for the offlined status
			// text.
			super.onSuccess(baseResult);
			WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_device_offline_device_success"));
			statusText.setVisibility(View.VISIBLE);
			offlineButton.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getPluginString(context, "lib_device_has_offlined"));
		}
	}
}
