/*
 * Holds app-wide constants (activity request codes, preference keys, cache file names, server
 * status codes and fixed strings) plus static helpers for the goods screens. The group-id helpers
 * map a group id to fixed defaults: ids 1 and 5 take one branch and every other id takes the
 * other. Each fetch method builds a request carrying cmd, timeStamp and token, sends it through
 * DPHttpUtils, and on a usable response replaces a list cached on the DpApplication singleton;
 * getYearListfromService also triggers the private season fetch. Apart from the non-final sdpath
 * field, nothing here holds state, so fetched data must be read back from DpApplication.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSizeModel;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSeasonModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSupplierModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsYearModel;
import com.dravelia.seller.dataresponse.DPGoodsSizeResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPConstants {

	/**
	 * Key names for title, message and extras, kept as constants so that whoever writes these
	 * values and whoever reads them use the same strings.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static final String POVINCEINFO = "povinceinfo";

	/**
	 * Action string for the message-received broadcast; it is namespaced with the app package, so
	 * the sender and any receiver filter must use exactly this value.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.dravelia.seller.MESSAGE_RECEIVED_ACTION";

	/**
	 * Unlike the other fields this one is neither final nor derived from Environment, so any code
	 * can reassign it at runtime; it also names a different folder from
	 * GOODS_MODEL.PIC_PATH_IN_PHONE.
	 */
	public static String sdpath = "/sdcard/dravelia/seller";

	/**
	 * The TYPE_ groups below reuse small numbers across groups (2 appears in three of them), so a
	 * value is only meaningful when compared within its own group.
	 */
	public static final int TYPE_CLIENT_GROUP = 2;
	public static final int TYPE_CLIENT_ACCOUNT = 6;

	public static final int TYPE_PERSON_NAME = 1;
	public static final int TYPE_PERSON_PHONE = 2;

	public static final int TYPE_REMARK_INFO = 1;
	public static final int TYPE_REMARK_PHONE = 2;

	public static final int TYPE_SHOP_NAME = 3;
	public static final int TYPE_SHOP_ADDRESS = 4;
	public static final int TYPE_SHOP_DESC = 5;

	/**
	 * File kinds use the consecutive codes 10010 to 10013, well above the small TYPE_ values, so
	 * they cannot collide with those groups.
	 */
	public static final int TYPE_JPG = 10010;
	public static final int TYPE_PDF = 10011;
	public static final int TYPE_GIF = 10012;
	public static final int TYPE_OTHER = 10013;

	/**
	 * Request codes for the add-customer and edit-customer screens, plus a result code.
	 */
	public static final int ADD_CUSTOM = 226;
	public static final int EDIT_CUSTOM = 227;
	public static final int RESULT_SCART_BUT_COLD = 1003;

	/**
	 * Modes for the SKU screen: 1 and 2 are used when adding or editing from a sale ticket, 3 and
	 * 4 when adding or editing from a goods entry.
	 */
	public static final int SALE_TICKET_SKU_ADD = 1;
	public static final int SALE_TICKET_SKU_EDIT = 2;
	public static final int GOODS_ADD_SKU = 3;
	public static final int GOODS_ADD_SKU_EDIT = 4;

	/**
	 * 判断是单颜色还是多颜色或者尺码组
	 */
	public static ArrayList<DpSelectColorModel.ColorEntity> getColors(int grouid) {
		// Builds a new one-element list on every call, so callers may modify it freely. For
		// example, grouid 5 or 1 gives colour id 361 and any other value, such as 2, gives 468;
		// the name is "均色" in both cases.
		ArrayList<DpSelectColorModel.ColorEntity> colors = new ArrayList<>();
		DpSelectColorModel.ColorEntity e = new DpSelectColorModel.ColorEntity();
		if (grouid == 5 || grouid == 1) {
			e.setColorId(361);
		} else {
			e.setColorId(468);
		}
		e.setColorName("均色");
		colors.add(e);
		return colors;
	}

	/**
	 * Follows the same branching as getColors: grouid 1 or 5 yields a single size with id 332, any
	 * other value yields id 198, and the name is always "均码". Callers that pair these results must
	 * pass the same grouid to both methods.
	 */
	public static ArrayList<DPSizeModel> getSizes(int grouid) {

		ArrayList<DPSizeModel> sizes = new ArrayList<>();
		DPSizeModel size = new DPSizeModel();
		if (grouid == 5 || grouid == 1) {
			size.setId(332);
		} else {
			size.setId(198);
		}

		size.setName("均码");
		sizes.add(size);
		return sizes;
	}

	/**
	 * Returns the size group id that matches getSizes for the same grouid: "1539" for 1 or 5,
	 * otherwise "1498".
	 */
	public static String getSizeGroupId(int grouid) {

		if (grouid == 5 || grouid == 1) {
			return "1539";
		} else {
			return "1498";
		}

	}

	/**
	 * Returns the colour group id that pairs with getColors: "S03" for grouid 1 or 5, "101" for
	 * any other value, including negatives or 0.
	 */
	public static String getColorGroupId(int grouid) {
		if (grouid == 5 || grouid == 1) {
			return "S03";
		} else {
			return "101";
		}
	}

	/**
	 * Returns a fixed id string on every call; no network or preference lookup is involved.
	 */
	public static String getFreight() {

		return "14334";
	}

	/**
	 * Turns the double into text with Java's default conversion (12.0 becomes "12.0", 1.0E7 stays
	 * in exponent form) and passes that text to DPResourceUtil.subZeroAndDot. If that call throws,
	 * the result falls back to "0".
	 */
	public static String doubleTolong(double allprice) {
		String back;
		try {
			back = DPResourceUtil.subZeroAndDot("" + allprice);
		} catch (Exception e) {
			e.printStackTrace();
			back = "0";
		}
		return back;
	}

	/**
	 * 获取供货商列表
	 */
	public static void getSupplierfromService() {
		// Every parameter put into params is also recorded in this list as "key=value", and both
		// are handed to DPHttpUtils.getResponseContent. When adding or renaming a parameter,
		// update both places so that they match.
		final ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllSupplier");
		arrayMD5.add("cmd=getAllSupplier");
		// The timestamp is taken once and reused for the parameter and for its list entry, so the
		// two cannot differ even if the clock ticks between the calls.
		String createTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", createTime);
		arrayMD5.add("timeStamp=" + createTime);

		// Sending the epoch start as updateTime requests every supplier, not just recent changes;
		// it equals REQUEST_PARAMS.REQUEST_START_TIME.
		String updateTime = "1970-01-01 00:00:00";
		params.put("updateTime", updateTime);
		arrayMD5.add("updateTime=" + updateTime);

		// The token is read from shared preferences under "token", the same key as
		// SHARED_PREFERENCES.TOKEN. The application instance is the Context, so this works without
		// an Activity.
		String token = DPSharedPreferences.getInstance(DpApplication.getInstance()).getStringDefaultValue("token");
		params.put("token", token);
		arrayMD5.add("token=" + token);

		// Apart from onSuccess, each override below only calls super. A failed request therefore
		// leaves the previously cached supplier list in DpApplication untouched.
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
				// An empty or null body is ignored, which keeps the old cache.
				if (!TextUtils.isEmpty(t)) {
					PopGoodsSupplierModel supplierModel;
					try {
						// Gson signals malformed JSON with a JsonParseException subclass; that
						// case returns without touching the cache.
						supplierModel = new Gson().fromJson(t, PopGoodsSupplierModel.class);
					} catch (JsonParseException e) {
						return;
					}
					// Only code 1 with a non-null result is accepted. Any other code, such as the
					// negative HTTP_ error values below, falls through and leaves the cache as it
					// was.
					if (supplierModel != null && supplierModel.getCode() == 1 && supplierModel.getResult() != null) {
						List<PopGoodsSupplierModel.GoodsSupplier> suppliers = supplierModel.getResult().getSuppliers();
						// An empty supplier list does not overwrite the cache, so once a list has
						// been stored it cannot be cleared through this path.
						if (suppliers != null && !suppliers.isEmpty()) {
							// The suppliers are copied into a fresh ArrayList before being handed
							// to the application, so the stored list is separate from the parsed
							// model's list.
							ArrayList<PopGoodsSupplierModel.GoodsSupplier> supplier = new ArrayList<>();
							supplier.clear();
							supplier.addAll(suppliers);
							DpApplication.getInstance().setSuppliers(supplier);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取品牌列表
	 */
	public static void getBrandfromService() {
		// Same request shape as the supplier fetch except that no updateTime is sent; each
		// parameter again goes into params and into the sign list in matching "key=value" form.
		final ArrayList<String> arrayMD5 = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllBrand");
		arrayMD5.add("cmd=getAllBrand");
		String createTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", createTime);
		arrayMD5.add("timeStamp=" + createTime);
		String token = DPSharedPreferences.getInstance(DpApplication.getInstance()).getStringDefaultValue("token");
		params.put("token", token);
		arrayMD5.add("token=" + token);

		// Only onSuccess adds behaviour; on failure, loading or start the base callback runs and
		// the cached brand list stays as it was.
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
					PopGoodsBrandModel model;
					try {
						// A parse error returns silently; a null model, a code other than 1, or a
						// missing result all skip the update in the check below.
						model = new Gson().fromJson(t, PopGoodsBrandModel.class);
					} catch (JsonParseException e) {
						return;
					}
					if (model != null && model.getCode() == 1 && model.getResult() != null) {
						List<PopGoodsBrandModel.GoodsBrand> brands = model.getResult().getBrands();
						// As with suppliers, a null or empty brand list keeps the previous cache;
						// otherwise a copy replaces it through setBrands.
						if (brands != null && !brands.isEmpty()) {
							ArrayList<PopGoodsBrandModel.GoodsBrand> barngs = new ArrayList<>();
							barngs.clear();
							barngs.addAll(brands);
							DpApplication.getInstance().setBrands(barngs);
						}
					}

				}
			}
		});
	}

	/**
	 * 获取年份列表，成功后再获取季节列表
	 */
	public static void getYearListfromService() {
		// Request shape is cmd, timeStamp and token, signed in that order in the list. The season
		// fetch is started from the success callback, so seasons load only after a year response
		// arrives.
		final ArrayList<String> daySign = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllYear");
		daySign.add("cmd=getAllYear");
		String createTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", createTime);
		daySign.add("timeStamp=" + createTime);
		String token = DPSharedPreferences.getInstance(DpApplication.getInstance()).getStringDefaultValue("token");
		params.put("token", token);
		daySign.add("token=" + token);

		// Only onSuccess adds behaviour; a failed year request also means the season request is
		// never sent.
		DPHttpUtils.getResponseContent(daySign, "json", params, new AjaxCallBack<String>() {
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
					// The season request starts before the year JSON is parsed, so it goes out for
					// any non-empty body, even one that fails to parse or carries a non-success
					// code.
					getSeasonfromService();
					PopGoodsYearModel model;
					try {
						// If parsing fails here, the season request already sent still runs and
						// can update the season cache independently.
						model = new Gson().fromJson(t, PopGoodsYearModel.class);
					} catch (JsonParseException e) {
						return;
					}
					if (model != null && model.getCode() == 1 && model.getResult() != null) {
						List<PopGoodsYearModel.GoodsYear> years = model.getResult().getYears();
						// Years are stored only when the list is present and non-empty; the stored
						// list is a fresh copy.
						if (years != null && !years.isEmpty()) {
							ArrayList<PopGoodsYearModel.GoodsYear> list = new ArrayList<>();
							list.clear();
							list.addAll(years);
							DpApplication.getInstance().setYears(list);
						}
					}

				}
			}
		});
	}

	/**
	 * This is private and reached only from the year callback, so seasons are loaded only after a
	 * year response. It uses the same cmd, timeStamp and token scheme, with matching "key=value"
	 * entries.
	 */
	private static void getSeasonfromService() {
		final ArrayList<String> daySign = new ArrayList<>();
		AjaxParams params = new AjaxParams();
		params.put("cmd", "getAllSeason");
		daySign.add("cmd=getAllSeason");
		String createTime = DPResourceUtil.getDateFormatString(new Date());
		params.put("timeStamp", createTime);
		daySign.add("timeStamp=" + createTime);
		String token = DPSharedPreferences.getInstance(DpApplication.getInstance()).getStringDefaultValue("token");
		params.put("token", token);
		daySign.add("token=" + token);

		// Only onSuccess adds behaviour; failures leave the season cache unchanged.
		DPHttpUtils.getResponseContent(daySign, "json", params, new AjaxCallBack<String>() {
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
					PopGoodsSeasonModel model;
					try {
						model = new Gson().fromJson(t, PopGoodsSeasonModel.class);
					} catch (JsonParseException e) {
						return;
					}
					// Seasons are kept only for code 1 with a non-null result and a non-empty
					// list; any other outcome leaves the previous seasons in DpApplication.
					if (model != null && model.getCode() == 1 && model.getResult() != null) {
						List<PopGoodsSeasonModel.GoodsSeason> seasons = model.getResult().getSeasons();
						if (seasons != null && !seasons.isEmpty()) {
							ArrayList<PopGoodsSeasonModel.GoodsSeason> list = new ArrayList<>();
							list.clear();
							list.addAll(seasons);
							DpApplication.getInstance().setSeasons(list);
						}
					}

				}
			}
		});
	}

	/**
	 * 获取尺码组列表，可以在任何位置使用
	 */
	public static void getSizeGroupFromService(final Context mContext) {
		// Unlike the other fetches, the token is read through the caller's Context rather than the
		// application instance, and the parameters are added in the order cmd, token, timeStamp,
		// with the sign list built in the same order.
		AjaxParams Params = new AjaxParams();
		final ArrayList<String> daySign = new ArrayList<>();
		Params.put("cmd", "getAllSize");
		daySign.add("cmd=" + "getAllSize");

		Params.put("token", DPSharedPreferences.getInstance(mContext).getStringDefaultValue("token"));
		// The token is read a second time for the sign entry; both reads use the same key, so they
		// match unless the preference changes between the two calls.
		daySign.add("token=" + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("token"));

		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		Params.put("timeStamp", timeStamp);
		daySign.add("timeStamp=" + timeStamp);
		// The callback also overrides progress, but like the other pass-through overrides it only
		// delegates to super.
		DPHttpUtils.getResponseContent(daySign, "json", Params, new AjaxCallBack<String>() {

			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The shared loading dialog is dismissed as soon as any response body arrives,
				// before the body is checked. The failure callback below does not dismiss it.
				DPUIUtils.getInstance().cancelNetLoadDialog();
				// DPGoodsSizeResponse parses the raw body in its constructor, and
				// DPBaseResponse.differentResponse, given the caller's Context, decides whether
				// the response is accepted.
				DPGoodsSizeResponse dpGoodsSizeResponse = new DPGoodsSizeResponse(t);
				if (dpGoodsSizeResponse != null && DPBaseResponse.differentResponse(dpGoodsSizeResponse, mContext)) {
					List<DPSelectGoodsSizesModel> sizesModels = dpGoodsSizeResponse.getGoodsSizeGroupList();
					// Only null is rejected here, so an empty size-group list does replace the
					// cached one. This differs from the supplier, brand, year and season fetches.
					if (sizesModels != null) {
						ArrayList<DPSelectGoodsSizesModel> size = new ArrayList<>();
						size.addAll(sizesModels);
						DpApplication.getInstance().setSizesModels(size);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

		});
	}

	/**
	 * A static nested class, so it may hold the runtime-computed PIC_PATH_IN_PHONE. The non-static
	 * inner classes further down can only hold compile-time constants.
	 */
	public static final class GOODS_MODEL {
		/**
		 * File names for cached goods and client data. Each name must stay unique, or two caches
		 * would overwrite each other's file.
		 */
		public static final String GOODS_TRUST_CACHE_FILE_NAME = "trustgoods";
		public static final String GOODS_FRAGMENT_CACHE_TYPE_FILE_NAME = "goodstypecountcache";
		public static final String GOODS_FRAGMENT_CACHE_FILE_NAME = "goodsfragment";
		public static final String GOODS_FRAGMENT_SALEOUT_CACHE_TYPE_FILE_NAME = "goodstypecountcachesaleout";
		public static final String GOODS_FRAGMENT_SALEOUT_CACHE_FILE_NAME = "goodsfragmentsaleout";

		public static final String CLIENT_GROUP_FILE_NAME = "client_group_file_name";
		public static final String CLIENT_GROUP_GOODS_VISIBLE_RANGE = "client_group_goods_visible_range";
		public static final String CLIENT_ACCOUNT_FILE_NAME = "client_account_file_name";
		public static final String GOODS_ADD_FILE_NAME = "goods_add_file_name";
		public static final String GOODS_PARENT_ADD_OR_EDIT_CACHE_FILE_NAME = "goodsparentselectcache";
		public static final String GOODS_ADD_GOOD_NO = "goods_add_good_no";

		/**
		 * Request codes run from 0x006F (111) upward, mostly in steps of one, through to 0x008C
		 * (140). A new code should not reuse one already taken if results are told apart by value.
		 */
		public static final int FROM_ADD_GOODS_TO_IMAGE_BOOK = 0X006F;
		public static final int FROM_ADD_GOODS_TO_SELECT_COLOR = 0X0070;
		public static final int FROM_ADD_GOODS_TO_CAMERA = 0X0071;
		public static final int FROM_ADD_GOODS_TO_SELECT_GOODS_CATEGORY = 0X0072;
		public static final int FROM_ADD_GOODS_TO_SELECT_VISIBLE_RANGE = 0X0073;

		public static final int FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE = 0X0074;

		public static final int FROM_SELECT_VISIBLE_RANGE_TO_SELECT_CLIENTS = 0X0075;
		public static final int START_UPDATE_CLIENT_LIST_DATA = 0X0076;

		public static final int FROME_GOODSLIST_TO_EDIT_GOODS = 0X0078;
		public static final int FROME_GOODSLIST_TO_MANAGE_LAYOUT = 0X0077;

		public static final int FROME_GOODSLIST_TO_ADD_GOODS = 0X0079;
		public static final int FROME_GOODSLIST_TO_ADD_GOODS_AGAIN = 0X007d;
		public static final int FROME_GOODSLIST_TO_HD_GOODS = 0X0087;
		public static final int FROME_GOODSLIST_TO_HD_GOODS_EDIT = 0X0088;
		public static final int FROME_GOODSLIST_TO_SEARCH_GOODS = 0X007a;
		public static final int FROME_IMAGES_TO_IMAGE_FOLDERS = 0X007c;
		public static final int FROME_EDIT_GOODS_TO_INSIZE_PICS = 0X007b;
		public static final int FROM_GOODSEDIT_TO_ADDGOODS_PRICE = 0X007e;
		public static final int FROM_GOODSTYPE_TO_GOODSFRAGMENT_SHARE = 0X007f;
		public static final int FROM_GOODSPUTWAY_TO_GOODSPREVIEW = 0X0080;
		public static final int GOODS_PUT_WAY_SUCCESS = 0X0081;
		public static final int FROM_ADD_GOODS_TO_GOODS_PRICE_VISIBLE_RANBLE = 0X0082;
		public static final int GOODS_PUT_WAY_SUCCESS_PREVIEW = 0X0083;
		public static final int GOODS_PUT_WAY_SUCCESS_FINAL_SHARE = 0X0084;
		public static final int FROM_VERIFY_MESSAGE_TO_CONTACT_DETAIL = 0X0086;
		public static final int GOODS_DPHELPER_PAY = 0x008c;

		/**
		 * Decimal request codes for colour and size selection and for identification photos; the
		 * IDENTIFICATION_ sub-values 1 to 8 distinguish front and back, camera and picture, and
		 * cropping steps.
		 */
		public static final int SELECTCOLOR = 1005;
		public static final int SELECTSIZE = 1006;
		public static final int ADDCOLOR = 1007;
		public static final int IDENTIFICATION = 1004;
		public static final int IDENTIFICATION_FRONT = 1;
		public static final int IDENTIFICATION_BACK = 2;
		public static final int IDENTIFICATION_FRONT_CAMERA = 3;
		public static final int IDENTIFICATION_FRONT_PICTURE = 4;
		public static final int IDENTIFICATION_BACK_CAMERA = 5;
		public static final int IDENTIFICATION_BACK_PICTURE = 6;
		public static final int IDENTIFICATION_FRONT_CUT = 7;
		public static final int IDENTIFICATION_BACK_CUT = 8;

		/**
		 * This is not a compile-time constant: it is built from
		 * Environment.getExternalStorageDirectory() when GOODS_MODEL is first initialised. The
		 * result is the storage root followed by dpseller and goods, joined with the platform
		 * separator.
		 */
		public static final String PIC_PATH_IN_PHONE = Environment.getExternalStorageDirectory() + File.separator + "dpseller" + File.separator + "goods";

	}

	/**
	 * Request codes for changing colour and size in the enclosing class.
	 */
	public static final int CHANGE_COLOR = 1002;
	public static final int CHANGE_SIZE = 1003;

	/**
	 * Period keys for income queries. As a non-static inner class it can only hold constant fields
	 * like these.
	 */
	public final class MYCASHISE {

		public static final String TODAYINCOME = "today";
		public static final String YESTERDAYINCOME = "yesterday";
		public static final String SEVENDAYINCOME = "seven";
		public static final String SEVENDAYFIXINCOME = "sevenFix";
	}

	/**
	 * Codes distinguishing whether a non-null or a null alias is being set.
	 */
	public static final int SET_NOT_NULL_ALIAS = 11001;
	public static final int SET_NULL_ALIAS = 11002;

	/**
	 * Values are compared against a click state: 1 for on-sale and 2 for presale.
	 */
	public final class GOODS_STATUS {
		public static final int GOODS_CLICK_ONSELL = 1;
		public static final int GOODS_CLICK_PRESELL = 2;
	}

	/**
	 * Values 1 to 4 select which fragment is shown.
	 */
	public final class FRAGMENT_TYPE {
		public static final int MESSAGE = 1;// 消息界面
		public static final int WORKBEACH = 2;// 工作台界面
		public static final int GOODS = 3;// 商品界面
		public static final int LOADMORE = 4;// 加载更多界面
	}

	/**
	 * The first group holds type tags carried by chat messages. The STRING_ group holds the
	 * display text used in place of message content for non-text types.
	 */
	public final class MESSAGE_CHAT_TYPE {
		public static final String VALID_FRIEND = "me_valid_friend";
		public static final String OTHER_VALID_FRIEND = "other_valid_friend";
		public static final String TEXT = "text";
		public static final String IMAGE = "image";
		public static final String SPEECH = "voice";
		public static final String ORDER = "order";
		public static final String BCARD = "bCard";
		public static final String GOOD = "good";

		public static final String STRING_IMAGE = "图片消息";
		public static final String STRING_SPEECH = "语音消息";
		public static final String STRING_ORDER = "订单消息";
		public static final String STRING_BCARD = "名片消息";
		public static final String STRING_GOOD = "商品消息";
	}

	/**
	 * This class mixes int positions with one String. MASSCHAT here is a String, while
	 * MESSAGE_FROM_TYPE.MASSCHAT is the int 1, so always qualify the name with its class.
	 */
	public final class MESSAGE_TYPE {
		public static final int HEADER = 0;// 头

		public static final String MASSCHAT = "massallchat";

		public static final int MIDDLE = 1;// 中间
		public static final int THIRD = 2;// 第三
		public static final int BOTTOM = 3;// 第四
		public static final int FOURTH = 4;// 第五

	}

	/**
	 * Origin of a chat: 1 for a mass message, 2 for a private chat.
	 */
	public final class MESSAGE_FROM_TYPE {
		public static final int MASSCHAT = 1;// 消息界面的群发消息
		public static final int PERSONCHAT = 2;// 私聊消息
	}

	/**
	 * The epoch start used as an updateTime that asks for all records; the supplier fetch above
	 * writes the same literal inline.
	 */
	public final class REQUEST_PARAMS {

		public static final String REQUEST_START_TIME = "1970-01-01 00:00:00";

	}

	/**
	 * Server values for the order sale kind.
	 */
	public final class ORDER_SELL_STATUS {
		public static final String ONSELL = "sell";// 现货
		public static final String PRESELL = "booking";// 预定
	}

	/**
	 * Client follow states as sent by the server.
	 */
	public final class CLIENT_CONCERN_STASTUS {
		public static final String UNCONCERN = "unconcern";// 未关注
		public static final String CONCERNED = "concerned";// 已关注
		public static final String GOEN = "goen";// 去关注
	}

	/**
	 * Uniform colour and size marker, plus two request codes for loading goods info and sale
	 * settings.
	 */
	public final class DPSALECONSTANT {
		public static final String JUNSEJUNMA = "junsejunma";// 均色均码
		public static final int GETGOODSINFO = 1011;// 获取商品信息

		public static final int GETSALESETTING = 1012;// 获取销货设置
	}

	/**
	 * Role strings for the two account kinds.
	 */
	public final class USER_TYPE {
		public static final String SELLER = "seller";
		public static final String BUYER = "buyer";
	}

	/**
	 * Send states of a chat message, in order: sending (1), success (2), error (3).
	 */
	public final class MESSAGE_CHAT_SEND {
		public static final int SEND = 1;// 开始发送
		public static final int SUCCESS = 2;// 发送成功
		public static final int ERROR = 3;// 发送失败
	}

	/**
	 * Request codes passed when starting screens for a result. They span small numbers, the 0x0089
	 * to 0x0101 hex range and the 20001 to 30067 range, and a result is matched to its screen only
	 * by this value.
	 */
	public final class START_ACTIVITY {

		// gallery
		public static final int DOCUMENTSCREEN = 85;// gallery筛选 文档筛选
		public static final int DATESCREEN = 51;// gallery筛选 日期筛选
		public static final int PAYTYPESCREEN = 119;// gallery筛选 收款类型
		public static final int EMPLOYEESCREEN = 102;// gallery筛选 收款经手人
		public static final int STORESCREEN = 68;// gallery筛选 收款门店
		public static final int OWEMONEYSCREEN = 136;// gallery筛选 欠款筛选
		public static final int SALESCREEN = 34;// gallery筛选 收款销售额
		public static final int CONTRACT_CUSTOM = 54;
		public static final int CUSTOMER_DETIAL = 57;
		public static final int SALE_TICKET_PRINTER = 0x00a0;// 标准销货单打印界面
		public static final int SALE_TICKET_STANDARD_SALE_EDIT = 0x0092;// 标准销货单编辑界面
		public static final int FROM_SALETICKET_TO_SELECT_GOODS = 0x0091;// 销货单页面到选择商品页面
		public static final int FROM_SALE_TO_CUSTOMER_LIST = 0X0090; // 销售 到客户列表页面

		public static final int FROM_SALETICKET_TO_SELECT_ASSISSTANT = 0X0089;// 销货单选择业务员

		public static final int GOODS_ADD_SUPPLIER = 0X0100;// 添加供货商
		public static final int SALE_TICKET_SKU = 0X0101;// 本单是否启用sku

		public static final int GOODSDETAIL_TO_DETAILCLIENT = 20025;
		public static final int GOODSDETAIL_TO_DETAILCOLOR = 20023; // 商品详情到查看详细颜色界面
		public static final int DETAILCOLOR_TO_DETAILSIZE = 20024; // detailcolor到查看详细尺码界面

		public static final int ORDERDETAILS_TO_SELECT_CANCEL = 20026; // 订单详情到选择取消界面

		public static final int GOODS_TO_ADDGOODS = 20027; // 商品界面到商品添加页面
		public static final int GOODS_TO_SEARCHGOODS = 20028; // 商品界面到商品搜索页面

		public static final int ORDER_DETAIL_TO_TOTALPRICE_EDIT = 20029; // 订单详情到总价编辑页面

		public static final int GOODS_TO_CLASSIFY = 20006;// 跳转到商品分类页面
		public static final int GOODS_TO_CLIENT = 20009;// 跳转到选择客户页面
		public static final int DETAIL_TO_REMARK = 20004;// 跳转到备注页面
		public static final int TRANPORT_TO_COMPANY = 20002;// 跳转到快递公司
		public static final int CLIENT_TO_APPLY = 20005;// 跳转到申请申请页面
		public static final int CLIENT_TO_DETAIL = 20003;// 客户界面到客户详情界面
		public static final int SEARCH_CLIENT_TO_DETAIL = 20127;// 客户搜索界面到客户详情界面
		public static final int MYSHOPS_TO_PERSON = 20001;// 跳转到个人中心界面
		public static final int GOODS_TO_COLOR = 20007;// 跳转到商品颜色SELECT页面
		public static final int COLOR_TO_SIZE = 20008;// 跳转到商品SIZE界面
		public static final int GOODS_EDIT_INFO = 15; // 商品信息编辑界面
		public static final int GOODS_ADD_BRAND = 16;// 商品添加品牌
		public static final int GOODS_EDIT_TO_CLASSFY = 20010;// 编辑商品类别
		public static final int GOODS_EDIT_TO_COLOR = 20011;// 编辑商品颜色
		public static final int GOODS_EDIT_TO_CLIENT = 20012;// 编辑商品客户

		public static final int MESSAGE_INDEX_TO_NOTICE = 20013;// 消息主界面到通知页面

		public static final int ORDER_LIST_TO_DETAIL = 20014;// 订单列表到订单详情
		public static final int ORDER_LIST_TO_COMMON = 20015;// 订单列表到订单通用详情
		public static final int MESSAGE_INDEX_TO_ORDER = 20016;// 消息主界面到订单页面
		public static final int CLIENT_ORDER_TO_ORDER_DETAIL = 20018;// 客户界面的订单到订单详情界面
		public static final int CLIENT_ORDER_LIST_TO_COMMON = 20019;// 客户界面的订单列表通用到订单详情界面
		public static final int ORDER_DELIVERY_TTANSPORT = 20020;// 订单发货到物流界面
		public static final int ORDER_DELIVERY_VIEW = 20021;// 订单发货到物流界面
		public static final int MESSAGE_INDEX_TO_CHAT = 20022;// 消息主界面到聊天页面
		public static final int GOODS_TO_GOODSDETAIL = 20022;// 商品界面到商品详情页面
		public static final int FROM_MODIFICATION_TO_SET_PASSWORD = 20046;

		public static final int FROM_DEPOSIT_TO_PASSWORD = 20043;

		public static final int FROM_GOODS_PREVIEW_TO_SHARE = 20034;// 商品预览到分享
		public static final int FROM_CONTACT_DETAIL_TO_NEW_CUSTOMER = 20049;// 联系人详情到新客户

		public static final int FROM_FORGET_TO_MODIFICATION = 20045;
		public static final int FROM_WALLET_TO_FORGET_PASSWORD = 20044;

		public static final int FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE = 20038;// 打印界面到搜索界面
		public static final int FROM_WORK_BENCH_TO_ORDER_LIST = 30016;// 工作台到订单
		public static final int ORDER_HELP_TO_RETURN = 20049;// 帮我拿货到退款页面
		public static final int SEND_GOODS_MESSAGE_TO_SELECT_GOODS = 20034;// 发送商品消息到选择商品
		public static final int SEND_CHAT_TO_SELECT_SINGLE_GOODS = 20035;// 聊天到选择单个商品
		public static final int ORDER_HELP_TO_SELECT_GOODS = 20036;// 帮我拿货到选择商品
		public static final int FROM_SHOP_TWO_DIMENSION_TO_SHARE = 20033;// 店铺二维码到分享
		public static final int FROM_SHOP_TWO_DIMENSION_TO_MORE = 20032;// 店铺二维码到更多
		public static final int ADD_CONTACT_TO_CONTACT_ITEM = 20031;// 新的联系人添加页面 到联系人item
		public static final int MESSAGE_INDEX_TO_SEND_GOODS = 20035;// 消息主界面到发送商品
		public static final int MESSAGE_INDEX_ADD_NEW_CONTACT = 20030;// 添加新的联系人
		public static final int FROM_SHOP_INFORMATION_TO_MARKET = 20037;// 店铺信息到我的市场
		public static final int FROM_SHOP_INFORMATION_TO_CATEGORY = 20038;// 店铺信息到经营品类
		public static final int FROM_SHOP_INFORMATION_TO_DISTRICT = 20050;// 店铺信息到地区
		public static final int FROM_SHOP_TO_SHOP_SETTING_ACTIVITY = 20048;// 店铺到店铺设置
		public static final int FROM_SELECT_TO_CAPTURE = 20039;// 二维码选择图片到二维码扫一扫
		public static final int FROM_SET_PASSWORD_TO_WALLET = 20040;// 设置密码到钱包
		public static final int FROM_DEPOSIT_TO_WALLET = 20041;// 提现到钱包
		public static final int FROM_VERIFY_TO_DEPOSIT_REFRESH = 20042;// 验证到提现刷新
		public static final int NEED_LOGIN_ACTIVITY_TO_LOGIN_REQUEST_CODE = 20037;// 需要登录界面到登录界面
		public static final int FROM_WORK_BENCH_TO_CREATE_ORDER = 30067;// 工作台到创建订单

		/**
		 * The small decimal codes 17, 153 and 154 sit apart from the 20000 series and may be
		 * matched against codes from other classes, so check for overlap before adding new ones.
		 */
		public static final int GOODS_ADD_YEAR_SEASON = 17;// 商品添加年份季节
		public static final int TAKEORDER = 153;// 帮我拿货到创建订单界面
		public static final int FROM_SET_CODE_TO_INPUT_PASSWORD =20047;
		public static final int FROM_ORDERDETAIL_TO_CONFIRM_PAY = 20051;
		public static final int SWITCH_BUYER = 154; // 切换买家
		public static final int FROM_SHOP_INFORMATION_TO_POVINCE = 20052;// 店铺信息到省份

	}

	/**
	 * Detail view modes: 1 for a normal order and 2 for one opened from a message.
	 */
	public final class ORDER_DETAIL_TYPE {
		public static final int COMMON = 1;// 普通
		public static final int MESSAGE = 2;// 消息
	}

	/**
	 * Each server status string has a matching int code below, in the same order from 0x01 to
	 * 0x06; ORDER_ALL asks for every status at once.
	 */
	public final class ORDER_STATUS {
		public static final String ORDER_PARAM_PAY = "waitPay";// 待付款
		public static final String ORDER_PARAM_CHECK = "payed";// 已付 款
		public static final String ORDER_PARAM_DELIVERY = "confirmed";// 待发货
		public static final String ORDER_PARAM_RECEIPT = "sended";// 已发货
		public static final String ORDER_PARAM_FINISH = "finish";// 已确认收货
		public static final String ORDER_PARAM_CANCEL = "canceled";// 已经取消
		public static final String ORDER_PARAM_GET_MONEY = "line";// 取款

		/**
		 * Int codes for order tabs and filters, starting at 1 and rising to 0x0F.
		 */
		public static final int ORDER_PAY = 0X01;// 待付款
		public static final int ORDER_CHECK = 0X02;// 已付 款
		public static final int ORDER_DELIVERY = 0X03;// 待发货
		public static final int ORDER_RECEIPT = 0X04;// 已发货
		public static final int ORDER_DONE = 0X05;// 已确认收货
		public static final int ORDER_CANCEl = 0X06;// 已经取消
		public static final int ORDER_GET_MONEY = 0X07;// 取款
		public static final int ORDER_MONTH = 0X07;// 帐期
		public static final int ORDER_SEARCH = 0X08;// 订单搜索
		public static final int ORDER_SEARCH_ONSELL = 0X09;// 订单搜索现货
		public static final int ORDER_SEARCH_PRESELL = 0X0A;// 订单搜索预定
		public static final int ORDER_SEARCH_STATUS = 0X0B;// 订单搜索
		public static final int ORDER_CLICK_ONSELL = 0X0C;// 订单现货筛选
		public static final int ORDER_CLICK_PRESELL = 0X0D;// 订单预定筛选
		public static final int ORDER_CLICK_QUERY = 0X0E;// 订单查询筛选

		public static final int ORDER_CLICK_SEARCH = 0X0F;// 订单搜索
		public static final String ORDER_ALL = "all";// 所有订单
	}

	/**
	 * Error codes from the server are negative. The fetch callbacks above accept only code 1, so
	 * any of these leaves the cached lists unchanged.
	 */
	public static final int HTTP_PARAM_ERROR = -1;// 参数错误
	public static final int HTTP_ERROR_CMD = -2;// invalid cmd
	public static final int HTTP_ERROR_TOKEN = -4;// invalid token
	public static final int HTTP_ERROR_SIGN = -5;// invalid sign
	public static final int HTTP_ERROR_FRIEND = -9;// 不是好友关系
	public static final int HTTP_ERROR_CLIENT = -8;// 非法客户端
	public static final int HTTP_ERROR_APPLAY = -10;// 重复申请
	public static final int HTTP_ERROR_AMOUNT = -11;// 账户金额不足，不能申请提现
	public static final int HTTP_ERROR_STOP = -12;// 账户已停用
	public static final int HTTP_ERROR_NUM = -13;// 数量错误
	public static final int HTTP_PHONE_NUM_ERROR = -14;// 手机号码错误
	public static final int HTTP_ERROR_VALID_PASSWORD = -15;// 密码错误
	public static final int HTTP_ERROR_PHOTO_REGISTER = -17;// 此手机号已经被注册
	public static final int HTTP_FRIEND_VALID = -18;// 同意添加好友时，数据已经无效了
	public static final int HTTP_ERROR_VALID_CODE = -19;// 短信验证码输入错误
	public static final int HTTP_ERROR_GUIDE_CODE = -24;// 营销推广员错误

	/**
	 * More negative server codes; each value must match the number the server sends.
	 */
	public static final int HTTP_ERROR_CODE =-21; // 帮我拿货提交订单时，有商品被取消预定！
	public static final int HTTP_NO_BANK_CARD_INFORMATION =-56;// 未填写银行卡信息
	public static final int HTTP_DEPOSIT_MONEY_ERROR =-58;// 提现金额超过可提现金额
	public static final int HTTP_NOT_ENOUGH_TIME_ERROR =-61;// 距上次提现间隔时间不够
	public static final int HTTP_RESET_PASSWORD_ERROR =-57; //重置支付密码次数超限
	public static final int HTTP_ERROR_SERVICE =-99; //系统错误

	public static final int HTTP_EDIT_PRICE_FAIL =-52; //更改价格失败

	public static final int HTTP_MASS_MESSAGE_OUT_SENDNUM =-42; //超过群发人数限制的最大值

	public static final int HTTP_GROUP_OUT_LIMIT = -53; // 所在的微信群数量达到上限

	public static final int HTTP_RESET_GOODS_OFF = -22;// 帮我拿货时有商品下架
	public static final int HTTP_ERROR_NO_GOODS = -28; //该供应商没有商品

	/**
	 * Preference keys. TOKEN is the same string the fetch methods read directly, so changing it
	 * here alone would make those reads miss the stored token.
	 */
	public final class SHARED_PREFERENCES {
		public static final String OWNER = "owner";
		public static final String LOGINNAME = "login_name";
		public static final String TOKEN = "token";
		public static final String USERSELLERNAME = "user_name";
		public static final String USERSELLERADDRESS = "user_seller_address";
		public static final String SHOP_STARS = "shop_stars"; // 店铺评分
		public static final String SHOP_NAME = "shop_name"; // 店铺名称
		public static final String SHOP_TEL = "shop_tel"; // 店铺手机号
		public static final String SHOP_REG_DATE = "shop_reg_date"; // 店铺注册日期
		public static final String SHOP_SCORE = "SHOP_SCORE"; // 店铺分数
		public static final String SHOP_ICON = "shopicon"; // 店铺头像

		public static final String SHOP_ICON_URL = "shop_icon_url"; // 店铺头像url
		public static final String SHOP_QRCODE_URL = "shop_qrcode_url"; // 商家二维码url

		public static final String SELLER_LEVEL = "seller_level"; // 店铺等级
		public static final String SHOP_LEVEL = "shop_level"; // 卖家身份等级

		public static final String WEBCHAT_UPDATE_TIME = "webchat_update_time";// 消息中心聊天更新时间
		public static final String GET_FRIENDS_COUNT = "get_friends_count";// 可定制的分销商数量
		public static final String GET_FRIENDS_UPDATE_TIME = "get_friends_update_time";// 可定制的分销商更新时间

		public static final String NEW_CLIENT_UPDATE_TIME = "new_client_update_time";// 新客户更新时间

		public static final String THIS_ASSISSTANT_ID = "assisstant_id";// 业务员id

		public static final String THIS_ASSISSTANT_WAREHOUSE_ID = "warehouseId";// 仓库id

		public static final String THIS_ASSISSTANT_SHOR_STORE_ID = "assisstant_shop_store_id";// 业务员门店id

		public static final String ICON = "icon";
		public static final String SHOP_NOT_CERTIFICATION = "shop_not_certification";// 普通卖家，店铺认证状态

		public static final String CLIENT_GROUP_LIST = "client_group_list";// 客户分组

		/**
		 * Flag key for the first red-dot indicator.
		 */
		public static final String ISFIRST_RED_POINT = "first_red_point";
	}

	/**
	 * Settings for sharing: a redirect address, the requested permission scope as one
	 * comma-separated string with no trailing comma, and the application key.
	 */
	public final class SHARE_TO_WEIBO {

		public static final String REDIRECT_URL = "http://www.sina.com";

		// 应用申请的SCOPE权限所对应的全部值
		public static final String SCOPE = "email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write,"
				+ "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";

		/**
		 * 新浪微博开放平台申请的应用所对应的 APP_KEY
		 */

		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	}

	/** 显示样式 */
	public final class SHOW_TYPE {
		/** 头分类样式 */
		public static final int HEADER = 0;
		/** 中分类样式 */
		public static final int MIDDLE = 1;
		/** 尾分类样式 */
		public static final int BOTTOM = 2;
		/** 中分类显示样式 */
		public static final int MIDDLE_SHOW = 3;
	}

}
