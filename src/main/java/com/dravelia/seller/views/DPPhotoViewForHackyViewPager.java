package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: shown whole and centred; pinch zooms up to 3 times, a drag moves the zoomed image
 * within the view, a double tap zooms to 2 times or back. While zoomed the pager does not take
 * the drags (see DPHackyViewPager).
 */
public class DPPhotoViewForHackyViewPager extends ImageView {

	private static final float MAX_SCALE = 3f;

	/** Fits the image into the view; zoom holds what the user's gestures add to it. */
	private Matrix fit = new Matrix();
	private Matrix zoom = new Matrix();
	private Matrix shown = new Matrix();
	private float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public DPPhotoViewForHackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1 / getScale(), Math.min(MAX_SCALE / getScale(), detector.getScaleFactor()));
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				zoom.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1) {
					zoom.reset();
				} else {
					zoom.postScale(2, 2, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// zoom is still null while the super constructor sets a drawable.
		if (zoom != null) {
			zoom.reset();
		}
		updateFit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateFit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1 || event.getPointerCount() > 1);
		}
		return true;
	}

	private float getScale() {
		zoom.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void updateFit() {
		Drawable d = getDrawable();
		// scaleDetector is still null while the super constructor sets a drawable.
		if (d == null || scaleDetector == null || getWidth() == 0) {
			return;
		}
		fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/** Keeps the zoomed image over the view (centred where it is smaller) and shows it. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		shown.set(fit);
		shown.postConcat(zoom);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		shown.mapRect(r);
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		zoom.postTranslate(dx, dy);
		shown.postTranslate(dx, dy);
		setImageMatrix(shown);
	}
}
