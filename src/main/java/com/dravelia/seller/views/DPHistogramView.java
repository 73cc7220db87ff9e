package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状条: fills the share given by setProgress (0 to 1) in the rate colour, from the left when the
 * orientation is 0 (horizontal), from the bottom otherwise.
 */
public class DPHistogramView extends View {

	private double progress;
	private int orientation;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DPHistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	public void setProgress(double progress) {
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	/** @param color a colour such as "#fb5235" */
	public void setRateBackgroundColor(String color) {
		paint.setColor(Color.parseColor(color));
		invalidate();
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (orientation == 0) {
			canvas.drawRect(0, 0, (float) (getWidth() * progress), getHeight(), paint);
		} else {
			canvas.drawRect(0, (float) (getHeight() * (1 - progress)), getWidth(), getHeight(), paint);
		}
	}
}
