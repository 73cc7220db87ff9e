/*
 * Lets a logged-in seller type free-text feedback and submit it to the server. onCreate sets up
 * the action bar and layout, makes the header title close the screen, and makes the right-hand
 * button check the text, hide the keyboard, check the network, show a progress dialog and call
 * feedbackMethod. feedbackMethod sends the "feedback" command through
 * DPHttpUtils.getResponseContent. Its callback dismisses the progress dialog, and on a "success"
 * status it clears the text, shows a toast and closes the activity.
 */
package com.dravelia.seller.activity.loadmore;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DPFeedbackActivity extends DPParentActivity {
	private static final String TAG = DPFeedbackActivity.class.getSimpleName();
	
	private EditText editFeedback = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// Sets the header title and the right-hand button label. The centerText and
			// rightTextBut views used below come from DPParentActivity, not from this class.
			rightButtonAndRightViewModel(DPResourceUtil.getString(DPFeedbackActivity.this, R.string.myshops_setup_feedback), R.string.set_password_summit, false);
		}
		setContentView(R.layout.myshops_feedback);	
		
		// editFeedback is shared by the submit handler, which reads it, and the success callback,
		// which clears it.
		editFeedback = (EditText) findViewById(R.id.myshops_feedback_edit);
		
		centerText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPFeedbackActivity.this.finish();
			}
		});
		
		rightTextBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so input of only spaces such as "   "
				// becomes "" and shows the empty-feedback toast without sending anything.
				if(editFeedback.getText().toString().trim().equals("")) {
					DPUIUtils.getInstance().showToast(DPFeedbackActivity.this, R.string.myshops_feedback_empty);
				} else {
					// The keyboard is hidden before the loading dialog appears, so it does not sit
					// over the dialog.
					InputMethodManager m = (InputMethodManager)
							DPFeedbackActivity.this.getSystemService(INPUT_METHOD_SERVICE);
					if(m != null) {
						m.hideSoftInputFromWindow(editFeedback.getWindowToken(), 0);
					}
					// The network check runs before the progress dialog is shown, so an offline
					// tap only shows a toast and never leaves a dialog open.
					if(DPHttpUtils.isNet(DPFeedbackActivity.this)) {
						showLoadingProgress(DPFeedbackActivity.this, R.string.dp_loading_tips);
						// The token is read from shared preferences under "token", the timestamp
						// is formatted from the current time, and the content is trimmed again at
						// send time.
						feedbackMethod(DPSharedPreferences.getInstance(DPFeedbackActivity.this).getStringDefaultValue("token"), 
								DPResourceUtil.getDateFormatString(new Date()), editFeedback.getText().toString().trim());
					} else {
						DPUIUtils.getInstance().showToast(DPFeedbackActivity.this, R.string.http_no_use_net);
					}
				}
			} 
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;     
		if (item.getItemId() == android.R.id.home) {
			DPUIUtils.getInstance().hideSoftInput(DPFeedbackActivity.this);
			finish(); 
			b = true;     
		} else b = super.onOptionsItemSelected(item);        
		return b;                
	}
	
	/**
	 * Builds the request and sends it: each field is put into ajaxParams and, in the same order,
	 * added to arrayMD5 as a "key=value" string; both are handed to getResponseContent with the
	 * "json" format.
	 */
	private void feedbackMethod(final String token, final String timeStamp, final String content) {
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "feedback");
		arrayMD5.add("cmd=" + "feedback");                         
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);                     
		ajaxParams.put("timeStamp", timeStamp); 
		arrayMD5.add("timeStamp=" + timeStamp);		
		ajaxParams.put("content", content);                        
		arrayMD5.add("content=" + content);        
		
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public int getRate() {
				return super.getRate();
			}
			@Override
			public boolean isProgress() {
				return super.isProgress();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the dialog is dismissed; no message is shown and the typed text
				// stays in the field for another try.
				cancelLoadingProgress();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				cancelLoadingProgress();
				DPJsonOrXmlBaseResponse trueResonse = new DPJsonOrXmlBaseResponse(t);
				// trueResonse cannot be null right after construction, so the real gate is
				// differentResponse.
				if(trueResonse != null) {
					if(DPBaseResponse.differentResponse(trueResonse, DPFeedbackActivity.this)) {
						// Any status other than "success" leaves the screen open with the text
						// intact.
						if(trueResonse.getStatus().equals("success")) {
							editFeedback.setText("");
							DPUIUtils.getInstance().showToast(DPFeedbackActivity.this, R.string.myshops_feedback_success);
							finish();
						}
					}
				}
			}
			
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
}
