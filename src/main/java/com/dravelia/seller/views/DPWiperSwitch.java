package com.dravelia.seller.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关 that switches itself on a tap and then tells the listener its new state. setCheck sets the
 * state without telling the listener.
 */
public class DPWiperSwitch extends DPSwithchView {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private OnChangedListener listener;

	public DPWiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheck(boolean check) {
		setOpened(check);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setOpened(!opened);
		if (listener != null) {
			listener.OnChanged(opened);
		}
		return super.performClick();
	}
}
