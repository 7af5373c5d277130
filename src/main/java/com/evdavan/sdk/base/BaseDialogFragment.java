/*
 * Base for dialog fragments that keeps a host context and reapplies immersive window flags in
 * onStart and onResume; cutout mode is set once the view exists. showAllowingStateLoss adds the
 * fragment through a transaction committed with commitAllowingStateLoss. Before that, it sets
 * DialogFragment's private mDismissed flag to false and mShownByMe flag to true by reflection.
 */
package com.evdavan.sdk.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evdavan.sdk.util.DisplayUtil;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Activity hosts are stored by onAttach(Activity), while onAttach(Context) stores only
	 * contexts that are not an Activity.
	 */
	protected Context context;

	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			Field dismissed = DialogFragment.class
					.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.set(BaseDialogFragment.this, false);

			Field shownByMe = DialogFragment.class
					.getDeclaredField("mShownByMe");
			shownByMe.setAccessible(true);
			shownByMe.set(BaseDialogFragment.this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

    /**
     * Applied in both onResume and onStart, so the flags are set again whenever the fragment comes
     * back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        DisplayUtil.setImmersiveWindow(getDialog().getWindow());
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayUtil.setImmersiveWindow(getDialog().getWindow());
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayUtil.enableDialogCutoutMode(getDialog());
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof Activity)) {
			this.context = context;
		}
	}

}
