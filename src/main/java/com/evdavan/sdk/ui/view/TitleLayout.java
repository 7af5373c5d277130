/*
 * A title bar that inflates a fixed layout into itself and binds the child views to the annotated
 * fields. It exposes setters for the back and close buttons, the middle title and spinner, the
 * left and right slots, extra menu items, the divider line and a progress bar. Every setter
 * dereferences an injected field, so the inflation and injection in init must succeed before any
 * setter is called. Menu carries the text, background and click handler for one extra item added
 * by addMenu.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 默认标题
 */
public class TitleLayout extends LinearLayout {

	/**
	 * ViewInjector2 fills each annotated field from the view with the given id name in the
	 * inflated layout.
	 */
	@InjectView(value = "lib_goback", type = "id")
	private TextView mTitleReturnTextView;
	@InjectView(value = "lib_close", type = "id")
	private TextView mTitleCloseTextView;
	@InjectView(value = "lib_middle", type = "id")
	private TextView mTitleMiddleTextView;
	@InjectView(value = "lib_right_view", type = "id")
	private TextView mTitleRightTextView;
	@InjectView(value = "lib_left_view", type = "id")
	private TextView mTitleLeftTextView;
	@InjectView(value = "lib_right_layout", type = "id")
	private ViewGroup mTitleRightLayout;
	@InjectView(value = "lib_extra_layout", type = "id")
	private ViewGroup mExtraRightLayout;
	@InjectView(value = "lib_left_layout", type = "id")
	private ViewGroup mTitleLeftLayout;
	@InjectView(value = "lib_refresh", type = "id")
	private ViewProgress mTitleProgressView;
	@InjectView(value = "lib_webview_progressbar", type = "id")
	protected ProgressBar mProgressBar;
	@InjectView(value = "lib_divider_solid_line", type = "id")
	protected ImageView mSolidLine;

	private Context mContext;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attach set to true, inflate returns this layout itself, so injection searches the
		// new children through it.
		View view = mInflater.inflate(ResourceHelper.getLayoutId(mContext, "lib_top_layout"), this, true);
		ViewInjector2.inject(this, view);
	}

	public void setReturnListener(OnClickListener listener) {
		// A null listener hides the button with INVISIBLE, which keeps its space in the row, and
		// leaves any earlier listener in place.
		if (listener != null) {
			mTitleReturnTextView.setVisibility(View.VISIBLE);
			mTitleReturnTextView.setOnClickListener(listener);
		} else {
			mTitleReturnTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void setCloseListener(OnClickListener listener) {
		if (listener != null) {
			mTitleCloseTextView.setVisibility(View.VISIBLE);
			mTitleCloseTextView.setOnClickListener(listener);
		} else {
			mTitleCloseTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void setTitle(String title) {
		mTitleMiddleTextView.setText(title);
	}

	public void setTitleMaxWidth(int maxWidth) {
		mTitleMiddleTextView.setMaxWidth(maxWidth);
	}

	public void setReturnTextViewDrawable(int resId) {
		mTitleReturnTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void showMiddleProgressView(String title) {
		mTitleProgressView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void hiddenMiddleProgressView() {
		mTitleProgressView.setVisibility(View.INVISIBLE);
	}

	/*
	 * RIGHT
	 */
	// 绑定标题右边点击事件
	public void setRightListener(OnClickListener listener) {
		// Setting a listener always makes the right slot visible, which addMenu requires before it
		// adds items.
		mTitleRightLayout.setVisibility(View.VISIBLE);
		mTitleRightLayout.setOnClickListener(listener);
	}

	// 标题右边文本
	public void setRightText(String text) {
		mTitleRightTextView.setText(text);
	}

	// 右边图标
	public void setRightTextViewDrawable(int resId) {
		mTitleRightTextView.setBackgroundResource(resId);
	}

	public void setRightTextViewSize(int width, int height) {
		// The cast requires the text view's parent to be a LinearLayout; with any other parent it
		// throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleRightTextView.getLayoutParams();
		params.width = width;
		params.height = height;
		mTitleRightTextView.setLayoutParams(params);
	}

	// 设置右边文本是否可用
	public void setRightTextViewEnable(boolean enable) {
		// Both the slot and the text are set, because the click listener sits on the slot rather
		// than on the text.
		mTitleRightLayout.setEnabled(enable);
		mTitleRightTextView.setEnabled(enable);
	}

	// 颜色
	public void setRightTextViewColor(int color) {
		mTitleRightTextView.setTextColor(color);
	}

	/*
	 * LEFT
	 */
	public void setLeftListener(OnClickListener listener) {
		// The left slot is shown whenever this is called, including with a null listener.
		mTitleLeftLayout.setVisibility(View.VISIBLE);
		mTitleLeftLayout.setOnClickListener(listener);
	}

	public void setLeftText(String text) {
		mTitleLeftTextView.setText(text);
	}

	// 左边图标
	public void setLeftTextViewDrawable(int resId) {
		mTitleLeftTextView.setBackgroundResource(resId);
	}

	// 大小
	public void setLeftTextViewSize(int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleLeftTextView.getLayoutParams();
		params.width = width;
		params.height = height;
		mTitleLeftTextView.setLayoutParams(params);
	}

	// 是否可用
	public void setLeftTextViewEnable(boolean enable) {
		mTitleLeftLayout.setEnabled(enable);
		mTitleLeftTextView.setEnabled(enable);
	}

	// 颜色
	public void setLeftTextViewColor(int color) {
		mTitleLeftTextView.setTextColor(color);
	}

	/**
	 * 隐藏右边布局
	 */
	public void hideRightLayout() {
		// GONE releases the slot's space, unlike the INVISIBLE used for back and close; after
		// this, addMenu adds nothing.
		mTitleRightLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示右边布局
	 */
	public void showRightLayout() {
		mTitleRightLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏实线
	 */
	public void hideSolideLine() {
		mSolidLine.setVisibility(View.GONE);
	}

	/**
	 * 显示实线
	 */
	public void showSolideLine() {
		mSolidLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加右边菜单
	 */
	public void addMenu(Menu menu) {
	    // Menus are added only while the right slot is visible. Otherwise the call returns
	    // silently and the item is dropped.
	    if (mTitleRightLayout.getVisibility() != View.VISIBLE) {
	        return;
	    }
		mExtraRightLayout.setVisibility(View.VISIBLE);
		// Each call inflates a fresh item view, so adding the same Menu twice gives two entries.
		View v = LayoutInflater.from(mContext).inflate(	ResourceHelper.getLayoutId(mContext, "lib_top_title_menu"), null);
		TextView text = (TextView) v.findViewById(ResourceHelper.getViewId(mContext, "text"));
		// Text is set only when it is non-empty, and a background only for an id above zero, so a
		// default Menu keeps the item layout's own look.
		if (!TextUtils.isEmpty(menu.text)) {
			text.setText(menu.text);
		}
		if (menu.drawableId > 0) {
			text.setBackgroundResource(menu.drawableId);
		}
		v.setOnClickListener(menu.onClickListener);
		// Index 0 puts the newest item first in the extra layout.
		mExtraRightLayout.addView(v, 0);
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	/**
	 * Sets the progress bar visibility.
	 */
	public void setProgressBarVisibility(int visibility) {
		mProgressBar.setVisibility(visibility);
	}

	/**
	 * A plain holder that addMenu reads field by field. The text defaults to an empty string and
	 * drawableId to 0, and addMenu skips both.
	 */
	public static class Menu {
		private int drawableId;
		private String text = "";
		private OnClickListener onClickListener;

		public int getDrawableId() {
			return drawableId;
		}

		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}
}
