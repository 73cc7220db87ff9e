/*
 * A full-screen, transparent popup lists the caller's entries through DPIndexMoreAdapter. Tapping
 * a row closes it and starts a screen chosen by row position: 0 adds goods, 1 opens the goods list
 * layer in QR-code mode for a result, and 2 adds a client. Tapping the background only closes it.
 */
package com.dravelia.seller.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPAddClientActivity;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.adapter.DPIndexMoreAdapter;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.fragment.DPWorkBenchFragment;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPConstants;

import java.util.ArrayList;

/**
 * 首页更多的弹出
 */
public class DPIndexMoreFunctionPopupWindow extends PopupWindow {

	private Activity activity;

	/**内容视图*/
	private View contentView;

	private DPIndexMoreAdapter selectTypeAdapter;

	private ListView dataSelectList;
	/**数据选择集合*/
	private ArrayList<DPGoodsTypeCountModel> typeDataList;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public DPIndexMoreFunctionPopupWindow(Activity context, ArrayList<DPGoodsTypeCountModel> typeDataList) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		contentView = inflater.inflate(R.layout.popwindow_for_select_index_more, null);
		activity = context;
		// 获取屏幕的高度
		context.getWindowManager().getDefaultDisplay().getHeight();
		// 获取屏幕的宽度
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置View
		setContentView(contentView);
		// 设置PopupWindow的宽
		setWidth(w);
		// 设置PopupWindow的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 能够获取焦点
		setFocusable(true);
		// 点击外部可关闭
		setOutsideTouchable(true);
		update();
		setAnimationStyle(R.style.myindexmorestyle);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		setBackgroundDrawable(dw);
		// Background taps close the window; list rows consume their own taps.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Must be assigned before initUI, which passes this same list to the adapter.
		this.typeDataList = typeDataList;

		initUI();
	}

	private void initUI()
	{
		dataSelectList = (ListView)contentView.findViewById(R.id.index_more_for_select_lv);
		
		selectTypeAdapter = new DPIndexMoreAdapter(activity);
		dataSelectList.setAdapter(selectTypeAdapter);
		selectTypeAdapter.setDataList(typeDataList);
		selectTypeAdapter.notifyDataSetChanged();
		dataSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The window closes before any launch, so positions past 2 just close it.
				dismiss();
				if(position == 0)
				{
					Intent sendGoodsIntent = new Intent(activity, DPAddGoodsActivity.class);
			        // Tags the launch with whereFrom set to the simple class name of
			        // DPWorkBenchFragment.
			        sendGoodsIntent.putExtra("whereFrom", DPWorkBenchFragment.class.getSimpleName());
					activity.startActivity(sendGoodsIntent);
				}
				else if(position == 1)
				{
					Intent intent = new Intent(activity, DPGoodsListManagerFloatLayer.class);
					intent.putExtra("isQrCode", true);
					// The result comes back to the host activity's onActivityResult with this
					// request code.
					activity.startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE);
				}
				else if(position == 2)
				{
					Intent intent = new Intent(activity, DPAddClientActivity.class);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 显示
	 * @param parent 锚点视图
	 */
	public void showPopupWindow(View parent) {
		// A y offset of 0 dp places the window directly under the anchor; the x offset is the
		// anchor's layout-param width.
		showAsDropDown(parent, parent.getLayoutParams().width, DPCommonMethod.dip2px(activity, 0.0F));
	}
}
