/*
 * An EditText that registers itself as its own TextWatcher in init, which every constructor except
 * the (Context, Context) one calls. The before and after callbacks do nothing, and the getText and
 * setText overrides only pass through to the superclass.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 * @ClassName: DPEditText <br>
 * @Description: 带监听的编辑框, <br>
 */
public class DPEditText extends EditText implements TextWatcher {

	private Context	mContext;

	public DPEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Stores the second context and skips init, so this instance is not added as a text-change
	 * listener.
	 */
	public DPEditText(Context context, Context mContext) {
		super(context);
		this.mContext = mContext;
	}

	public DPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DPEditText(Context context) {
		super(context);
		init(context);
	}

	@Override
	public Editable getText() {
		return super.getText();
	}

	private void init(Context context) {
		mContext = context;
		addTextChangedListener(this);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The signature also overrides TextView's protected onTextChanged, so this runs for the
		// view and the watcher alike; the super call keeps TextView's own handling.
		super.onTextChanged(s, start, before, count);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	public void afterTextChanged(Editable s) {

	}
}
