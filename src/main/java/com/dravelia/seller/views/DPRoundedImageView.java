package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像、店铺图标）: draws the image clipped to the largest circle that fits the view.
 */
public class DPRoundedImageView extends ImageView {

	private Path clip = new Path();

	public DPRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the outline the image is drawn in for a view of w x h pixels. */
	protected void makeClip(Path path, int w, int h) {
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		makeClip(clip, getWidth(), getHeight());
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
