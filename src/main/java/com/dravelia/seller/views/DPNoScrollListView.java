/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling within a
 * limited height.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DPNoScrollListView extends ListView {

	  public DPNoScrollListView(Context context, AttributeSet attrs) {
		    super(context, attrs);
		  }
		  public DPNoScrollListView(Context context) {
		    super(context);
		  }
		  
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
            // A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size; AT_MOST lets the list grow to fit every row.
            int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, mExpandSpec);
		}
}
