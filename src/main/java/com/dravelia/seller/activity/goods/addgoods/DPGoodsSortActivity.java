/*
 * Shows a bottom-anchored window that lists either goods brands or goods suppliers, picked by the
 * int extra "type", and lets the user choose an entry or create a new one. The caller gets the
 * chosen or created item back under the extra "sortO" with RESULT_OK. The list comes from the
 * app-wide cache in DpApplication, or from the server when that cache is null or empty, and a
 * non-empty server list replaces the cache. Adding sends the trimmed name to the server, appends
 * the returned item to the cache and finishes with it. The field data backs the adapter, so every
 * fill clears it, refills it and then notifies the adapter.
 */
package com.dravelia.seller.activity.goods.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.goods_pop.PopAddSupplierMobel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSupplierModel;
import com.dravelia.seller.dataresponse.goodspop.DPGoodsAddBrandResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加品牌／供应商弹窗
 */

public class DPGoodsSortActivity extends Activity implements View.OnClickListener{

	/**
	 * tvAdd is visible only while the edit box holds text; tvAddBrand reveals layoutBrand, which
	 * holds the edit box.
	 */
	private TextView tvAdd, tvAddBrand;
	private ListView lvBrand;
	private EditText etBrand;
	private RelativeLayout layoutBrand;

	/**
	 * The adapter is built on the same list object as data, so changes to data show up after
	 * notifyDataSetChanged.
	 */
	private DPBrandPopAdapter brandPopAdapter;
	/**
	 * Holds the brand or supplier constant from the intent, or -1 when the extra is missing; with
	 * -1 neither setup branch runs and the list stays empty.
	 */
	private int type;
	/**
	 * Typed as Object so one adapter and one item-click handler serve both brands and suppliers.
	 */
	private List<Object> data = new ArrayList<>(); 

	//type == 16   商品品牌
	//type == 256  商品供应商

	public static void invoke(Activity activity, int type){
		// type is both the extra and the request code, so the caller's onActivityResult can tell a
		// brand result from a supplier result by requestCode.
		Intent intent = new Intent(activity, DPGoodsSortActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_add_goods_brand_pop);
		// Runs after setContentView and before the views are looked up, so the window size and
		// gravity are set once, at creation.
		setWindowPositionAndSize(); 

		initUI();
	}

	private void initUI(){

		if(getIntent() != null)
			type = getIntent().getIntExtra("type", -1);

		tvAdd = (TextView) findViewById(R.id.add_goods_brand_pop_add_btn);
		tvAddBrand = (TextView) findViewById(R.id.add_goods_brand_pop_add_tv);
		lvBrand = (ListView) findViewById(R.id.add_goods_brand_pop_lv);
		etBrand = (EditText) findViewById(R.id.add_goods_brand_pop_add_et);
		layoutBrand = (RelativeLayout) findViewById(R.id.add_goods_brand_pop_add_layout);

		// The adapter must exist before initBrandData or initSupplierData, because the cached-data
		// path notifies it at once.
		brandPopAdapter = new DPBrandPopAdapter(this, data);
		lvBrand.setAdapter(brandPopAdapter);

		switch (type) {
		case DPConstants.START_ACTIVITY.GOODS_ADD_BRAND:
			tvAddBrand.setText("没有品牌？点击添加");
			etBrand.setHint("请输入品牌名称");

			initBrandData();
			break;
		case DPConstants.START_ACTIVITY.GOODS_ADD_SUPPLIER:
			tvAddBrand.setText("没有供应商？点击添加");
			etBrand.setHint("请输入供应商名称");

			initSupplierData();
			break;
		}

		tvAdd.setOnClickListener(this);
		tvAddBrand.setOnClickListener(this);
		((Button)findViewById(R.id.add_goods_brand_cancel_btn)).setOnClickListener(this);

		//ListView的OnItemClickListener
		lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position comes from the ListView, so it is within data; a null entry is
				// skipped and the window stays open.
				if(data != null && data.get(position) != null){
					setResult(data.get(position));
				}
			}
		});

		etBrand.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断EditBox输入是否为空
				if (TextUtils.isEmpty(s)) {//隐藏

					// Only empty text hides the button; whitespace-only text still shows it, and
					// the add methods then trim it to empty and show a toast.
					tvAdd.setVisibility(View.GONE);
				}else{ //显示

					tvAdd.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initBrandData(){

		// The app-wide cache is used when it has entries. The server is asked only when the cache
		// is null or empty, and the fetched list fills this screen and the cache.
		ArrayList<PopGoodsBrandModel.GoodsBrand> brands = DpApplication.getInstance().getBrands();
		if(brands != null && !brands.isEmpty()){
			data.clear();
			data.addAll(brands);
			brandPopAdapter.notifyDataSetChanged();

		}else
			getBrandfromService();
	}

	/**
	 * Follows the brand path: the cached suppliers are used when present, otherwise they are
	 * fetched from the server.
	 */
	private void initSupplierData(){

		ArrayList<PopGoodsSupplierModel.GoodsSupplier> suppliers = DpApplication.getInstance().getSuppliers();
		if(suppliers != null && !suppliers.isEmpty()){
			data.clear();
			data.addAll(suppliers);
			brandPopAdapter.notifyDataSetChanged();
		}else
			getSupplierfromService();
	}

	/**
	 * Overloads Activity.setResult: a null object is ignored, and an object that is neither a
	 * brand nor a supplier still returns RESULT_OK, but with no "sortO" extra.
	 */
	private void setResult(Object o){

		if(o != null){
			Intent intent = new Intent();

			if(o instanceof PopGoodsBrandModel.GoodsBrand)
				intent.putExtra("sortO", (PopGoodsBrandModel.GoodsBrand)o);
			else if(o instanceof PopGoodsSupplierModel.GoodsSupplier){
				intent.putExtra("sortO", (PopGoodsSupplierModel.GoodsSupplier)o);
			}

			setResult(RESULT_OK, intent);
			// Closing right after setting the result is what delivers the item to the caller's
			// onActivityResult.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_goods_brand_cancel_btn:
			// Finishes without setting a result, so the caller receives RESULT_CANCELED.
			finish();

			break;
		case R.id.add_goods_brand_pop_add_btn:

			// The same add button creates a brand or a supplier depending on type; any other type
			// does nothing.
			switch (type) {
			case DPConstants.START_ACTIVITY.GOODS_ADD_BRAND:
				addBrandToService();

				break;
			case DPConstants.START_ACTIVITY.GOODS_ADD_SUPPLIER:
				addSupplierToService();

				break;

			default:
				break;
			}

			break;
		case R.id.add_goods_brand_pop_add_tv:
			// The prompt text gives way to the input row; nothing brings the prompt back while the
			// window is open.
			tvAddBrand.setVisibility(View.GONE);
			layoutBrand.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	private void setWindowPositionAndSize(){

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// The cast truncates, e.g. a 1920-pixel-high screen gives 1920 * 0.84 = 1612.8, stored as
		// 1612.
		p.height = (int) (d.getHeight() * 0.84); //高度设置为屏幕的0.84
		p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
		p.alpha = 1.0f;
		// The dim level applies behind the window, while alpha 1.0 keeps the window itself fully
		// opaque.
		p.dimAmount = 0.6f;
		getWindow().setAttributes(p); //设置生效
		getWindow().setGravity(android.view.Gravity.BOTTOM);  //设置对话框显示的位置

	}

	private void getBrandfromService() {

		// Every request parameter is also added to arrayMD5 as "key=value", in the same order, and
		// DPHttpUtils gets both lists, so a new parameter must be added in both places.
		ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllBrand");
		arrayMD5.add("cmd=getAllBrand");
		// One timestamp string is computed and reused, so params and arrayMD5 carry the same
		// value.
		String currentTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", currentTime);
		arrayMD5.add("timeStamp=" + currentTime);
		// The token is read from shared preferences twice; both reads return the same stored value
		// for this request.
		params.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {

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
				// An empty response body is ignored and the list is left as it was.
				if (!TextUtils.isEmpty(t)) {
					if (brandPopAdapter != null) {
						Gson gson = new Gson();
						PopGoodsBrandModel brandModel;
						try {
							// A malformed body makes the callback return quietly, with no change
							// to the list or the cache.
							brandModel = gson.fromJson(t, PopGoodsBrandModel.class);
						} catch (JsonParseException e) {
							return;
						}

						// Only code 1 with a non-null result counts as success here.
						if (brandModel != null && brandModel.getCode() == 1 && brandModel.getResult() != null) {

							List<PopGoodsBrandModel.GoodsBrand> gbs = brandModel.getResult().getBrands();

							// An empty server list leaves the cache empty, so the next opening of
							// this window asks the server again.
							if (gbs != null && !gbs.isEmpty()) {
								// The cache gets its own copy of the list, separate from data,
								// which clear() empties on the next fill.
								DpApplication.getInstance().setBrands(new ArrayList<PopGoodsBrandModel.GoodsBrand>(gbs));

								data.clear();
								data.addAll(gbs);

								brandPopAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});

	}

	private void addBrandToService() {

		// The name is trimmed first, so surrounding spaces are not sent and a blank name only
		// raises a toast.
		final String brandName = etBrand.getText().toString().trim();
		if (TextUtils.isEmpty(brandName))
			Toast.makeText(this, "请输入品牌名称", Toast.LENGTH_SHORT).show();
		else {
			ArrayList<String> arrayMD5 = new ArrayList<>();
			AjaxParams params = new AjaxParams();
			params.put("cmd", "addBrand");
			arrayMD5.add("cmd=addBrand");
			params.put("brandName", brandName);
			arrayMD5.add("brandName=" + brandName);
			String currentTime = DPResourceUtil.getDateFormatString(new Date());
			params.put("timeStamp", currentTime);
			arrayMD5.add("timeStamp=" + currentTime);
			params.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
			arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

			DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {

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
					if(!TextUtils.isEmpty(t)){
						// The response object parses t itself; what counts as success is decided
						// by DPBaseResponse.differentResponse below.
						DPGoodsAddBrandResponse response = new DPGoodsAddBrandResponse(t);

						if(response != null){
							PopGoodsBrandModel.GoodsBrand goodsBrand = response.getGoodsBrand();

							if (DPBaseResponse.differentResponse(response, DPGoodsSortActivity.this)
									&& goodsBrand != null) {
								// The returned brand is given the name the user typed, so the
								// caller and the cache get that text whatever name the server
								// sent.
								goodsBrand.setBrandName(brandName);

								ArrayList<PopGoodsBrandModel.GoodsBrand> brands = DpApplication.getInstance().getBrands();

								// The cache can be null when no brand list was ever loaded; a new
								// list is stored first so the new brand is kept.
								if(brands == null){
									brands = new ArrayList<>();
									DpApplication.getInstance().setBrands(brands);
								}

								// Appending to the cache lets the next opening of this window show
								// the new brand without a server call.
								brands.add(goodsBrand);

								// The qualified call selects the private Object overload from
								// inside the callback, which sets the result and closes the
								// window.
								DPGoodsSortActivity.this.setResult(goodsBrand);
							}
						}
					}
				}
			});

		}
	}

	private void addSupplierToService(){

		// Follows addBrandToService but parses the reply with Gson into PopAddSupplierMobel, whose
		// result is a single supplier.
		final String supplierName = etBrand.getText().toString().trim();
		if (TextUtils.isEmpty(supplierName))
			Toast.makeText(this, "请输入供应商名称", Toast.LENGTH_SHORT).show();
		else {
			ArrayList<String> arrayMD5 = new ArrayList<>();
			AjaxParams params = new AjaxParams();
			params.put("cmd", "addSupplier");
			arrayMD5.add("cmd=addSupplier");
			params.put("supplierName", supplierName);
			arrayMD5.add("supplierName=" + supplierName);
			String currentTime = DPResourceUtil.getDateFormatString(new Date());
			params.put("timeStamp", currentTime);
			arrayMD5.add("timeStamp=" + currentTime);
			params.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
			arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

			DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {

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
					if(!TextUtils.isEmpty(t)){
						Gson gson = new Gson();
						PopAddSupplierMobel supplierModel;
						try {
							supplierModel = gson.fromJson(t, PopAddSupplierMobel.class);
						} catch (JsonParseException e) {
							// A malformed reply returns quietly; the window stays open with the
							// typed name still in the box.
							return;
						}

						if (supplierModel != null && supplierModel.getCode() == 1 && supplierModel.getResult() != null) {

							PopGoodsSupplierModel.GoodsSupplier gSupplier = supplierModel.getResult();

							if(gSupplier != null){
								// As with brands, the stored and returned supplier carries the
								// trimmed name the user entered.
								gSupplier.setSupplierName(supplierName);

								ArrayList<PopGoodsSupplierModel.GoodsSupplier> suppliers = DpApplication.getInstance().getSuppliers();

								if(suppliers == null){
									suppliers = new ArrayList<>();
									DpApplication.getInstance().setSuppliers(suppliers);
								}

								// The new supplier goes into the app-wide cache so later openings
								// list it without fetching.
								suppliers.add(gSupplier);
								DPGoodsSortActivity.this.setResult(gSupplier);
							}
						}
					}
				}
			});	
		}
	}

	private void getSupplierfromService() {

		ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllSupplier");
		arrayMD5.add("cmd=getAllSupplier");
		String currentTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", currentTime);
		arrayMD5.add("timeStamp=" + currentTime);
		// Unlike the brand fetch, this request adds a fixed updateTime value, also mirrored in
		// arrayMD5.
		params.put("updateTime", "1970-01-01 00:00:00"); 
		arrayMD5.add("updateTime=1970-01-01 00:00:00");
		params.put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
		arrayMD5.add("token=" + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));

		DPHttpUtils.getResponseContent(arrayMD5, "json", params, new AjaxCallBack<String>() {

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
				if (!TextUtils.isEmpty(t)) {
					if (brandPopAdapter != null) {
						Gson gson = new Gson();
						PopGoodsSupplierModel supplierModel;
						try {
							supplierModel = gson.fromJson(t, PopGoodsSupplierModel.class);
						} catch (JsonParseException e) {
							return;
						}

						// Same success test as the brand fetch: code 1 and a non-null result.
						if (supplierModel != null && supplierModel.getCode() == 1 && supplierModel.getResult() != null) {

							List<PopGoodsSupplierModel.GoodsSupplier> gbs = supplierModel.getResult().getSuppliers();

							if (gbs != null && !gbs.isEmpty()) {
								// Stores a copy in the cache, then refills data so the list shows
								// the fetched suppliers.
								DpApplication.getInstance().setSuppliers(new ArrayList<PopGoodsSupplierModel.GoodsSupplier>(gbs));

								data.clear();
								data.addAll(gbs);

								brandPopAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});
	}
}
