/*
 * Shows a bottom-anchored picker window with two lists: parent categories built from the category
 * list passed in the Intent, and the children of the chosen parent. onCreate reads the extra,
 * wires the views, sizes the window, groups the flat list by parent id, then shows the first
 * parent as selected with its children. Tapping a parent flags only that parent and swaps the
 * child list; tapping a child flags only that child within the current parent. Confirm scans those
 * flags, returns the choice as RESULT_OK extras and finishes; close finishes without setting a
 * result.
 */
package com.dravelia.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPShopChildMainCategoryAdapter;
import com.dravelia.seller.adapter.DPShopParentMainCategoryAdapter;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPShopChildMainCategoryModel;
import com.dravelia.seller.datamodel.DPShopMainCategoryModel;
import com.dravelia.seller.datamodel.DPShopParentMainCategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DPSelectShopMainCategoryActivity extends Activity implements View.OnClickListener{
	private static final String TAG  = DPSelectShopMainCategoryActivity.class.getSimpleName();
	private ImageView closeSelectShopMainCategoryIv;//关闭选择菜单
	private TextView confirmSelectShopMainCategoryTv;//确认选择
	private ListView selectShopParentMainCategoryListView;
	private ListView selectShopChildMainCategoryListView;
	/**
	 * Starts at 0, which matches the first parent that showParentCategoryData flags by default, so
	 * child taps before any parent tap read the first group.
	 */
	private int currentPosition;//记录父目录菜单当前所选中的位置
	private String goodsTypeParentId;
	private String goodsParentName;
	private String goodsChildName;
	private String goodsTypeChildId;
	private String shopMainCategoryName;
	private ArrayList<DPShopParentMainCategoryModel> parentMainCategoryList;
	/**
	 * Flat list in which each entry carries both its parent id and name and its own child id and
	 * name; grouping it by parent fills parentKeyChildValue.
	 */
	private ArrayList<DPShopMainCategoryModel> mainCategoryLists;//需要从上个页面传递过来的参数
	private ArrayList<DPShopChildMainCategoryModel>  childMainCategoryList;
	/**
	 * One pair per distinct parent: the key is the parent model holding the selected flag, and the
	 * value holds every entry of mainCategoryLists with that parent id.
	 */
	private ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel, ArrayList< DPShopMainCategoryModel >>> parentKeyChildValue;
	private DPShopParentMainCategoryAdapter parentMainCategoryAdapter;
	private DPShopChildMainCategoryAdapter childMainCategoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpadd_or_edit_goods_select_goods_category_float_layer);
		mainCategoryLists = getIntent().getParcelableArrayListExtra("mainCategoryLists");
		initUi();
		setWindowPositionAndSize();
		getMainCategoryData();
		showParentCategoryData(parentKeyChildValue);
		// Both get(0) here and in showParentCategoryData need the Intent extra to hold at least
		// one category.
		showChildMainCategoryData(parentKeyChildValue.get(0).getValue());
	}

	private void initUi() {
		closeSelectShopMainCategoryIv=(ImageView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv);
		confirmSelectShopMainCategoryTv=(TextView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv);
		selectShopParentMainCategoryListView=(ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview);
		selectShopChildMainCategoryListView=(ListView) findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview);
		closeSelectShopMainCategoryIv.setOnClickListener(this);
		confirmSelectShopMainCategoryTv.setOnClickListener(this);
		selectShopParentMainCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition=position;
				// The parent id and name are kept so that a later child tap can build the combined
				// "parent-child" name.
				goodsTypeParentId= parentKeyChildValue.get(position).getKey().getGoodsTypeParentId();
				goodsParentName= parentKeyChildValue.get(position).getKey().getGoodsTypeParentName();
				// Clearing every parent before flagging the tapped one keeps exactly one parent
				// selected, which saveSelectedData relies on to find the chosen group.
				for (int i = 0; i < parentKeyChildValue.size(); i++) {
					parentKeyChildValue.get(i).getKey().setSelectedParentMainCategory(false);
				}
				parentKeyChildValue.get(position).getKey().setSelectedParentMainCategory(true);
				parentMainCategoryAdapter.notifyDataSetChanged();
				showChildMainCategoryData(parentKeyChildValue.get(currentPosition).getValue());
			}
		});
		selectShopChildMainCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes the child list of the parent at currentPosition, because the child
				// ListView always shows that group's list.
				goodsTypeChildId =parentKeyChildValue.get(currentPosition).getValue().get(position).getGoodsChildTypeId();
				goodsChildName =parentKeyChildValue.get(currentPosition).getValue().get(position).getGoodsChildTypeName();
				shopMainCategoryName=goodsParentName+"-"+goodsChildName;
				// Only the current group's flags are reset, so other groups keep their own child
				// choice; saveSelectedData reads only the selected parent, so those leftover flags
				// don't reach the result.
				for (int i = 0; i < parentKeyChildValue.get(currentPosition).getValue().size(); i++) {
					parentKeyChildValue.get(currentPosition).getValue().get(i).setIsSelectedType(0);
				}
				parentKeyChildValue.get(currentPosition).getValue().get(position).setIsSelectedType(1);
				childMainCategoryAdapter.notifyDataSetChanged();
			}
		});

	}
	 
	/**
	 * Builds one parent model per entry, merges them in a HashSet, then gathers each parent's
	 * entries by comparing parent ids. Entries are merged only as far as the parent model's equals
	 * and hashCode count them equal, and the parent order is the set's iteration order, not the
	 * order of the extra.
	 */
	private void getMainCategoryData() {
		ArrayList<DPShopParentMainCategoryModel> parentList=new  ArrayList<DPShopParentMainCategoryModel>();
		HashSet<DPShopParentMainCategoryModel> parentSet=new HashSet<DPShopParentMainCategoryModel>();
		 for (int i = 0; i <mainCategoryLists.size(); i++) {
			 DPShopParentMainCategoryModel parentMainCategoryModel=new DPShopParentMainCategoryModel();
			 parentMainCategoryModel.setGoodsTypeParentId(mainCategoryLists.get(i).getGoodsParentTypeId());
			 parentMainCategoryModel.setGoodsTypeParentName(mainCategoryLists.get(i).getGoodsParentTypeName());
			 parentSet.add(parentMainCategoryModel);
		}
		   Iterator<DPShopParentMainCategoryModel> it=parentSet.iterator();// 获取set迭代器   
			 while(it.hasNext()////判断是否有迭代元素 
			 ) {   
			   parentList.add(it.next());	// 获得元素。赋值给新的列表 
			 }
		 
		 parentKeyChildValue =new  ArrayList<DPKeyValueModel<DPShopParentMainCategoryModel,ArrayList<DPShopMainCategoryModel>>>();
			for (int i = 0; i < parentList.size(); i++) {
				ArrayList<DPShopMainCategoryModel> childMainCategoryList=new ArrayList<DPShopMainCategoryModel>();
				for (int j = 0; j <mainCategoryLists.size(); j++) {
					// Matching is by parent id alone, so an entry lands in every parent group
					// whose id equals its parent id.
					if(parentList.get(i).getGoodsTypeParentId().equals(mainCategoryLists.get(j).getGoodsParentTypeId())){
						childMainCategoryList.add(mainCategoryLists.get(j));
					}
				}
				DPKeyValueModel< DPShopParentMainCategoryModel,ArrayList< DPShopMainCategoryModel>> keyValue =new DPKeyValueModel< DPShopParentMainCategoryModel,ArrayList< DPShopMainCategoryModel>>(parentList.get(i), childMainCategoryList);
				parentKeyChildValue.add(keyValue);
			}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_close_iv://关闭
			finish();
			break;
		case R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv://完成
			saveSelectedData();//保存选择的值
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Reads the flags instead of the fields set by the click listeners. For parent "Food" with
	 * child "Snacks" flagged, shopMainCategoryName becomes "Food-Snacks". If the selected parent
	 * has no flagged child, the name stays "Food-" and both ids stay null.
	 */
	private void  saveSelectedData(){
		String goodsParentId=null;
		String goodChildName = null;
		String goodsChildId=null;
		String shopMainName=null;
		if(parentKeyChildValue!=null){
			for (int i = 0; i < parentKeyChildValue.size(); i++) {
				if(parentKeyChildValue.get(i).getKey().isSelectedParentMainCategory()){
					// The trailing "-" is written before the children are checked, so the child's
					// name is appended onto it in the inner loop.
					shopMainName=parentKeyChildValue.get(i).getKey().getGoodsTypeParentName()+"-";
					for (int j = 0; j < parentKeyChildValue.get(i).getValue().size(); j++) {
						if(parentKeyChildValue.get(i).getValue().get(j).getIsSelectedType()==1){
							goodsParentId=parentKeyChildValue.get(i).getKey().getGoodsTypeParentId();
							goodChildName=parentKeyChildValue.get(i).getValue().get(j).getGoodsChildTypeName();
							goodsChildId=parentKeyChildValue.get(i).getValue().get(j).getGoodsChildTypeId();
							shopMainName+= parentKeyChildValue.get(i).getValue().get(j).getGoodsChildTypeName();
						}
					}
				}
			}
			// The result is set only when parentKeyChildValue exists; otherwise finish() returns
			// without setting a result.
			Intent intent=new Intent();
			intent.putExtra("goodsTypeParentId",goodsParentId);
			intent.putExtra("goodsChildName",goodChildName);
			intent.putExtra("goodsTypeChildId",goodsChildId);
			intent.putExtra("shopMainCategoryName",shopMainName);
			setResult(RESULT_OK,intent);
		}
	}
	
	//显示父目录信息
		private void showParentCategoryData(final ArrayList<DPKeyValueModel< DPShopParentMainCategoryModel, ArrayList<DPShopMainCategoryModel>>> parentKeyChildValue) {
			if(parentKeyChildValue!=null){
				// The adapter is created once and then reused, with setDataList and
				// notifyDataSetChanged refreshing it.
				if(parentMainCategoryAdapter==null){
					parentMainCategoryAdapter=new DPShopParentMainCategoryAdapter(parentKeyChildValue,DPSelectShopMainCategoryActivity.this);
				}
				selectShopParentMainCategoryListView.setAdapter(parentMainCategoryAdapter);
				// Flags the first parent as selected by default; onCreate calls this method only
				// once, so a later parent tap isn't overwritten.
				parentKeyChildValue.get(0).getKey().setSelectedParentMainCategory(true);
				parentMainCategoryAdapter.setDataList(parentKeyChildValue);
				parentMainCategoryAdapter.notifyDataSetChanged();
			}
	    }
		//显示子目录信息
		private void showChildMainCategoryData(final ArrayList<DPShopMainCategoryModel> childMainCategoryList) {
			if(childMainCategoryList!=null){
				// The child adapter is created only for the first list shown; after that, parent
				// taps swap its data through setDataList.
				if(childMainCategoryAdapter==null){
					childMainCategoryAdapter=new DPShopChildMainCategoryAdapter(DPSelectShopMainCategoryActivity.this,childMainCategoryList);
				}
				selectShopChildMainCategoryListView.setAdapter(childMainCategoryAdapter);
				// The first child is marked as selected by default when no child is flagged yet.
				// This needs a non-empty list.
				boolean hasSelectedChild=false;
				// The default flag is stored on the model, so returning to a parent shows the
				// child chosen earlier rather than resetting to the first one.
				for (int i = 0; i < childMainCategoryList.size(); i++) {
					if(childMainCategoryList.get(i).getIsSelectedType()==1){
						hasSelectedChild=true;
					}
				}
				if(!hasSelectedChild){
					childMainCategoryList.get(0).setIsSelectedType(1);
				}
				childMainCategoryAdapter.setDataList(childMainCategoryList);
				childMainCategoryAdapter.notifyDataSetChanged();

			}
	    }

	private void setWindowPositionAndSize() {
		 WindowManager windowManage  = getWindowManager();
	        Display display             = windowManage.getDefaultDisplay();
	        WindowManager.LayoutParams windowParams   = getWindow().getAttributes();
	     
	        // The window takes 60% of the display height, for example 1152 px on a 1920 px
	        // display, and the full display width.
	        windowParams.height = (int) (display.getHeight() *0.6);//高度
	        windowParams.width  = (int) (display.getWidth() * 1.0);//宽度
	        windowParams.alpha      = 1.0f;//透明度
	        // dimAmount 0.6 darkens whatever is behind the window, while alpha 1.0 keeps the
	        // window itself fully opaque.
	        windowParams.dimAmount  = 0.6f;//背景透明度
	        getWindow().setAttributes(windowParams);
	        // Bottom gravity anchors the shortened window to the lower edge of the screen, so it
	        // reads as a sheet over the calling screen.
	        getWindow().setGravity(Gravity.BOTTOM);//底部显示
	}
}
