/*
 * Owns one floating view and the hooks that keep it in step with the device. The constructor calls
 * register(), which caches the display rotation and subscribes to account refreshes and
 * configuration-change broadcasts. showFloatView then builds and shows one of three view kinds,
 * chosen by the config's type. On each configuration change the receiver refreshes the view's
 * screen parameters and folds an unfolded menu if the rotation has changed while the menu is
 * disabled. destroy(), also reached through onRemoved, releases the view and both registrations
 * that register() made.
 */
package com.evdavan.sdk.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;

public class FloatViewHelper implements AbstractFloatView.FloatViewListener,
		AccountManager.RefreshListener {

	private static final String ACTION_CONFIGURATION_CHANGED = "android.intent.action.CONFIGURATION_CHANGED";
	public static final String FLOAT_VIEW_TYPE = "float_view_type";

	private static final String TAG = "FloatViewHelper";
	private Context context;
	private AbstractFloatView view;
	/**
	 * Screen parameters are refreshed on every configuration change, but the fold runs only when
	 * the menu is disabled and the rotation differs from the cached one. For example, going from
	 * ROTATION_0 to ROTATION_90 with the menu unfolded folds it and stores 90 as the new rotation.
	 */
	public BroadcastReceiver configReceiver = new BroadcastReceiver() {
		public void onReceive(Context ctx,
				Intent intent) {
			if (intent.getAction().equals(
					ACTION_CONFIGURATION_CHANGED)) {
				if (view != null) {
					view.updateScreenParams(context);
				}
				if (!FloatViewManager.getInstance().isMenuEnabled()
						&& rotation != windowManager.getDefaultDisplay().getRotation()) {
					rotation = windowManager.getDefaultDisplay().getRotation();
					LogUtil.info(TAG, "onReceiver : action(CONFIGURATION_CHANGED)DeviceRotation - currentState"
							+ rotation + "-" + AbstractFloatView.sCurrentState);
					if (view != null && AbstractFloatView.sCurrentState == AbstractFloatView.FloatStateType.UNFOLDMENU_STATE) {
						view.fold();
					}

				}
			}
		}
	};
	private WindowManager windowManager;
	/**
	 * Last seen display rotation, seeded in register(). Keeping it means other configuration
	 * changes, such as a locale or keyboard change, do not fold the menu.
	 */
	private int rotation;

	public FloatViewHelper(Context context) {
		super();
		this.context = context;
		// Registration happens at construction, so each helper holds a receiver and a refresh
		// listener until destroy() releases them.
		register();

	}

	@Override
	public void onRefresh() {
	}

	public void destroy() {
		if (this.view != null) {
			this.view.destroyView();
			this.view = null;
		}

		// Undoes the two registrations made in register(); the view has already been destroyed and
		// cleared above.
		context.unregisterReceiver(configReceiver);
		AccountManager.getInstance().removeRefreshListener(this);
	}

	public void register() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		rotation = windowManager.getDefaultDisplay().getRotation();

		AccountManager.getInstance().addRefreshListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
		context.registerReceiver(configReceiver, filter);
	}

	public void showFloatView(FloatConfig config) {
		// Only the first call builds a view. Later calls do nothing while a view exists, until
		// destroy() sets it back to null.
		if (view == null) {

			// Type 3 gives SmallFloatView, 1 gives FloatView and 2 gives VerticalFloatView. Any
			// other value shows a toast and leaves view null, so the null check below skips
			// showing.
			if (config.getFloatViewType() == 3)
				view = new SmallFloatView(this.context, config.getDirection(),
						config.getAdsorbRatio(), config.isAdsorbEnabled(), this);
			else if (config.getFloatViewType() == 1)
				view = new FloatView(this.context, config.getDirection(),
						config.getAdsorbRatio(), config.isAdsorbEnabled(), this);
			else if (config.getFloatViewType() == 2)
				view = new VerticalFloatView(this.context, config.getDirection(),
						config.getAdsorbRatio(), config.isAdsorbEnabled(), this);
            else
			    ToastUtils.showLongToast(context.getApplicationContext(), "启动浮标参数错误！");

			// Runs even when no view was built; onRefresh has an empty body in this class.
			onRefresh();

			if (view != null) {
				view.showFloatView();
			}
		}
	}

	@Override
	public void onRemoved(int position) {
		// Removing the view tears down the whole helper, including its broadcast receiver and
		// refresh listener.
		destroy();
	}

}
