/*
 * Presents three mutually exclusive visible-range choices, held as the strings "all", "myBuyers"
 * and "users", and hands the final choice back to the caller. The caller passes in the starting
 * range and client list as intent extras. initUI restores the matching row through
 * updateSelectedItem, and every click goes through that same method. Choosing "users" launches a
 * client picker; its reply replaces the client list and count in onActivityResult, and the range
 * falls back to "all" when no clients come back. Both the home button and the back key return the
 * range, plus the client list when it is non-empty, with RESULT_OK.
 */
package com.dravelia.seller.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPClientForSelectVisibleRangeModel;
import com.dravelia.seller.utils.DPConstants;

import java.util.ArrayList;

public class DPSelectVisibleRangeActivity extends DPParentActivity implements View.OnClickListener{
	
	private LinearLayout selectAllClientLl;
	private LinearLayout selectMyClientLl;
	private RelativeLayout selectPartClientRl;
	
	private ImageView selectAllClientIv;
	private ImageView selectMyClientIv;
	private ImageView selectPartClientIv;
	
	private TextView selectPartClientNumTv;
	
	/**
	 * Current choice. It starts as the caller's extra, which is null if absent and then leaves no
	 * row marked. updateSelectedItem rewrites it, and it is sent back on exit.
	 */
	private String selectedRangeFromLastPage = "";
	private ArrayList<DPClientForSelectVisibleRangeModel> mySelectedClientsDataList;
	
	/**
	 * Count shown beside the "users" row. It always equals the client list size, or 0 when the
	 * list is null.
	 */
	private int partClientSize = 0;
	/**
	 * Gate for opening the picker. It stays false until the first updateSelectedItem call, so only
	 * a later selection of "users" starts the picker.
	 */
	boolean isFirstIntoActivity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.select_visible_range));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		
		Intent intent = getIntent();
		selectedRangeFromLastPage = intent.getStringExtra("selectedRange");
		mySelectedClientsDataList = intent.getParcelableArrayListExtra("selectedClients");
		// A missing extra yields null, so an empty list is substituted to give size() below a list
		// to read.
		if (mySelectedClientsDataList == null) {
			mySelectedClientsDataList = new ArrayList<DPClientForSelectVisibleRangeModel>();
		}
		

		// Read before the layout is inflated so initUI can show the count as soon as it restores
		// the row.
		partClientSize = mySelectedClientsDataList.size();
		setContentView(R.layout.activity_dpselect_visible_range);
		initUI();
	}
	
	private void initUI() {
		selectAllClientLl = (LinearLayout) findViewById(R.id.activity_dpselect_visible_range_all_client_ll);
		selectMyClientLl = (LinearLayout) findViewById(R.id.activity_dpselect_visible_range_my_client_ll);
		selectPartClientRl = (RelativeLayout) findViewById(R.id.activity_dpselect_visible_range_part_client_rl);
		
		selectAllClientIv = (ImageView) findViewById(R.id.activity_dpselect_visible_range_all_client_iv);
		selectMyClientIv = (ImageView) findViewById(R.id.activity_dpselect_visible_range_my_client_iv);
		selectPartClientIv = (ImageView) findViewById(R.id.activity_dpselect_visible_range_part_client_iv);
		
		selectPartClientNumTv = (TextView) findViewById(R.id.activity_dpselect_visible_range_part_client_num_tv);
		
		selectAllClientLl.setOnClickListener(this);
		selectMyClientLl.setOnClickListener(this);
		selectPartClientRl.setOnClickListener(this);

		// Any other value, including null, marks no row and leaves the picker gate false.
		if ("all".equals(selectedRangeFromLastPage)) {
			updateSelectedItem(0);
		} else if ("myBuyers".equals(selectedRangeFromLastPage)) {
			updateSelectedItem(1);
		} else if("users".equals(selectedRangeFromLastPage)) {
			updateSelectedItem(2);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent  = new Intent();
			intent.putExtra("selectedRange", selectedRangeFromLastPage);
			// The clients extra is left out when the list is null or empty, so the caller then
			// receives only the range.
			if (mySelectedClientsDataList != null && mySelectedClientsDataList.size() != 0) {
				intent.putExtra("selectedClients", mySelectedClientsDataList);
			}
			setResult(RESULT_OK,intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Items 0, 1 and 2 map to "all", "myBuyers" and "users". Each case marks one icon as selected,
	 * clears the other two and refreshes the count label.
	 */
	private void updateSelectedItem(int item) {
		switch (item) {
		case 0:
			isFirstIntoActivity = true;
			selectedRangeFromLastPage = "all";
			selectAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selected));
			selectMyClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectPartClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectPartClientNumTv.setText("("+partClientSize+"人)");
			break;
		case 1:
			isFirstIntoActivity = true;
			selectedRangeFromLastPage = "myBuyers";
			selectAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectMyClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selected));
			selectPartClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectPartClientNumTv.setText("("+partClientSize+"人)");
			break;
		case 2:
		{
			selectedRangeFromLastPage = "users";
			selectAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectMyClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectPartClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selected));
			selectPartClientNumTv.setText("("+partClientSize+"人)");
			// The initial restore of the "users" selection must not open the client picker
			if (!isFirstIntoActivity) {
				isFirstIntoActivity = true;
				return;
			}
			Intent i = new Intent(this, DPSelectPartClientActivity.class);
			i.putParcelableArrayListExtra("selectedClients", mySelectedClientsDataList);
			// The current list goes to the picker under the same "selectedClients" key, and the
			// reply returns to onActivityResult under this request code.
			startActivityForResult(i, DPConstants.GOODS_MODEL.FROM_SELECT_VISIBLE_RANGE_TO_SELECT_CLIENTS);
		}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_dpselect_visible_range_all_client_ll:
			updateSelectedItem(0);
			break;
		case R.id.activity_dpselect_visible_range_my_client_ll:
			updateSelectedItem(1);
			break;
		case R.id.activity_dpselect_visible_range_part_client_rl:
			updateSelectedItem(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DPConstants.GOODS_MODEL.FROM_SELECT_VISIBLE_RANGE_TO_SELECT_CLIENTS:
			// resultCode is not checked: any reply carrying data replaces the list, and a reply
			// without data clears it to null.
			if (data != null) {
				mySelectedClientsDataList = data.getParcelableArrayListExtra("selectedClients");
			} else {
				mySelectedClientsDataList = null;
			}
			if (mySelectedClientsDataList != null) {
				partClientSize = mySelectedClientsDataList.size();
			} else {
				partClientSize = 0;
			}
			selectPartClientNumTv.setText("("+partClientSize+"人)");
			
			// An empty selection cannot stay as "users", so the range falls back to "all". For
			// example, a reply with 3 clients keeps "users" and shows (3人), while a reply with 0
			// switches to "all".
			if (partClientSize == 0) {
				updateSelectedItem(0);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Builds the same reply as the home button; after finish() the key event is still passed
		// to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent  = new Intent();
			intent.putExtra("selectedRange", selectedRangeFromLastPage);
			if (mySelectedClientsDataList != null && mySelectedClientsDataList.size() != 0) {
				intent.putExtra("selectedClients", mySelectedClientsDataList);
			}
			setResult(RESULT_OK,intent);
            finish();
        }
		return super.onKeyDown(keyCode, event);
	}

}
