package com.dravelia.seller.finaltool.http;

/**
 * Receives the outcome of a FinalHttp request on the main thread, in the order onStart,
 * onLoading (zero or more times), then onSuccess or onFailure.
 */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	/**
	 * Whether onLoading is called while the request body is sent.
	 */
	public boolean isProgress() {
		return progress;
	}

	/**
	 * Least time in ms between two onLoading calls; the last one always comes.
	 */
	public int getRate() {
		return rate;
	}

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	/**
	 * @param count bytes to send in all
	 * @param current bytes sent so far
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo the HTTP status, or 0 when no answer came (I/O error, timeout)
	 * @param strMsg the answer's body for an HTTP error (its status text when empty), else the
	 *            error's message
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
