/*
 * Draws the drawable through a BitmapShader that is clipped by drawCircle. onDraw turns the
 * drawable into a bitmap, scales it to cover the padded area, centres it, and paints a circle
 * whose radius is half the smaller side. The shader is cached along with the drawable and size it
 * was built for, so redrawing with the same image and size only draws the circle.
 */
package com.lanteza.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Shows its image centre-cropped into the largest circle that fits inside the padding.
 */
public class CircleImageView extends ImageView {
	/**
	 * Anti-aliasing smooths the circle's edge; the paint carries the current shader.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * The drawable and padded size that the shader was last built for.
	 */
	private Drawable shaderDrawable;
	private int shaderWidth;
	private int shaderHeight;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// The shader is rebuilt only when the drawable object or the padded size changes.
		if (drawable != shaderDrawable || width != shaderWidth || height != shaderHeight) {
			Bitmap bitmap = toBitmap(drawable, width, height);
			// The larger ratio makes the image cover the area. For a 100x100 space and a 200x100
			// bitmap the scale is 1, and a translate of (100 - 200) / 2 = -50 crops 50 px from
			// each side.
			float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
					getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
			// CLAMP repeats the edge pixels wherever the circle reaches past the scaled bitmap.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(shaderMatrix);
			paint.setShader(shader);
			shaderDrawable = drawable;
			shaderWidth = width;
			shaderHeight = height;
		}
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, paint);
	}

	/**
	 * A drawable without its own size (a colour, say) is drawn at the view's size.
	 */
	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// An intrinsic size of -1 means the drawable has none; that side then uses the padded view
		// size.
		int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		// The bounds are saved and restored so that drawing into the bitmap does not change where
		// the drawable draws elsewhere.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}
}
