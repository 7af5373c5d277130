/*
 * A two-state switch in which a knob bitmap slides over an on or off background. onTouch updates
 * the knob position and the open state, then calls invalidate so that onDraw places the knob.
 * update then swaps the background and tells the listener, but only when the state really changed.
 * onMeasure sizes the view from the knob bitmap and takes the drag threshold from that width.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.sdk.c.ResourceHelper;

/**
 * 开关
 */
public final class SlipButton extends View implements View.OnTouchListener {
	private boolean mIsOnSlip = false;
	private float mDownX;
	private float mNowX;
	private boolean mIsOpen = false;

	private boolean mIsMoveAction;
	private OnChangedListener mOnChangedListener;

	private Bitmap mSlipButton;
	private int mOnResourceId;
	private int mOffResourceId;
	private int mSlipResourceId;
	private Context mContext;

    private int mIgnoreRegion;

	public SlipButton(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		mOnResourceId = ResourceHelper.getDrawableId(mContext, "lib_background_slip_open");
		mOffResourceId = ResourceHelper.getDrawableId(mContext, "lib_background_slip_closed");
		mSlipResourceId = ResourceHelper.getDrawableId(mContext, "lib_button_slip");

		mSlipButton = BitmapFactory.decodeResource(getResources(), mSlipResourceId);

		setBackgroundResource(mOffResourceId);
		setOnTouchListener(this);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is twice as wide as the knob and two pixels taller. With a 40x30 knob the view
		// is 80x32 and the ignore region is 8.
		setMeasuredDimension(mSlipButton.getWidth() * 2, mSlipButton.getHeight() + 2);
		// A finger that moves less than a tenth of the width still taps.
		mIgnoreRegion = getMeasuredWidth() / 10;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Rect rect1 = new Rect(0, 0, mSlipButton.getWidth(), mSlipButton.getHeight());
		Rect rect2 = new Rect(this.getWidth() - mSlipButton.getWidth(), 0, this.getWidth(), mSlipButton.getHeight());
		Paint paint = new Paint();

		float x = 0f;

		// While dragging, the knob is centred on the finger. With an 80-wide view and a 40-wide
		// knob, a finger at 50 gives x = 50 - 20 = 30.
		if (mIsOnSlip) {
			if (mNowX >= this.getWidth()) {
				x = this.getWidth() - mSlipButton.getWidth() / 2;
			} else {
				x = mNowX - mSlipButton.getWidth() / 2;
			}
		} else {
			// Outside a drag, the knob snaps to the right end when open and to the left end when
			// closed, and mNowX is reset to match.
			if (mIsOpen) {
				x = rect2.left;
				mNowX = x;
			} else {
				x = rect1.left;
				mNowX = x;
			}
		}

		// Clamping keeps the knob wholly inside the view, so x stays between 0 and width minus
		// knob width (0 to 40 in the example).
		if (x < 0) {
			x = 0;
		} else if (x > this.getWidth() - mSlipButton.getWidth()) {
			x = this.getWidth() - mSlipButton.getWidth();
		}

		canvas.drawBitmap(mSlipButton, x, 0, paint);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a down outside the view declines the gesture, so no later events
			// of it reach this listener.
			if (event.getX() > this.getWidth() || event.getY() > this.getHeight()) {
				return false;
			}
			mDownX = event.getX();
			mNowX = mDownX;
			mIsMoveAction = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mNowX = event.getX();
			if (Math.abs(mNowX - mDownX) > mIgnoreRegion) {
				mIsMoveAction = true;
				mIsOnSlip = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			mNowX = event.getX();
			mIsOnSlip = false;
			boolean tempIsOpen = mIsOpen;
			if (mIsMoveAction) {
				// A drag settles by which half of the view the finger was released over. A touch
				// that never left the ignore region toggles the state instead.
				if (mNowX >= (this.getWidth() / 2)) {
					mIsOpen = true;
				} else {
					mIsOpen = false;
				}
			} else {
				mIsOpen = !mIsOpen;
			}
			update(tempIsOpen);
			break;
		// Any other action, such as cancel, settles the state by which half of the view the touch
		// was over.
		default:
			mIsOnSlip = false;
			boolean tempIsOpen2 = mIsOpen;
			if (event.getX() < (this.getWidth() / 2)) {
				mIsOpen = false;
			} else {
				mIsOpen = true;
			}
			update(tempIsOpen2);
		}
		invalidate();

		return true;
	}

	private void update(boolean tempIsOpen) {
		setBackground();
		callback(tempIsOpen);
	}

	private void callback(boolean tempIsOpen) {
		// Because the listener fires only on a real change, a drag that ends on the same side is
		// silent, as is setStatus with the current value.
		if (tempIsOpen != mIsOpen && mOnChangedListener != null) {
			mOnChangedListener.onChanged(SlipButton.this, mIsOpen);
		}
	}

	private void setBackground() {
		if (mIsOpen) {
			setBackgroundResource(mOnResourceId);
		} else {
			setBackgroundResource(mOffResourceId);
		}
	}

	public final void setOnChangedListener(OnChangedListener listener) {
		mOnChangedListener = listener;
	}

	/**
	 * This is a programmatic change: it swaps the background and may notify the listener just as a
	 * touch would. onDraw then snaps the knob to the matching end, because no drag is active.
	 */
	public final void setStatus(boolean isOpen) {
		boolean tempIsOpen = mIsOpen;
		mIsOpen = isOpen;
		if (isOpen) {
			mNowX = this.getWidth();
		} else {
			mNowX = 0;
		}
		update(tempIsOpen);
		invalidate();
	}

	public final boolean getStatus() {
		return mIsOpen;
	}

	/**
	 * ignoreRegion is not stored; the ignore region follows the measured width.
	 */
	public final void setBitmap(int onResourceId, int offResourceId, int slipResourceId, int ignoreRegion) {
		mOnResourceId = onResourceId;
		mOffResourceId = offResourceId;
		mSlipResourceId = slipResourceId;
		// A new knob bitmap needs a new measure, because the view's size and ignore region both
		// come from the bitmap.
		mSlipButton = BitmapFactory.decodeResource(getResources(), mSlipResourceId);
		setBackground();
		requestLayout();
	}

	public interface OnChangedListener {
		void onChanged(View view, boolean status);
	}
}
