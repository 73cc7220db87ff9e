/*
 * Shows a bottom sheet for picking product colors, filled from a "getAllColor" server request and
 * from a per-login list of current colors read through FinalDb. The top grid (currentColorList)
 * and the list of color families (colorModels) hold separate entity objects, so each toggle copies
 * the selection flag to the first entity with the same color id on the other side. Initial
 * selections come from the "colors" extra. Adding a color opens DpAddColorActivity and then
 * reloads the families. Confirming returns selected and non-clickable colors as the result.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DpColorCurrentSelectAdapter;
import com.dravelia.seller.adapter.DpColorListAdapter;
import com.dravelia.seller.datamodel.DpAddColorModel;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.dataresponse.DpSelectColorResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollListView;
import com.dravelia.seller.views.DPNoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DpSelectColorActivity extends Activity{
	private DPNoScrollGridView currentColorGridView;
	private LinearLayout currentView;
	/**
	 * Null until the first successful load and replaced by fresh objects on each reload; its
	 * entities carry the selection flags that the list adapter shows.
	 */
	private ArrayList<DpSelectColorModel> colorModels;
	private DPNoScrollListView colorListView;
	private DpColorListAdapter dpColorListAdapter;
	/**
	 * Colors to preselect by id: the "colors" extra at first, then the selections kept when a
	 * reload happens.
	 */
	private ArrayList<DpSelectColorModel.ColorEntity> selectColors;
	private DpColorCurrentSelectAdapter dpColorCurrentSelectAdapter;
	/**
	 * Filled by getSelectedColor and sent back as the "colors" result extra.
	 */
	private ArrayList<DpSelectColorModel.ColorEntity> colorEntityList = new ArrayList<DpSelectColorModel.ColorEntity>();
	/**
	 * Set from the add-color result; on every later load the first family entity with its id is
	 * marked selected.
	 */
	private DpAddColorModel dpAddColorModel;
	private ArrayList<Integer> colorIdList;
	private FinalDb finalDb;
	/**
	 * Loaded from FinalDb in showData; the top grid's adapter and click handler work on this same
	 * list.
	 */
	private List<DpSelectColorModel.ColorEntity> currentColorList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dp_select_color);
		finalDb = DPDatabase.getInstance(this);
		 // initView must run before the request because it reads the "colors" extra and finds the
		 // views that showData fills.
		 setWindowPositionAndSize();
	     initView();
	     String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
	     getColorListMethod(token, DPResourceUtil.getDateFormatString(new Date()));
	}

	/**
	 * Each parameter goes into AjaxParams and also into paramList as a "key=value" string, and
	 * both are passed to DPHttpUtils with the "json" type.
	 */
	private void getColorListMethod(String token, String timeStamp) {
		ArrayList<String> paramList = new ArrayList<String>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllColor");
		paramList.add("cmd=" + "getAllColor");
		params.put("token", token);
		paramList.add("token=" + token);
		params.put("timeStamp", timeStamp);
		paramList.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(paramList, "json", params, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog stays up until onSuccess or onFailure cancels it.
				DPUIUtils.getInstance().showNetLoadDialog(DpSelectColorActivity.this, "加载中...");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPLog.d("colorList", t);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DpSelectColorResponse response=new DpSelectColorResponse(t);
				if (response != null) {
					// On a reload, the selections made so far are carried over through selectColors.
					if (colorModels != null) {
						ArrayList<DpSelectColorModel.ColorEntity> keptColors = new ArrayList<DpSelectColorModel.ColorEntity>();
						for(DpSelectColorModel model:colorModels){
							for(DpSelectColorModel.ColorEntity entity:model.getColors()){
								if(entity.isSelect()){
									keptColors.add(entity);
								}
							}
						}
						if(currentColorList != null){
							for(DpSelectColorModel.ColorEntity entity:currentColorList){
								if(entity.isSelect()){
									keptColors.add(entity);
								}
							}
						}
						selectColors = keptColors;
					}
					// The new entities start unselected, which is why the old flags were collected
					// into selectColors first.
					colorModels = response.getColorModels();
					if (dpAddColorModel != null) {
						// The labeled break stops at the first matching entity across all
						// families, so the added color is marked in one place only.
						outer:
						for(DpSelectColorModel model:colorModels){
							ArrayList<DpSelectColorModel.ColorEntity> colors = model.getColors();
							for(DpSelectColorModel.ColorEntity entity:colors){
								if(dpAddColorModel.getColorId() == entity.getColorId()){
									entity.setSelect(true);
									break outer;
								}
							}
						}
					}
					showData();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DPUIUtils.showSingleToast(DpSelectColorActivity.this, strMsg);
			}
			
		});
	}
	/**
	 * 绑定已选颜色数据和二级颜色分类数据
	 */
	protected void showData() {
		// The key string ends with the login name, so each login reads its own list of current
		// colors.
		currentColorList = finalDb.findAllChat(DpSelectColorModel.ColorEntity.class,
				"current_color"+DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));
		// A null list hides the panel; an empty list leaves its visibility as it is and sets no
		// grid adapter or click handler.
		if(currentColorList != null){
			colorIdList = new ArrayList<Integer>();
			if(currentColorList.size() != 0) {
				for(DpSelectColorModel.ColorEntity entity : currentColorList){
					colorIdList.add(entity.getColorId());
				}
				currentView.setVisibility(View.VISIBLE);
				// Colors passed in through the "colors" extra (or kept from before a reload) start out selected in the top grid.
				// Only the first entry with each id is marked.
				if(selectColors != null){
					for(DpSelectColorModel.ColorEntity entity : selectColors){					
						for(DpSelectColorModel.ColorEntity entity1 : currentColorList){
							if(entity.getColorId() == entity1.getColorId()){
								entity1.setSelect(true);
								break;
							}
						}
					}		
				}
				// The cast requires findAllChat to return an ArrayList.
				dpColorCurrentSelectAdapter = new DpColorCurrentSelectAdapter(this, (ArrayList<DpSelectColorModel.ColorEntity>) currentColorList);
				currentColorGridView.setAdapter(dpColorCurrentSelectAdapter);
				currentColorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> paramAdapterView,
							View view, int position, long paramLong) {
						DpSelectColorModel.ColorEntity selectColorEntity = currentColorList.get(position);
						// Clickable colors flip between selected and unselected; non-clickable
						// ones never change and only show a toast.
						if(selectColorEntity.isClickable() && !selectColorEntity.isSelect()){
							selectColorEntity.setSelect(true);
						}else if(selectColorEntity.isClickable() && selectColorEntity.isSelect()){
							selectColorEntity.setSelect(false);
						}else{
							DPUIUtils.showSingleToast(
									DpSelectColorActivity.this, "已入库，不可选");
						}
						dpColorCurrentSelectAdapter
								.replaceData((ArrayList<DpSelectColorModel.ColorEntity>) currentColorList);
						// 设置二级颜色状态
						asyncGeneralColorState(selectColorEntity);
					}
				});
			}
		}else{
			currentView.setVisibility(View.GONE);
		}
		if(selectColors != null){
			// For each preselected color, continue outer moves to the next one after the first
			// match, e.g. ids [3, 7] mark the first entity with id 3 and then the first with id 7.
			outer:
			for(DpSelectColorModel.ColorEntity entity : selectColors){					
				for(DpSelectColorModel model : colorModels){
					ArrayList<DpSelectColorModel.ColorEntity> colors = model.getColors();
					for(DpSelectColorModel.ColorEntity entity1 : colors){
						if(entity.getColorId() == entity1.getColorId()){
							entity1.setSelect(true);
							continue outer;
						}
					}
				}
			}		
		}	
		dpColorListAdapter = new DpColorListAdapter(this, colorModels, this);
		colorListView.setAdapter(dpColorListAdapter);
	}
	// 点击顶部已选颜色时，同步下面二级颜色的选中状态
	protected void asyncGeneralColorState(DpSelectColorModel.ColorEntity selectColorEntity) {
		// Returns before the first load, when there are no families to update.
		if (colorModels == null || colorModels.size() == 0) {
			return;
		}
		// Copies the grid entity's flag to the first family entity with the same id, then redraws
		// the whole family list.
		outer:
		for (DpSelectColorModel model : colorModels) {
			ArrayList<DpSelectColorModel.ColorEntity> colors = model.getColors();
			for (DpSelectColorModel.ColorEntity entity : colors) {
				if (selectColorEntity.getColorId() == entity.getColorId()) {
					entity.setSelect(selectColorEntity.isSelect());
					break outer;
				}
			}
		}
		dpColorListAdapter.replaceData(colorModels);
	}

	// 二级颜色状态变化时，同步顶部已选颜色的状态
	public void asyncCurrentColorState(DpSelectColorModel.ColorEntity colorEntity) {
		// Returns when no current colors exist, which is also the case in which
		// dpColorCurrentSelectAdapter was never created.
		if (currentColorList == null || currentColorList.size() == 0) {
			return;
		}
			for (DpSelectColorModel.ColorEntity entity : currentColorList) {
				if (colorEntity.getColorId() == entity.getColorId()) {
					entity.setSelect(colorEntity.isSelect());
					break;
				}
			}
		dpColorCurrentSelectAdapter
				.replaceData((ArrayList<DpSelectColorModel.ColorEntity>) currentColorList);

	}
	private void initView() {
		currentView = (LinearLayout)findViewById(R.id.current_view);
		currentColorGridView =(DPNoScrollGridView)findViewById(R.id.current_color_gv);
		Intent intent = getIntent();
		if(intent != null){
			// Without the extra this is null, and no preselection happens.
			selectColors = (ArrayList<DpSelectColorModel.ColorEntity>) intent.getSerializableExtra("colors");
		}
		colorListView =(DPNoScrollListView)findViewById(R.id.color_list_view);
	}
	private void setWindowPositionAndSize() {
		//获取屏幕高度和宽度
		WindowManager wm = this.getWindowManager();
		Display  d=wm.getDefaultDisplay();
		//获取和设置window空间属性
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// The window gets 80% of the display height and its full width, e.g. 1920 px tall gives
		// 1536 px.
		params.height = (int)(d.getHeight() * 0.8);
		params.width = d.getWidth() * 1;
		//设置透明度
		params.alpha=1.0f;
		//设置背景透明度
		params.dimAmount=0.6f;
		this.getWindow().setAttributes(params);
		this.getWindow().setGravity(Gravity.BOTTOM);
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_new_color_bt:
			Intent addCorlorIntent = new Intent(this, DpAddColorActivity.class);
			// The add screen receives the whole family list, and only once it has loaded.
			if(colorModels != null){
				addCorlorIntent.putExtra("colors", colorModels);
				startActivityForResult(addCorlorIntent, DPConstants.GOODS_MODEL.ADDCOLOR);
			}else{
				DPUIUtils.showSingleToast(DpSelectColorActivity.this, "没有可选色系");
			}
			break;
		case R.id.add_color_sure_tv:
			Intent intent = new Intent(this, DPAddGoodsActivity.class);
			// The intent only carries the result data; setResult hands it back to the calling
			// screen.
			ArrayList<DpSelectColorModel.ColorEntity> selectedColor = getSelectedColor(colorModels);
			intent.putExtra("colors", selectedColor);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Appends, without clearing, each entity that is selected or not clickable, e.g. A (selected),
	 * B (unselected), C (not clickable) adds A and C.
	 */
	private ArrayList<DpSelectColorModel.ColorEntity> getSelectedColor(ArrayList<DpSelectColorModel> colorModels2) {
		for(DpSelectColorModel model:colorModels2){
			ArrayList<DpSelectColorModel.ColorEntity> colors = model.getColors();
			for(DpSelectColorModel.ColorEntity entity:colors){
				if(!entity.isClickable() || entity.isSelect()){
					colorEntityList.add(entity);
				}
			}
		}
		return colorEntityList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data is handled; ADDCOLOR stores the new color and reloads the
		// families so it shows up selected.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case DPConstants.GOODS_MODEL.ADDCOLOR: 
				dpAddColorModel = (DpAddColorModel)data.getSerializableExtra("addColor");
				String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
			     getColorListMethod(token, DPResourceUtil.getDateFormatString(new Date()));
				break;
			}
		}
	}
}
