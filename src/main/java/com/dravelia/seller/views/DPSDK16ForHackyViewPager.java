/*
 * Wraps View.postOnAnimation, an API 16 method, so the runnable runs at the next animation frame.
 */
package com.dravelia.seller.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DPSDK16ForHackyViewPager
{
	public static void postOnAnimation(View view, Runnable r)
	{
		view.postOnAnimation(r);
	}
}
