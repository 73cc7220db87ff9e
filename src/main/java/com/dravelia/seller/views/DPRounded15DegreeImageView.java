/*
 * Changes only the clip shape of DPRoundedImageView, so the parent's onDraw clips to a rounded
 * rectangle instead of a circle.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片: the image with corners rounded by 15 dp.
 */
public class DPRounded15DegreeImageView extends DPRoundedImageView {

	public DPRounded15DegreeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void makeClip(Path path, int w, int h) {
		// 15 dp in pixels: on a density of 2 the radius is 30 px.
		float radius = 15 * getResources().getDisplayMetrics().density;
		path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}
}
