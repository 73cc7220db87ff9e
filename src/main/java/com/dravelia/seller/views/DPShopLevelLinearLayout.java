/*
 * Draws a row of shop level icons. setLevelAndStars clears the layout, then adds one icon per
 * star, each followed by a spacer, and picks the icon drawable from the level.
 */
package com.dravelia.seller.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPCommonMethod;

public class DPShopLevelLinearLayout extends LinearLayout{

	@SuppressLint("NewApi")
	public DPShopLevelLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DPShopLevelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DPShopLevelLinearLayout(Context context) {
		super(context);
	}

	/**
	 * For levels 1 to 5, each icon uses that level's drawable. Any other level leaves the drawable
	 * null, so blank 22x18 dp slots still take up space. A starts value of zero or less leaves the
	 * layout empty. Example: level 2 with starts 3 adds six children, an icon and a 4 dp gap three
	 * times, 78 dp wide in all.
	 */
	public void setLevelAndStars(int level,int starts,Context context) throws Exception{
		
		// Clearing first lets repeated calls replace the row instead of appending to it.
		this.removeAllViews();
		
		for (int i = 0; i < starts; i++) {
			Drawable drawable = null ;
			
			if (level == 1) {
				drawable = getResources().getDrawable(R.drawable.shoplevelone);
			}else if (level == 2) {
				drawable = getResources().getDrawable(R.drawable.shopleveltwo);
			}else if (level == 3) {
				drawable = getResources().getDrawable(R.drawable.shoplevelthree);
			}else if (level == 4) {
				drawable = getResources().getDrawable(R.drawable.shoplevelfour);
			}else if (level == 5) {
				drawable = getResources().getDrawable(R.drawable.shoplevelfive);
			}
			
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(drawable);
			LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(DPCommonMethod.dip2px(context, 22), DPCommonMethod.dip2px(context, 18));
			imageView.setLayoutParams(ivParam);
			this.addView(imageView);
			View view = new View(context);
			view.setLayoutParams(new LinearLayout.LayoutParams(DPCommonMethod.dip2px(context, 4), DPCommonMethod.dip2px(context, 18)));
			this.addView(view);
			
		}
		
	}
	
}
