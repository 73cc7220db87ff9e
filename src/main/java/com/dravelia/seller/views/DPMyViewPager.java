/*
 * A ViewPager that leaves vertical drags to its children and can have paging switched off. It
 * intercepts only when the pager would and the gesture detector judges the scroll mostly
 * horizontal; setScorll(true) swallows every move event.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DPMyViewPager extends ViewPager {
	
	  private boolean isScorll = false;
	  private GestureDetector mGestureDetector;
	  View.OnTouchListener mGestureListener;
	  
	public DPMyViewPager(Context context) {
	    super(context);
	    mGestureDetector = new GestureDetector(new YScrollDetector());
	}
	 
	public DPMyViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    mGestureDetector = new GestureDetector(new YScrollDetector());
	}
	
	public boolean isScorll() {
		return isScorll;
	}

	public void setScorll(boolean isScorll) {
		this.isScorll = isScorll;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event)
                && mGestureDetector.onTouchEvent(event);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true drops the move before the pager or its children see it, while down and up
		// still pass.
		if(ev.getAction()==MotionEvent.ACTION_MOVE&&isScorll){
			return true;
		 }
		 return super.dispatchTouchEvent(ev);
    }
	  // Return false if we're scrolling in the y direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return !(Math.abs(distanceY) >= Math.abs(distanceX));
        }
    }
}
