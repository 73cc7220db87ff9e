/*
 * Builds a reusable alert-style dialog from one inflated layout. Its title, icon, message,
 * optional input field, single-choice list and up to three buttons are set through public setters.
 * Each constructor inflates the layout and caches its views, so the setters work before show();
 * onCreate then installs that view as the content. List clicks come back through onItemClick,
 * which updates the inner adapter's checked state, may cancel the dialog and then forwards to the
 * caller's listener.
 */
package com.dravelia.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravelia.seller.R;

public class DPCustomDiaolog extends Dialog implements DialogInterface,
		AdapterView.OnItemClickListener {
	private Context mContext;
	private View mView;
	private ImageView mIconView;
	public TextView mTitleView;
	public TextView mMessageView;

	private ListView mItemList;
	private LinearLayout ll_dialog_message;

	public Button mCancalBtn, mOKBtn, mOtherBtn;
	public View cancalBtn_right, dialog_divide_line_bottom;

	private AdapterView.OnItemClickListener mOnItemClickListener;
	private DialogSingleAdapter mDialogSingleAdapter;

	/**
	 * When false, picking a list item cancels the dialog. Only the four-argument
	 * setSingleChoiceItem changes it; the three-argument one leaves its previous value.
	 */
	private boolean isShowItem;

	public EditText inputText;

	public DPCustomDiaolog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog(context);
	}

	public DPCustomDiaolog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	public DPCustomDiaolog(Context context) {
		super(context);
		initDialog(context);
	}

	/**
	 * Views are looked up here rather than in onCreate, so setters called between construction and
	 * show() already have their targets; the null parent fits a view that becomes the whole
	 * content.
	 */
	private void initDialog(Context context) {
		mContext = context;
		LayoutInflater mInflater = getLayoutInflater();
		mView = mInflater
				.inflate(R.layout.seller_dp_dialog_view, null);

		mTitleView = (TextView) mView.findViewById(R.id.titleMessage);
		mIconView = (ImageView) mView.findViewById(R.id.icon);
		mMessageView = (TextView) mView.findViewById(R.id.messageText);
		mItemList = (ListView) mView.findViewById(R.id.itemList);
		ll_dialog_message = (LinearLayout) mView
				.findViewById(R.id.ll_dialog_message);
		mCancalBtn = (Button) mView.findViewById(R.id.cancalBtn);
		mOKBtn = (Button) mView.findViewById(R.id.OKBtn);
		cancalBtn_right = mView.findViewById(R.id.cancalBtn_right);
		dialog_divide_line_bottom = mView
				.findViewById(R.id.dialog_divide_line_bottom);
		inputText = (EditText) mView.findViewById(R.id.et_input_password);
		// The input field starts hidden; setInputInVisible makes it visible again.
		setInputNotVisible();
		mOtherBtn = (Button) mView.findViewById(R.id.otherBtn);

		// The dialog handles list clicks itself so it can update the radio state before the
		// caller's listener runs.
		mItemList.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this comes ahead
		// of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				R.drawable.dp_custom_dialog_transparent);
		super.onCreate(savedInstanceState);
		setContentView(mView);
	}

	public void setInputInVisible() {
		inputText.setVisibility(View.VISIBLE);
	}

	public void setInputNotVisible() {
		inputText.setVisibility(View.GONE);
	}

	public String getUserInput() {
		return inputText.getText().toString();
	}

	/**
	 * Hides the icon and the whole message block, then replaces the title's layout params with
	 * full width and wrap-content height, so the title spans the dialog on its own.
	 */
	public void setTitleInMiddle() {
		mIconView.setVisibility(View.GONE);
		ll_dialog_message.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mTitleView.setLayoutParams(params);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setIcon(Drawable drawable) {
		mIconView.setImageDrawable(drawable);
	}

	public void setIcon(int idtDrawableId) {
		mIconView.setImageDrawable(getContext().getResources().getDrawable(
				idtDrawableId));
	}

	public void setMessage(String str) {
		mMessageView.setText(str);
	}

	public void setHtmlMessage(String str) {
		mMessageView.setText(Html.fromHtml(str));
	}

	public void setTextSize(int size) {
		mMessageView.setTextSize(size);
	}

	/**
	 * Shows the list in place of the message and hides the bottom divider. Radios are always drawn
	 * with this overload, and a click closes the dialog unless an earlier four-argument call set
	 * isShowItem to true.
	 */
	public void setSingleChoiceItem(String[] strs, int select,
			AdapterView.OnItemClickListener l) {
		mDialogSingleAdapter = new DialogSingleAdapter(strs, mContext, select);
		mItemList.setVisibility(View.VISIBLE);
		mMessageView.setVisibility(View.GONE);
		dialog_divide_line_bottom.setVisibility(View.GONE);
		mItemList.setAdapter(mDialogSingleAdapter);
		mOnItemClickListener = l;

	}

	/**
	 * isShow drives two things. True draws the radios and keeps the dialog open on a click; false
	 * hides the radios and closes the dialog on each click.
	 */
	public void setSingleChoiceItem(String[] strs, int select,
			AdapterView.OnItemClickListener l, boolean isShow) {
		isShowItem = isShow;
		mDialogSingleAdapter = new DialogSingleAdapter(strs, mContext, select,
				isShow);
		mItemList.setVisibility(View.VISIBLE);
		dialog_divide_line_bottom.setVisibility(View.GONE);
		mMessageView.setVisibility(View.GONE);
		mItemList.setAdapter(mDialogSingleAdapter);
		mOnItemClickListener = l;

	}

	public void setOKBtn(String text,
			final DialogInterface.OnClickListener listener) {
		mOKBtn.setText(text);
		mOKBtn.setVisibility(View.VISIBLE);
		// The OK and other buttons do not close the dialog themselves; their listener must call
		// dismiss if needed.
		mOKBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(DPCustomDiaolog.this, DialogInterface.BUTTON1);
			}
		});
	}

	public void setCancalBtn(String text,
			final DialogInterface.OnClickListener listener) {
		mCancalBtn.setText(text);
		mCancalBtn.setVisibility(View.VISIBLE);
		mCancalBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the other buttons, this one cancels the dialog before notifying its
				// listener.
				cancel();
				listener.onClick(DPCustomDiaolog.this, DialogInterface.BUTTON2);
			}
		});
	}

	public void setOtherBtn(String text,
			final DialogInterface.OnClickListener listener) {
		mOtherBtn.setText(text);
		mOtherBtn.setVisibility(View.VISIBLE);
		mOtherBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(DPCustomDiaolog.this, DialogInterface.BUTTON3);
			}
		});
	}

	/**
	 * For example, with three items and select 0, tapping row 2 leaves the flags as false, false,
	 * true and redraws the rows before any cancel and before forwarding.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		mDialogSingleAdapter.setSelectedItem(position);
		mDialogSingleAdapter.notifyDataSetChanged();
		if (!isShowItem) {
			cancel();
		}
		mOnItemClickListener.onItemClick(parent, view, position, id);
	}

	/**
	 * Holds the labels and a checked-flag array of the same length; mIsShow decides for every row
	 * whether its radio is drawn.
	 */
	private class DialogSingleAdapter extends BaseAdapter {
		private String[] mStr;
		private boolean[] mSelected;
		private Context mContext;
		private boolean mIsShow;

		public DialogSingleAdapter(String[] str, Context context, int select) {
			mContext = context;
			mStr = str;
			mSelected = new boolean[mStr.length];
			mIsShow = true;
			setSelectedItem(select);
		}

		public DialogSingleAdapter(String[] str, Context context, int select,
				boolean isShow) {
			mContext = context;
			mStr = str;
			mSelected = new boolean[mStr.length];
			mIsShow = isShow;
			setSelectedItem(select);
		}

		/**
		 * At most one flag ends up true. For example, select -1 or 5 on three items clears all
		 * three flags, so no radio starts checked.
		 */
		public void setSelectedItem(int select) {
			for (int i = 0; i < mSelected.length; i++) {
				if (i == select) {
					mSelected[i] = true;
				} else {
					mSelected[i] = false;
				}
			}
		}

		public int getCount() {
			return mStr.length;
		}

		public Object getItem(int position) {
			return mStr[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused when the list supplies one, and a new row is inflated only
			// otherwise; the child views are found again on every call.
			if (view == null) {
				LayoutInflater mInflater = getLayoutInflater();
				view = mInflater.inflate(R.layout.seller_radio_layout,
						null);
			}
			String str = mStr[position];
			boolean isSelected = mSelected[position];

			RadioButton radio = (RadioButton) view.findViewById(R.id.RadioBtn);
			if (mIsShow) {
				radio.setVisibility(View.VISIBLE);
				radio.setChecked(isSelected);
			} else {
				// INVISIBLE keeps the radio's space, so labels stay in the same position as when
				// radios are shown.
				radio.setVisibility(View.INVISIBLE);
			}
			TextView text = (TextView) view.findViewById(R.id.RadioText);
			text.setText(str);
			return view;
		}

	}

	public EditText getInputText() {
		return inputText;
	}

	/**
	 * Only the field reference changes. getUserInput and the visibility setters then act on the
	 * given EditText.
	 */
	public void setInputText(EditText inputText) {
		this.inputText = inputText;
	}

}
