/*
 * Draws divider lines between the cells of a GridView on top of its children. dispatchDraw lets
 * the grid draw its cells first, then adds the vertical lines, then the horizontal ones. Both
 * passes turn each visible child into its adapter position (first visible position plus child
 * index) to find its column and row. Stroke width is 1 dp converted to whole pixels once at
 * construction, and the color is fixed.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;

public class DividerGridView extends GridView  {
	/**
	 * Starts as 1 dp and is converted to pixels in place by initView. The int cast truncates, so 1
	 * dp at density 1.5 gives 1.5 and then 1 px.
	 */
	private float dividerWidth = 1;
	private final int dividerColor = Color.parseColor("#F3F3F3");

	public DividerGridView(Context context) {
		super(context);
		initView();
	}

	public DividerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DividerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Every constructor runs this exactly once, so the dp value is never converted twice.
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, getResources().getDisplayMetrics());
		// 必须加上，否则分割线可能出不来
		setWillNotDraw(false);
	}

	private void drawVerticalDividers(Canvas canvas) {
		int column = getNumColumns();
		int childCount = getChildCount();

		Paint dividers = new Paint();
		dividers.setColor(dividerColor);
		dividers.setStrokeWidth(dividerWidth);

		for (int i = 0; i < childCount; i++) {
			View cellView = getChildAt(i);

			// A right-edge line is drawn for every column except the last. Example: with 3
			// columns, first visible 4 and i = 1, the position is 5 and 5 % 3 = 2, which is not
			// below 2, so no line is drawn.
			if ((getFirstVisiblePosition() + i) % column < column - 1) {
				// 右边的分割线，作为左右间隙
				canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), dividers);
			}
		}
	}

	private int getRowCount() {
		// Rounds up so a partial last row counts as a row. Example: 7 items in 3 columns gives
		// ceil(2.33) = 3.
		return (int) Math.ceil((float)getCount() / (float)getNumColumns());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines must be drawn after super so the cell views do not paint over them.
		super.dispatchDraw(canvas);
		drawVerticalDividers(canvas);
		drawHorizontalDividers(canvas);
	}

	private void drawHorizontalDividers(Canvas canvas){
		int column = getNumColumns();
		int childCount = getChildCount();
		Paint dividers = new Paint();
		dividers.setColor(dividerColor);
		dividers.setStrokeWidth(dividerWidth);
		for (int i = 0; i < childCount; i++) {
			View cellView = getChildAt(i);
			// pos / column is the row index, so every cell in a row above the last gets a bottom
			// line.
			if ((getFirstVisiblePosition() + i) / column  < getRowCount() - 1) {
				// 底部分割线，最后一行除外
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), dividers);
			}
		}
		// After the per-cell lines, one full-width line is drawn under the last row if that row is
		// on screen. Example: 7 items in 3 columns gives lastRow 2, lastRowStart 6 and lastRowEnd
		// min(6, 8) = 6.
		int lastRow = getRowCount() - 1;
		//到最后一个
		if (lastRow >= 0) {
			int lastRowStart = lastRow * column;
			int lastRowEnd = Math.min( getCount() - 1, lastRowStart + column - 1);
			//如果可以在当前视图内
			if (lastRowEnd >= getFirstVisiblePosition() && lastRowStart <= getLastVisiblePosition()) {
				//在当前视图内 查看绘制线位置
				View cellView = null;
				// Takes the first visible child in the last row, whose bottom sets the line's y.
				for (int i = 0; i < childCount; i++){
					View child = getChildAt(i);
					int pos = getFirstVisiblePosition() + i;
					if (pos >= lastRowStart && pos <= lastRowEnd) {
						cellView = child;
						//找到就跳出，会取到第一个最后一行的item
						break;
					}
				}
				if (cellView != null) {
					// Spans the whole content width between the paddings, not just the cells
					// present in a short last row.
					canvas.drawLine(getPaddingLeft(), cellView.getBottom(), getWidth() - getPaddingRight(), cellView.getBottom(), dividers);
				}
			}
		}
	}

}
