/*
 * Declares a single callback that receives two long values and a boolean flag.
 */
package com.dravelia.seller.finaltool.http;

public interface EntityCallBack
{
	void callBack(long count, long current, boolean mountFile);
}
