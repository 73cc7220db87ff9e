/*
 * Displays the photo folders passed in the "allImageFolder" extra as a grid inside a
 * bottom-anchored, dimmed window, and reports which folder was tapped. A grid tap returns that
 * folder's bucket name and path with RESULT_OK. Tapping the folder-name text returns RESULT_OK
 * with no extras. Tapping the bottom bar or the root layout closes the window without setting a
 * result. Window sizing runs after setContentView and before initUI wires the views.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAllImagesFolderAdapter;
import com.dravelia.seller.datamodel.DPPhotoFolderModel;

import java.util.ArrayList;

public class DPShowAllImagesFolderActivity extends Activity {
	
	private TextView selectFolder;
	private RelativeLayout allActivity;
	private GridView showAllImagesGV;
	private DPAllImagesFolderAdapter allImagesAdapter;
	private String folderName;
	private LinearLayout bottomLl;
	private ArrayList<DPPhotoFolderModel> mImageFloders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpselect_all_images_folder_in_phone);
		mImageFloders=getIntent().getParcelableArrayListExtra("allImageFolder");
		setWindowPositionAndSize();
		initUI();
	}
	
	/**
	 * Sizes the window to 80% of the display height at full width, pinned to the bottom with the
	 * background dimmed to 0.6. For example, a 2000-pixel-tall display gives a 1600-pixel window.
	 */
	private void setWindowPositionAndSize()
	{ 
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();   
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.height =(int) (display.getHeight()*0.8); 
		lp.width = (int) (display.getWidth()*1.0); 
		lp.alpha = 1.0f; 
		lp.dimAmount=0.6f;
		getWindow().setAttributes(lp); 
		getWindow().setGravity(Gravity.BOTTOM);
	} 

	private void initUI() {
		allActivity=(RelativeLayout) findViewById(R.id.allactivity_folder);
		selectFolder=(TextView) findViewById(R.id.bottom_for_select_all_images_of_folder);
		showAllImagesGV=(GridView) findViewById(R.id.select_all_images_folder_in_phone);
		bottomLl=(LinearLayout) findViewById(R.id.bottom_for_select_all_images_folder);
		
		// The adapter and the item click handler share mImageFloders, so a grid position indexes
		// straight into that list.
		allImagesAdapter=new DPAllImagesFolderAdapter(DPShowAllImagesFolderActivity.this, mImageFloders);
		showAllImagesGV.setAdapter(allImagesAdapter);
		folderName=getIntent().getStringExtra("folderName");
		// A null or blank name leaves the text as the layout defines it.
		if (folderName!=null&&folderName.trim().length()!=0) {
			selectFolder.setText(folderName);
		}
		selectFolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty intent means the caller gets RESULT_OK with no folder extras.
				Intent data =new Intent();
				DPShowAllImagesFolderActivity.this.setResult(RESULT_OK,data);
				finish();
			}
		});
		bottomLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the activity's default canceled result.
				finish();
				
			}
		});
		showAllImagesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data=new Intent();
				String folderName=mImageFloders.get(position).getBucketName();
				data.putExtra("folderName", folderName);
				data.putExtra("folderPath", mImageFloders.get(position).getPath());
				DPShowAllImagesFolderActivity.this.setResult(RESULT_OK,data);
				selectFolder.setText(folderName);
				finish();
				
			}
		});
		allActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The home item is consumed without closing the window.
		if(item.getItemId() == android.R.id.home){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back-key handling is delegated unchanged, so back closes the window with the default
        // canceled result.
        return super.onKeyDown(keyCode, event);  
    } 
	
	
}
