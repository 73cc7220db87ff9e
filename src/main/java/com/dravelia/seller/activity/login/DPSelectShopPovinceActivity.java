/*
 * Shows a window anchored to the bottom of the screen with three linked lists (province, city and
 * district) and returns the picked ids and names to the caller. initData parses the province tree
 * cached in shared preferences. It then turns the ids passed in by invoke into list positions and
 * names. If no province id is given, it takes the first entry at each level. initUI then builds
 * the adapters from that state. A click on a higher level resets the lower levels to their first
 * entry, so the id, name and position fields stay in step. The OK button hands these fields back
 * through setResult.
 */
package com.dravelia.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPSelectShopCityAdaper;
import com.dravelia.seller.adapter.DPSelectShopDistrictAdaper;
import com.dravelia.seller.adapter.DPSelectShopPovinceAdaper;
import com.dravelia.seller.datamodel.DPCitySModel;
import com.dravelia.seller.datamodel.DPDistrictModel;
import com.dravelia.seller.datamodel.DPShopProvinceModel;
import com.dravelia.seller.dataresponse.DPShopProvinceResponse;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;

public class DPSelectShopPovinceActivity extends Activity implements View.OnClickListener {

	private ArrayList<DPShopProvinceModel> povinces;
	private DPSelectShopPovinceAdaper povinceAdaper;
	private DPSelectShopCityAdaper cityAdaper;
	private DPSelectShopDistrictAdaper districtAdaper;
	private ListView povinceLv;
	private ListView cityLv;
	private ListView districtLv;

	private int povinceId;
	private int cityId;
	private int districtId;
	private String povince;
	private String city;
	private String district;
	private int povincePostion;
	private int cityPostion;
	private int districtPostion;
	private ImageView closeIv;
	private TextView okTv;
	private DPShopProvinceModel provinceModel;
	private ArrayList<DPCitySModel> cities = new ArrayList<DPCitySModel>();
	private ArrayList<DPDistrictModel> districts = new ArrayList<DPDistrictModel>();

	private int epovincePostion;
	private int ecityPostion;
	private int edistrictPostion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initUI, because the adapters are built from the lists and
		// positions it fills in; the window is resized only after setContentView has created it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_povince);
		initData();
		setWindowPositionAndSize();
		initUI();
	}

	/**
	 * Starts the picker for a result; passing 0 for povinceId makes initData preselect the first
	 * province, city and district, and the extra keys must match those read in initData.
	 */
	public static void invoke(Activity activity, int povinceId, int cityId, int districtId, int requestCode) {
		Intent it = new Intent(activity, DPSelectShopPovinceActivity.class);
		it.putExtra("povinceId", povinceId);
		it.putExtra("cityId", cityId);
		it.putExtra("districtId", districtId);
		activity.startActivityForResult(it, requestCode);
	}

	private void initData() {
		Intent it = getIntent();

		String povinceInfo = DPSharedPreferences.getInstance(this).getStringDefaultValue("povinceinfo");
		// With nothing cached, povinces stays null, so the province adapter gets a null list and
		// only the shared loading progress is dismissed, after one second.
		if ("".equals(povinceInfo)) {
			/** 完全没有缓存处理方法 **/

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					DPParentActivity.cancelLoadingProgress();
				}
			}, 1000l);

		} else {
			DPShopProvinceResponse response = new DPShopProvinceResponse(povinceInfo);
			if (response != null) {
				// Provinces are taken only when differentResponse accepts the parsed cache;
				// otherwise povinces stays null, as in the uncached case.
				if (DPBaseResponse.differentResponse(response, this)) {
					povinces = response.getProvinces();
				}
			}
		}

		povinceId = it.getIntExtra("povinceId", 0);
		cityId = it.getIntExtra("cityId", 0);
		districtId = it.getIntExtra("districtId", 0);

		// Example: with povinceId 0 and a cache of two provinces, the first province, its first
		// city and that city's first district are chosen, all positions are 0, and the three ids
		// are overwritten with theirs.
		if (povinceId == 0) {
			if (povinces != null && povinces.size() > 0) {
				DPShopProvinceModel provinceModel = povinces.get(0);
				cities = provinceModel.getCities();
				if (cities != null && cities.size() > 0) {
					districts = cities.get(0).getDistricts();
				}

				povincePostion = 0;
				cityPostion = 0;
				districtPostion = 0;

				povinceId = provinceModel.getProvinceId();
				povince = provinceModel.getProvinceName();

				if (cities != null && cities.size() > 0) {
					city = cities.get(0).getCityName();
					cityId = cities.get(0).getCityId();
				}

				if (districts != null && districts.size() > 0) {
					district = districts.get(0).getDistrictName();
					districtId = districts.get(0).getDistrictId();
				}
			}
		} else {
			// Nested search by id; at each level a miss leaves that level's position at 0 and its
			// name null. For example, ids 5, 12, 0 find province 5 and city 12, but no district
			// has id 0, so district stays null. The break at the end of this block is reached only
			// when the matched province has a non-null city list.
			for (int i = 0; povinces != null && i < povinces.size(); i++) {
				provinceModel = povinces.get(i);

				if (provinceModel.getProvinceId() == povinceId) {
					cities = provinceModel.getCities();
					povincePostion = i;

					povinceId = provinceModel.getProvinceId();
					povince = provinceModel.getProvinceName();

					if (cities != null) {

						for (int j = 0; j < cities.size(); j++) {
							DPCitySModel citySModel = cities.get(j);

							if (cities.get(j).getCityId() == cityId) {
								districts = citySModel.getDistricts();
								cityPostion = j;

								city = citySModel.getCityName();
								cityId = citySModel.getCityId();

								if (districts != null) {

									for (int k = 0; k < districts.size(); k++) {
										if (districts.get(k).getDistrictId() == districtId) {
											districtPostion = k;

											district = districts.get(k).getDistrictName();
											districtId = districts.get(k).getDistrictId();
											break;
										}
									}
								}

								break;
							}
						}

						break;
					}
				}
			}
		}

		// The matched province is dropped here; provinceModel is set again only by a province
		// click.
		provinceModel = new DPShopProvinceModel();

	}

	private void initUI() {
		closeIv = (ImageView) findViewById(R.id.activity_select_povince_colse_iv);
		okTv = (TextView) findViewById(R.id.activity_select_povince_ok_Tv);
		povinceLv = (ListView) findViewById(R.id.povince_lv);
		cityLv = (ListView) findViewById(R.id.city_lv);
		districtLv = (ListView) findViewById(R.id.district_lv);

		closeIv.setOnClickListener(this);
		okTv.setOnClickListener(this);

		setAdaper();
	}

	/**
	 * Adapters are created only once, through the null checks, and later list changes go through
	 * their updateList methods. The province adapter receives both lower ListViews, and the city
	 * adapter receives the district ListView.
	 */
	private void setAdaper() {

		if (povinceAdaper == null) {
			povinceAdaper = new DPSelectShopPovinceAdaper(this, povinces, cityLv, districtLv, povincePostion);
		}
		povinceLv.setAdapter(povinceAdaper);
		povinceLv.setSelection(povincePostion);

		if (cityAdaper == null) {
			cityAdaper = new DPSelectShopCityAdaper(this, cities, districtLv, cityPostion);
		}
		cityLv.setAdapter(cityAdaper);
		cityLv.setSelection(cityPostion);

		if (districtAdaper == null) {
			districtAdaper = new DPSelectShopDistrictAdaper(this, districts, districtPostion);
		}
		districtLv.setAdapter(districtAdaper);
		districtLv.setSelection(districtPostion);

		povinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a province loads its cities into the city adapter at position 0 and
				// passes the district adapter along. It then sets city and district to the first
				// entries, refreshes the province highlight and scrolls the lower lists to the
				// top.
				povincePostion = position;

				provinceModel = povinces.get(position);
				provinceModel.setSelect(true);
				cities = provinceModel.getCities();

				if (cities != null) {
					cityAdaper.updateList(cities, 0, districtAdaper);
				}

				povince = provinceModel.getProvinceName();
				povinceId = provinceModel.getProvinceId();

				if (cities != null) {
					city = cities.get(0).getCityName();
					cityId = cities.get(0).getCityId();

					districts = cities.get(0).getDistricts();
					district = cities.get(0).getDistricts().get(0).getDistrictName();
					districtId = cities.get(0).getDistricts().get(0).getDistrictId();
				}

				povinceAdaper.updateList(povinces, povincePostion);

				cityLv.setSelection(0);
				districtLv.setSelection(0);
			}
		});

		cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a city swaps in its districts at position 0 and makes the first district
				// the current one. The province fields are left as they are.
				cityPostion = position;

				DPCitySModel citySModel = cities.get(position);
				citySModel.setSelect(true);
				districts = citySModel.getDistricts();

				if (districts != null) {
					districtAdaper.updateList(districts, 0);
				}

				city = citySModel.getCityName();
				cityId = citySModel.getCityId();

				if (districts != null) {
					district = citySModel.getDistricts().get(0).getDistrictName();
					districtId = citySModel.getDistricts().get(0).getDistrictId();
				}

				cityAdaper.updateList(cities, cityPostion, districtAdaper);

				districtLv.setSelection(0);
			}
		});

		districtLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a district changes only the district name and id, and it moves the
				// highlight in the district adapter.
				DPDistrictModel districtModel = districts.get(position);
				districtModel.setSelect(true);

				district = districtModel.getDistrictName();
				districtId = districtModel.getDistrictId();

				districtAdaper.updateList(districts, position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Close finishes without setResult, so the caller gets RESULT_CANCELED. OK returns all six
		// fields, using the same povinceId, cityId and districtId keys that invoke accepts.
		switch (v.getId()) {
		case R.id.activity_select_povince_colse_iv:
			finish();
			break;
		case R.id.activity_select_povince_ok_Tv:
			Intent it = new Intent();

			it.putExtra("cityId", cityId);
			it.putExtra("city", city);
			it.putExtra("district", district);
			it.putExtra("districtId", districtId);
			it.putExtra("povince", povince);
			it.putExtra("povinceId", povinceId);

			setResult(Activity.RESULT_OK, it);
			finish();
			break;
		}
	}

	/**
	 * Sizes the window to 60% of the screen height and the full width, and anchors it to the
	 * bottom edge. For example, a 1920×1080 display gives a 1152×1080 window, with the activity
	 * behind it dimmed.
	 */
	private void setWindowPositionAndSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度

		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM);
	}

}
