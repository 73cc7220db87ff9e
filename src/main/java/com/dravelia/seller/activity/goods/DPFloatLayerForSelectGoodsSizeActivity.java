/*
 * Bottom-anchored pop-up where the user picks goods sizes from a grid, adds custom sizes or
 * deletes them, and returns the picked names to the caller. onCreate reads a comma-separated size
 * string and a row index from the intent, sizes the window, and wires the views. initSizeData then
 * loads the size list through DPSize, adds any incoming sizes not yet in it, and marks the
 * incoming ones selected. Tapping a size toggles it and saves the new state through
 * DPSize.editSizeIsSelect, with "均码" kept exclusive of all other sizes. The close button returns
 * the selected names together with the received index.
 */
package com.dravelia.seller.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsSizeListViewAdapter;
import com.dravelia.seller.datamodel.DPGoodsSizeForSelectModel;
import com.dravelia.seller.datamodel.DPSize;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;

public class DPFloatLayerForSelectGoodsSizeActivity extends Activity{
	private GridView selecGoodsCategoryListView;
	private TextView closeFloatLayoutIv,addSizeBtnTv;
	private DPGoodsSizeListViewAdapter selectSizeAdapter;
	private ArrayList<DPGoodsSizeForSelectModel> selectSizeDataList;
	private EditText inputSizeEt;
	
	/**
	 * Latest add-box text, trimmed and with every space removed; checkUserInputIsLegal validates
	 * it before addNewSizeItem uses it.
	 */
	private String newInputSizeStr;
	/**
	 * 上页面传递过来的尺码
	 */
	private String selectedSizeFromPageUp;
	/**
	 * Incoming string split on commas; an empty string yields one empty element, which
	 * initSizeData skips.
	 */
	private String[] selectedSizeFromPageUpArr;
	/**
	 * Caller-supplied index, sent back unchanged in the result so the caller can match the sizes
	 * to its own row.
	 */
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpadd_or_edit_goods_select_goods_size_float_layer);
		selectedSizeFromPageUp=getIntent().getStringExtra("selectedSize");
		selectedSizeFromPageUpArr = selectedSizeFromPageUp.split(",");
		index=getIntent().getIntExtra("index",0);
		setWindowPositionAndSize();
		initUI();
		initSizeData();
	}

	private void initUI(){
		selecGoodsCategoryListView = (GridView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_listview);
		closeFloatLayoutIv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_close_iv);
		addSizeBtnTv = (TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_add_btn_tv);
		inputSizeEt = (EditText) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_add_et);

		closeFloatLayoutIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects the names of selected sizes, in grid order, for the "listArr" result
				// extra.
				ArrayList<String> listArr=new ArrayList<String>();
				for(int i=0;i<selectSizeDataList.size();i++){
					if(selectSizeDataList.get(i).isGoodsSizeIsSelected()){
						listArr.add(selectSizeDataList.get(i).getGoodsSizeName());
					}
				}
				Intent it = new Intent();  
				  it.putExtra("index", index);  
				  it.putStringArrayListExtra("listArr", listArr);
				  setResult(Activity.RESULT_OK, it);  
				finish();
			}
		});

		selecGoodsCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stamps the entry with the stored "owner" id before any editSizeIsSelect call
				// saves it.
				selectSizeDataList.get(position).setUserId(DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsSizeActivity.this).getStringDefaultValue("owner"));
				// Tapping a selected size only deselects it; tapping an unselected one selects it
				// and then applies the "均码" exclusivity rules below.
				if(selectSizeDataList.get(position).isGoodsSizeIsSelected()){
					selectSizeDataList.get(position).setGoodsSizeIsSelected(false);
					DPSize.editSizeIsSelect(selectSizeDataList.get(position), selectSizeDataList.get(position).getGoodsSizeName());
				}else{
					selectSizeDataList.get(position).setGoodsSizeIsSelected(true);
					DPSize.editSizeIsSelect(selectSizeDataList.get(position), selectSizeDataList.get(position).getGoodsSizeName());
					//if 选择为“均码”，那么其他尺码取消
					if(selectSizeDataList.get(position).getGoodsSizeName().equals("均码")){
					  for(int i=0;i<selectSizeDataList.size();i++ ){
					    if(i!=position){
					    	selectSizeDataList.get(i).setGoodsSizeIsSelected(false);
					    	DPSize.editSizeIsSelect(selectSizeDataList.get(i), selectSizeDataList.get(i).getGoodsSizeName());
					      }
					  }
					}
					
					//if 选择为“均码”之外的任一尺码,那么“均码”取消
					if(!selectSizeDataList.get(position).getGoodsSizeName().equals("均码")){
					  for(int i=0;i<selectSizeDataList.size();i++ ){
					    if(selectSizeDataList.get(i).getGoodsSizeName().equals("均码")){
					    	selectSizeDataList.get(i).setGoodsSizeIsSelected(false);
					    	DPSize.editSizeIsSelect(selectSizeDataList.get(i), selectSizeDataList.get(i).getGoodsSizeName());
					      }
					  }
					}

				}
				// The list is handed to the adapter again and redrawn so that every selection
				// change made above shows.
				selectSizeAdapter.setDataList(selectSizeDataList);
				selectSizeAdapter.notifyDataSetChanged();
			}
		});

		//添加按钮
		addSizeBtnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spaces inside the text are stripped as well, so "X L" is checked and stored as
				// "XL".
				newInputSizeStr = inputSizeEt.getText().toString().trim().replaceAll(" ", "");
				if(checkUserInputIsLegal()){
					addNewSizeItem(newInputSizeStr);
				}
			}
		});
		
		//长按删除
		selecGoodsCategoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final DPUIUtils uiUtils = DPUIUtils.getInstance();
				uiUtils.showConfirmDialog(DPFloatLayerForSelectGoodsSizeActivity.this, "您确定要删除该尺码吗？", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button only closes the dialog.
						if(which == DialogInterface.BUTTON_NEGATIVE){
							uiUtils.cancelDiaolog();
						}else if(which == DialogInterface.BUTTON_POSITIVE){
							FinalDb finalDb = DPDatabase.getInstance(DPFloatLayerForSelectGoodsSizeActivity.this);
							String userId = DPSharedPreferences.getInstance(DPFloatLayerForSelectGoodsSizeActivity.this).getStringDefaultValue("owner");
							// Deletes the current owner's row for this size name, with quotes
							// doubled by escapeSql. The screen then finishes without calling
							// setResult, so the caller receives RESULT_CANCELED and no size list.
							finalDb.deleteByWhere(DPGoodsSizeForSelectModel.class, "userId='"+escapeSql(userId)+"' and goodsSizeName='"+escapeSql(selectSizeDataList.get(position).getGoodsSizeName())+"'");
							uiUtils.cancelDiaolog();
							finish();
						}
					}
				},"取消", "确定");
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value){
		// Doubling each single quote keeps a name such as O'S inside its SQL string literal; null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 检查用户输入的尺码是否合法
	 */
	@SuppressLint("DefaultLocale")
	private boolean checkUserInputIsLegal(){
		boolean flag = false;
		// Each rejection shows a toast and returns false; only a name that passes every check
		// returns true.
		if(newInputSizeStr == null||newInputSizeStr.trim().equals("")){
			DPUIUtils.getInstance().showToast(DPFloatLayerForSelectGoodsSizeActivity.this, DPResourceUtil.getString(DPFloatLayerForSelectGoodsSizeActivity.this, R.string.add_size_is_null));
			return flag;
		}else if(newInputSizeStr.trim().length()>10){
			DPUIUtils.getInstance().showToast(DPFloatLayerForSelectGoodsSizeActivity.this, "尺码最多可输入10个字");
			return flag;
		}else {
			// Allows only letters, digits and underscores, with no underscore at the start or end:
			// "XL_2" passes, while "_XL" and "XL-2" fail, and a failure also clears the input box.
			String regexStr = "^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$";
			if(newInputSizeStr.matches(regexStr)){		
				// The duplicate check ignores case against the DPSize list, so "xl" is rejected
				// when "XL" already exists.
				for(int i = 0;i<DPSize.getDatalist().size();i++){
					if(newInputSizeStr.trim().equals(DPSize.getDatalist().get(i).getGoodsSizeName())||newInputSizeStr.trim().toUpperCase().equals(DPSize.getDatalist().get(i).getGoodsSizeName().toUpperCase())){
						DPUIUtils.getInstance().showToast(DPFloatLayerForSelectGoodsSizeActivity.this, DPResourceUtil.getString(DPFloatLayerForSelectGoodsSizeActivity.this, R.string.add_size_is_repeat));
						flag = false;
						return flag;
					}
				}
				flag = true;
			}else{
				DPUIUtils.getInstance().showToast(DPFloatLayerForSelectGoodsSizeActivity.this, "尺码不可使用特殊字符");
				inputSizeEt.setText("");
				return flag;
			}
		}
		return flag;
	}

	/**
	 * 初始化尺码数据
	 */
	private void initSizeData() {
		// The adapter is set before the loop below because addNewSizeItem refreshes it and reads
		// the grid's adapter count.
		selectSizeAdapter = new DPGoodsSizeListViewAdapter(this);
		selecGoodsCategoryListView.setAdapter(selectSizeAdapter);

		selectSizeDataList = new ArrayList<DPGoodsSizeForSelectModel>();
		//为下面的添加新尺码添加内容
		DPSize.setmContext(DPFloatLayerForSelectGoodsSizeActivity.this);
		// setmContext is called first so that DPSize has a context before getDatalist and addData
		// use it.
		selectSizeDataList = DPSize.getDatalist();

		//检查原有的尺码列表是否包含selectedSizeFromPageUp,没有的话加进去
		for(int i=0;i<selectedSizeFromPageUpArr.length;i++){
		   boolean ifAdded=false;
		   for(int j=0;j<selectSizeDataList.size();j++){
		     if(selectedSizeFromPageUpArr[i].equals(selectSizeDataList.get(j).getGoodsSizeName())){
		       ifAdded=true;
		       break;
		     }
		   }
		   // Incoming names missing from the list are added. Example: "S,M,XXL" with no XXL
		   // present adds XXL, while blank pieces are skipped.
		   if((!ifAdded)&&selectedSizeFromPageUpArr[i]!=null&&selectedSizeFromPageUpArr[i].trim().length()>0){
			   addNewSizeItem(selectedSizeFromPageUpArr[i]);
		   }
		}

		for(int i = 0;i<selectSizeDataList.size();i++){
			// When the incoming string is exactly "均码", each entry is reset and then marked if it
			// is listed. "均码" is also saved as selected through a fresh model, once on every pass.
			if(selectedSizeFromPageUp!=null&&selectedSizeFromPageUp.trim().length()!=0&&"均码".equals(selectedSizeFromPageUp.trim())){
				selectSizeDataList.get(i).setGoodsSizeIsSelected(false);
				//选中已有的尺码
				for(int j = 0;j<selectedSizeFromPageUpArr.length;j++){
					if(selectSizeDataList.get(i).getGoodsSizeName().equals(selectedSizeFromPageUpArr[j])){
						selectSizeDataList.get(i).setGoodsSizeIsSelected(true);
					}
				}
				//将均码设为选中
				DPGoodsSizeForSelectModel dpGoodsSizeForSelectModel = new DPGoodsSizeForSelectModel();
				dpGoodsSizeForSelectModel.setGoodsSizeIsSelected(true);
				DPSize.editSizeIsSelect(dpGoodsSizeForSelectModel, "均码");
			}else if(selectedSizeFromPageUp!=null&&selectedSizeFromPageUp.trim().length()!=0){
				selectSizeDataList.get(i).setGoodsSizeIsSelected(false);
				//选中已有的尺码
				for(int j = 0;j<selectedSizeFromPageUpArr.length;j++){
					if(selectSizeDataList.get(i).getGoodsSizeName().equals(selectedSizeFromPageUpArr[j])){
						selectSizeDataList.get(i).setGoodsSizeIsSelected(true);
					}
				}
			}
		}

		selectSizeAdapter.setDataList(selectSizeDataList);
		selectSizeAdapter.notifyDataSetChanged();


	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items.
		return true;
	}

	/**
	 * 设置弹窗位置、窗口大小和透明度
	 */
	private void setWindowPositionAndSize(){
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  

		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
		// Example: a display 1920 pixels high gives a window 979 pixels high ((int) 979.2) at full
		// width, pinned to the bottom, with the content behind it dimmed by 0.6.
		p.height = (int) (d.getHeight() * 0.51);   //高度设置为屏幕的0.51  
		p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0 
		p.alpha = 1.0f;      //设置本身透明度  
		p.dimAmount = 0.6f;      //设置黑暗度  
		getWindow().setAttributes(p);     //设置生效

		getWindow().setGravity(Gravity.BOTTOM);  //设置靠底部显示  
	}

	/**
	 * 添加新尺码
	 * @param newSizStr
	 */
	private void addNewSizeItem(String newSizStr){

		// After addData the list is fetched from DPSize again and handed to the adapter, so the
		// grid shows the added entry. The grid then scrolls to its last cell and the input box is
		// cleared.
		DPSize.addData(newSizStr);
		selectSizeDataList = DPSize.getDatalist();

		selectSizeAdapter.setDataList(selectSizeDataList);
		selectSizeAdapter.notifyDataSetChanged();
		selecGoodsCategoryListView.setSelection(selecGoodsCategoryListView.getAdapter().getCount()-1);

		if(inputSizeEt != null){
			inputSizeEt.setText("");
		}
	}
}
