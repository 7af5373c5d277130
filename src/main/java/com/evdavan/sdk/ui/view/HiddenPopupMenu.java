/*
 * Shows a list menu in a PopupWindow anchored under a view and toggles it open or closed. Setters
 * only store configuration. Every show path calls ensureInitialized, which inflates the list once,
 * reapplies background, click handler, adapter, width and height, and creates the PopupWindow on
 * first use. The default items are a single back entry read from a string resource. The default
 * click handler finishes the host, so context must be an Activity. On dismissal,
 * DisplayUtil.setImmersiveContext runs before the optional dismiss listener.
 */
package com.evdavan.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.ResourceUtil;

import java.lang.reflect.Field;

public class HiddenPopupMenu {

	private Context context;

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Static, so each constructor overwrites it for all instances with the "lib_back_game" string
	 * resource.
	 */
	public static String backText = "返回游戏";

	public static final int[] defaultIndexes = { DEFAULT_INDEX };

	private ListView listView;
	private BaseAdapter adapter;
	private PopupWindow popupWindow;
	private DisplayMetrics metrics;
	private int popupHeight;
	private int popupWidth;
	private int backgroundRes;

	/**
	 * TextItemAdapter reads this on every getView call, so replacing it takes effect on the next
	 * show, when the adapter is notified.
	 */
	public String[] items;

	public HiddenPopupMenu(Context context) {
		super();
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		// The width becomes a third of the height in landscape or of the width in portrait, e.g.
		// 360 px on a 1080 px wide portrait screen. Any other orientation leaves it 0 until
		// setPopupWidth is called.
		int orientation = this.context.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
		    popupWidth = metrics.heightPixels / 3;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			popupWidth = metrics.widthPixels / 3;
			break;
		}
		backText = ResourceUtil.getString(context, "lib_back_game");
		items = new String[] { backText };
	}

	public void setListLayout(int layout) {
		// Must inflate to a ListView root. Because listView is then non-null, ensureInitialized
		// skips its own inflation and does not add the Back/Menu key handler.
		listView = (ListView) ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(layout, null);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setPopupWidth(int popupWidth) {
		this.popupWidth = popupWidth;
	}

	public void setPopupHeight(int popupHeight) {
		this.popupHeight = popupHeight;
	}

	public void setBackgroundResource(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Replaces the default handler entirely, including its finish-on-first-item behaviour.
		this.itemClickListener = listener;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the back entry: it dismisses, then ends the Activity with RESULT_OK.
			// Any other position only dismisses.
			if (position != DEFAULT_INDEX) {
				dismiss();
			} else {
				dismiss();
				((Activity)context).setResult(Activity.RESULT_OK);
				((Activity)context).finish();
			}
		}
	};

	public int getPopupHeight() {
		return popupHeight;
	}

	private int getPopupWidth() {
		return popupWidth;
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void toggleAlignedWithOffset(View anchor, int offsetLeft) {
		if (isShowing()) {
			dismiss();
		} else {
			showAlignedWithOffset(anchor, offsetLeft);
		}
	}

	private void showAlignedNoOffset(View anchor) {
		showAlignedWithOffset(anchor, 0);
	}

	private void showCenteredNoOffset(View anchor) {
		ensureInitialized();
		// Centers the popup under the anchor. Example: a 360 px popup over a 100 px anchor gives
		// offsetX 130, shifting it 130 px left.
		int offsetX = (this.getPopupWidth() - anchor.getWidth()) / 2;
		this.popupWindow
				.showAsDropDown(anchor, -offsetX, DisplayUtil.dpToPx(this.context, 0));
	}

	private void showCenteredWithOffset(View anchor, int offsetY) {
		this.ensureInitialized();
		int offsetX = (this.getPopupWidth() - anchor.getWidth()) / 2;
		// offsetY is taken in dp and converted, unlike the pixel x offset.
		this.popupWindow
				.showAsDropDown(anchor, -offsetX, DisplayUtil.dpToPx(this.context, offsetY));
	}
	public void toggleCentered(View anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			showCenteredNoOffset(anchor);
		}
	}

	public void toggleCenteredWithOffset(View anchor, int offsetY) {
		if (isShowing()) {
			dismiss();
		} else {
			showCenteredWithOffset(anchor, offsetY);
		}
	}


	private void showAlignedWithOffset(View anchor, int offsetLeft) {
		ensureInitialized();

		// Lines the popup's right edge up with the anchor's right edge, then moves it offsetLeft
		// px right. Example: 360 - 100 - 0 = 260, so x is -260, and it sits 5 dp below.
		int value = getPopupWidth() - anchor.getWidth() - offsetLeft;

		popupWindow.showAsDropDown(anchor, -value, DisplayUtil.dpToPx(context, 5));
	}

	public void showAt(View anchor) {
		// Toggles, so calling it while the menu is open closes it.
		toggleAlignedWithOffset(anchor, 0);
	}

	public void toggleDropDown(View anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			showDropDown(anchor);
		}
	}

	private void showDropDown(View anchor) {
		ensureInitialized();
		popupWindow.showAsDropDown(anchor);
	}

	private void dismiss() {
		// Expects popupWindow to exist; the public callers reach this only after checking that it
		// is showing.
		popupWindow.dismiss();
	}

	public void dismissIfShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			dismiss();
		}
	}

	private PopupWindow.OnDismissListener dismissListener;

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	private void ensureInitialized() {
		// The list is inflated only on the first show; later calls reuse it.
		if (listView == null) {
			listView = (ListView) ((LayoutInflater) context.getSystemService("layout_inflater"))
					.inflate(getResourceId("lib_menu_hiddenpop_list", "layout"), null);
			listView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back or Menu on key-down closes the popup and consumes the key. This works
					// because the window is created focusable.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
							dismiss();
							return true;
						}
					}
					return false;
				}
			});
		}

		// A background of 0 means none was set, so the named default drawable is used. It is
		// reapplied on every show, so a later setBackgroundResource takes effect.
		if (backgroundRes == 0) {
			listView.setBackground(DrawableLoader.getDrawableByName(context, "evdavan_login_edittext_bg"));
		} else {
			listView.setBackground(DrawableLoader.getDrawableById(context, backgroundRes));
		}
		listView.setOnItemClickListener(itemClickListener);

		// The default adapter is created once and kept, so later shows reuse it.
		if (adapter == null) {
			adapter = new TextItemAdapter();
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(adapter);
		}
		// Refreshes the list so items changed through setItems appear.
		adapter.notifyDataSetChanged();


		DisplayUtil.setImmersiveView(listView);
		if (popupWindow == null) {
			// Created once with the width current at that time; the fourth argument makes it
			// focusable so the list gets key events.
			popupWindow = new PopupWindow(listView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			fixAnchorScrollListener(popupWindow);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(getResourceId("lib_pop_to_left_top", "anim"));
		} else {
			// On later shows, reapplies the width so setPopupWidth changes are honoured.
			popupWindow.setWidth(popupWidth);
		}

		// A height of 0 means unset and falls back to wrap content.
		if (popupHeight != 0) {
			popupWindow.setHeight(popupHeight);
		} else {
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Re-registered on each show; dismissListener is read at dismissal time, so setting it any
		// time before then works.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				DisplayUtil.setImmersiveContext(context);
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	private int getResourceId(String name, String type) {
		// Resolves a resource by name in the app package; getIdentifier returns 0 when nothing
		// matches.
		return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
	}

	private class TextItemAdapter extends BaseAdapter {

		int textSize = 16;

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView on each call without reusing convertView. The length filter
			// also applies to setText, so labels are cut to 8 characters. The padding is 20 raw
			// pixels.
			TextView textView = new TextView(context);
			textView.setText(items[position]);
			textView.setTextColor(context.getResources().getColor(getResourceId("lib_white", "color")));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			textView.setGravity(Gravity.CENTER);
			textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSingleLine(true);
			textView.setPadding(0, 20, 0, 20);
			textView.setBackgroundColor(Color.TRANSPARENT);
			return textView;
		}

	}

	/**
	 * Only below API 14. Through reflection on PopupWindow's private fields, it wraps the stored
	 * scroll listener so scroll events are ignored while the anchor field is null and otherwise
	 * passed to the original. Any reflection failure is printed and the popup keeps its own
	 * listener.
	 */
	private void fixAnchorScrollListener(final PopupWindow popupWindow) {
		// below Android 4.0
		if (Build.VERSION.SDK_INT < 14) {
			final Field anchorField;
			final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

			try {
				anchorField = PopupWindow.class.getDeclaredField("mAnchor");
				anchorField.setAccessible(true);
				Field onScrollChangedListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
				onScrollChangedListenerField.setAccessible(true);
				onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) onScrollChangedListenerField.get(popupWindow);
				onScrollChangedListenerField.set(popupWindow, new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						try {
							View anchor = (View) anchorField.get(popupWindow);
							if (anchor == null) {
								return;
							}
							onScrollChangedListener.onScrollChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
