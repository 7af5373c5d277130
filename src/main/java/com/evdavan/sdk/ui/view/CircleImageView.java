/*
 * Draws its image as a circle whose diameter is the shorter side of the view, by painting the
 * drawable's bitmap through a BitmapShader; drawables that are neither bitmaps nor plain colors
 * are drawn as a normal ImageView.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircleImageView extends ImageView {

	/**
	 * The bitmap the current shader wraps, kept so the shader is rebuilt only when the drawable's
	 * bitmap changes.
	 */
	private Bitmap bitmap;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Matrix matrix = new Matrix();

	private BitmapShader shader;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof ColorDrawable) {
			// 取 drawable 的宽 高
			Rect rect = drawable.getBounds();
			// Size comes from the drawable's bounds; Bitmap.createBitmap rejects a width or height
			// of zero.
			int w = rect.right - rect.left;
			int h = rect.bottom - rect.top;
			// 取 drawable 的颜色
			int color = ((ColorDrawable) drawable).getColor();
			// 建立对应 bitmap
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// 建立对应 bitmap 的画布
			Canvas canvas = new Canvas(bitmap);
			// 把 drawable 的颜色画到画布中
			canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
			return bitmap;
		} else {
			return null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap b = drawableToBitmap(getDrawable());
		if (b != null) {
			// The circle sits at the top-left: a 200 by 100 view gets a 100 px circle centred at x
			// 50.
			float scale = Math.min(getWidth(), getHeight());
			if (shader == null || !b.equals(bitmap)) {
				bitmap = b;
				shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}
			if (shader != null) {
				// Scales each axis separately to fill a scale-sized square, so a 400 by 300 bitmap
				// in a 100 px circle is scaled by 0.25 and 0.33 and stretched to fit.
				matrix.setScale(scale / bitmap.getWidth(), scale / bitmap.getHeight());
				shader.setLocalMatrix(matrix);
			}
			paint.setShader(shader);
			canvas.drawCircle(scale / 2.0f, scale / 2.0f, scale / 2.0f, paint);
		} else {
			super.onDraw(canvas);
		}
	}
}
