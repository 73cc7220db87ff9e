/*
 * Shows a bottom-anchored window where the user picks one color group from the list in the
 * "colors" intent extra and types a color name, then submits both to the server with the addColor
 * command. A tap on the grid marks that group and unmarks every group with a different id, or
 * clears the choice when it was already marked, and the tapped model is kept in
 * selectCurrentColorGroup. The confirm action checks both inputs, sends the request with a token
 * from shared preferences and a formatted timestamp, and on success returns the parsed model to
 * the caller under "addColor" with RESULT_OK.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DpColorGroupAdapter;
import com.dravelia.seller.datamodel.DpAddColorModel;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.dataresponse.DPAddColorResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPNoScrollGridView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 添加新的颜色
 * 
 */
public class DpAddColorActivity extends Activity {
	private EditText inputColorName;
	private DPNoScrollGridView dpColorGridView;
	/**
	 * Null until a group is tapped, and set back to null when the chosen group is tapped again;
	 * addColorMethod refuses to send while it is null.
	 */
	private DpSelectColorModel selectCurrentColorGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dp_add_color);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Runs after setContentView, so the window is resized and moved to the bottom before the
		// views are looked up.
		setWindowPositionAndSize();
		intiView();
		initData();
	}

	private void initData() {
		if (getIntent() != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<DpSelectColorModel> colorModles = (ArrayList<DpSelectColorModel>) getIntent()
					.getSerializableExtra("colors");
			final DpColorGroupAdapter dpColorGroupAdapter = new DpColorGroupAdapter(
					this, colorModles);
			dpColorGridView.setAdapter(dpColorGroupAdapter);
			// 添加item 的点击事件
			dpColorGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The tapped model is edited in place, and the same list is handed
							// back to the adapter through replaceData so the grid redraws from the
							// new flags.
							DpSelectColorModel colorEntity = colorModles
									.get(position);
							if (colorEntity.isSelect()) {
								colorEntity.setSelect(false);
								selectCurrentColorGroup = null;
							} else {
								selectCurrentColorGroup = colorEntity;
								colorEntity.setSelect(true);
								// Groups whose colorGroupId matches the tapped one keep their
								// flag, so at most one group id stays marked.
								for (DpSelectColorModel dpSelectColorEntity : colorModles) {
									if (dpSelectColorEntity.getColorGroupId() != colorEntity
											.getColorGroupId()) {
										dpSelectColorEntity.setSelect(false);
									}
								}
							}
							dpColorGroupAdapter.replaceData(colorModles);
						}
					});
		}
	}

	private void intiView() {
		inputColorName = (EditText) findViewById(R.id.add_color_edit_view);
		dpColorGridView = (DPNoScrollGridView) findViewById(R.id.select_color_group_gv);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		// The back id asks for confirmation before closing; the confirm id reads the saved token
		// and starts the request.
		switch (view.getId()) {
		case R.id.add_color_back_tv:
			DPUIUtils.getInstance().showConfirmDialog(
					DpAddColorActivity.this,
					"是否放弃添加颜色？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button closes the activity; the other button just
							// closes the dialog and keeps the typed input.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								finish();
							} else {
								dialog.dismiss();
							}
						}
					}, "取消", "确认");
			break;
		case R.id.add_color_sure_tv:
			DPSharedPreferences mSharedPreferences = DPSharedPreferences
					.getInstance(this);
			String token = mSharedPreferences.getStringDefaultValue("token");
			addColorMethod(token,
					DPResourceUtil.getDateFormatString(new Date()));// 实现添加颜色的功能
			break;
		default:
			break;
		}
	}

	private void addColorMethod(String token, String timeStamp) {
		final String colorName = inputColorName.getText().toString();
		// Checks the group first and then the name, so with both missing the user sees only the
		// group prompt.
		if (selectCurrentColorGroup == null) {
			DPUIUtils.showSingleToast(DpAddColorActivity.this, "请选择颜色组");
			return;
		}
		
		if(TextUtils.isEmpty(colorName)){
			DPUIUtils.showSingleToast(DpAddColorActivity.this, "请输入颜色名称");
			return;
		}
		
		// Each parameter is put into ajaxParams and also added here as key=value in the same
		// order, and both are passed to DPHttpUtils. Any parameter added later has to go into both
		// collections.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "addColor");
		arrayMD5.add("cmd=addColor");
		ajaxParams
				.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put(
				"colorGroupName",
				selectCurrentColorGroup.getColorGroupName());
		arrayMD5.add("colorGroupName"
				+ "=" + selectCurrentColorGroup.getColorGroupName());
		ajaxParams.put(
				"colorGroupId",
				selectCurrentColorGroup.getColorGroupId());
		arrayMD5.add("colorGroupId" + "="
				+ selectCurrentColorGroup.getColorGroupId());

		ajaxParams.put("colorName",
				colorName);
		arrayMD5.add("colorName" + "="
				+ colorName);
		ajaxParams.put("timeStamp",
				timeStamp);
		arrayMD5.add("timeStamp" + "="
				+ timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5,
				"json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						DPUIUtils.getInstance().showNetLoadDialog(
								DpAddColorActivity.this, "加载中...");
					}

					@Override
					public void onSuccess(String t) {
						// The loading dialog opened in onStart is closed first, whether or not the
						// response parses.
						super.onSuccess(t);
						DPUIUtils.getInstance().cancelNetLoadDialog();
						DPLog.d("add_color", t);
						try{
							DPAddColorResponse dpAddColorResponse = new DPAddColorResponse(t);// 解析数据
							if (dpAddColorResponse != null) {
								DpAddColorModel addColorModel = dpAddColorResponse.getAddColorModel();
								Intent intent = new Intent(DpAddColorActivity.this,DpSelectColorActivity.class);
								intent.putExtra("addColor", addColorModel);
								DpAddColorActivity.this.setResult(RESULT_OK,intent);
								finish();
							}
						}catch (NullPointerException e) {
							DPUIUtils.showSingleToast(DpAddColorActivity.this, "服务器异常");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the loading dialog is dismissed and nothing else is shown.
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().cancelNetLoadDialog();
					}

				});
	}

	/**
	 * 设置window的属性
	 */
	private void setWindowPositionAndSize() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// The window takes 0.8 of the display height, so a 1920-pixel-tall display gives 1536, and
		// it spans the full width.
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		// Bottom gravity, together with the reduced height, leaves the top fifth of the screen
		// showing the dimmed activity behind.
		getWindow().setGravity(Gravity.BOTTOM);
	}
}
