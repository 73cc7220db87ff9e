/*
 * Shows the help page. onCreate sets up a back-enabled action bar with a header title, then loads
 * a URL taken from a string resource into the WebView; choosing the home/up item finishes the
 * activity.
 */
package com.dravelia.seller.activity.loadmore;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPResourceUtil;

public class DPHelpActivity extends DPParentActivity {

	private WebView showHelp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			// The action bar title uses the back-label string; the visible headline is set
			// separately by showTitleHeadline.
			getSupportActionBar().setTitle(
					getResources().getString(R.string.app_back_forward));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			showTitleHeadline(DPResourceUtil.getString(DPHelpActivity.this,
					R.string.myshops_setup_help));
		}
		setContentView(R.layout.myshops_help_new);

		showHelp = (WebView) findViewById(R.id.show_load_webhelp);
		// The help page address lives in a string resource, so pointing to another page needs no
		// code change.
		showHelp.loadUrl(DPResourceUtil.getString(DPHelpActivity.this,
				R.string.loadmore_help_me_url));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;     
		// Only the home/up item is handled here; every other item goes to the parent class.
		if (item.getItemId() == android.R.id.home) {
			finish(); 
			b = true;     
		} else b = super.onOptionsItemSelected(item);        
		return b;                
	}
}
