/*
 * Derives pinyin search and sort fields from customer names, and runs customer and arrears
 * database work on the application's executorService. Results go back to a caller's Handler as
 * Messages tagged with the codes declared below, so they arrive on that Handler's thread. On save,
 * a customer gets its full pinyin, its per-character initials and a sort letter, then is inserted
 * or updated by customerId. Loading sorts the rows with DPPinyinComparator and flags the first row
 * of each letter group, and can merge per-customer arrears into the list. A separate lookup turns
 * province, city and district ids into a "province-city-district" label.
 */
package com.dravelia.seller.activity.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravelia.seller.DpApplication;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.datamodel.DPCitySModel;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DPDistrictModel;
import com.dravelia.seller.datamodel.DPShopProvinceModel;
import com.dravelia.seller.datamodel.custom.DpCustomerAccountResultModel;
import com.dravelia.seller.datamodel.custom.DpCustomerAccountResultModel.CustomerAccountModel;
import com.dravelia.seller.dataresponse.DPShopProvinceResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 将汉字转换为拼音
 */
public class DPHanziChangePinyinUtils {
	
	/**
	 * Message.what codes for the caller's Handler. CUSTOM_UPDATE is sent once
	 * updateCustomerArrearsToSQL has saved every row.
	 */
	public static final int CUSTOM_UPDATE=52;

	/**
	 * Sent by every customer loader, with the sorted List<DPCustomerListModel> in obj. obj can be
	 * null when the database query returned null.
	 */
	public static final int CUSTOM_SEARCH = 53;

	/**
	 * Sent after addCustomToSQL has saved its single customer.
	 */
	public static final int SINGLE_CUSTOM_ADD=55;

	/**
	 * Sent by getAreaList with the area label String in obj, or "" when any level was not found.
	 */
	public static final int FIND_CITY_RESULT=56;
	
	/**
	 * Sent after updateCustomToSQL finishes saving the whole customer list.
	 */
	public static final int CUSTOM_ARREARS=57;


	/**
	 * Returns the first char as a String, or "#" for null or empty input. For example "ZS" gives
	 * "Z". substring takes one UTF-16 unit, not one code point.
	 */
	public static String getStartChar(String str) {
		String tempName = str;
		// 判断姓名，判断是否为空
		if (TextUtils.isEmpty(tempName)) {
			tempName = "#";
		} else {
			// 只取第一个字符
			tempName = tempName.substring(0, 1);
		}
		return tempName;
	}

	/* 汉字转换为汉语拼音 */
	public static String getPinyin(String chinese) {
		// Returns "" for null or empty input, or when conversion throws. For example "张三" gives
		// "ZHANGSAN", since the tone digit of each first reading is dropped.
		String pinyinStr = "";
		if (!TextUtils.isEmpty(chinese)) {
			try {
				// 将汉字转成字符数组
				char[] nameChar = stringToChar(chinese);
				if (nameChar != null) {
					// There is one slot per input char, and j advances once per loop, so no slot
					// is left null.
					char[][] chars = new char[chinese.length()][];
					int j = 0;
					// 遍历字符数组，取每个字的第一个读音（去掉声调数字）
					for (int i = 0; i < nameChar.length; i++) {
						// 非汉字字符没有拼音，保留原字符
						char[] temp = stringToChar(stringArrayToString(PinyinHelper
								.toHanyuPinyinStringArray(nameChar[i])));
						// temp is null when PinyinHelper has no reading for the char, or when the
						// first reading is one char long and trimming leaves "". For example "A1"
						// passes through as "A1".
						if (temp == null) {
							chars[j] = new char[1];
							chars[j++][0] = nameChar[i];
						} else {
							chars[j++] = temp;
						}
					}
					// 输出拼音全部大写
					char[] d = charArrayToChar(chars);
					if (d != null) {
						String de = new String(d);
						// Upper-casing also applies to kept Latin letters, so "Li张" gives
						// "LIZHANG".
						pinyinStr = de.toUpperCase();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pinyinStr;
	}

	/* 获取每个字符的拼音首字母 */
	public static String getFristChar(String chinese) {
		String pinyinStr = "";
		if (!TextUtils.isEmpty(chinese)) {
			try {
				// 将汉字转成字符数组
				char[] nameChar = stringToChar(chinese);
				if (nameChar != null) {
					StringBuffer sb = new StringBuffer();
					char a;
					// 遍历字符数组，取每个字的拼音首字母
					for (int i = 0; i < nameChar.length; i++) {
						a = getChar(nameChar[i]);
						if (a == ' ') {
							sb.append(nameChar[i]);
						}else{
							sb.append(a);
						}
					}
					// 输出拼音全部大写
					return sb.toString().toUpperCase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pinyinStr;
	}

	/* 字符转换为汉语拼音首字母 */
	public static char getChar(char c) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin != null && pinyin.length != 0) {
			// 判断是否为拼音
			if (!TextUtils.isEmpty(pinyin[0])) {
				// 将拼音转为char数组
				char[] pinyinChar = stringToChar(pinyin[0].toUpperCase());
				if (pinyinChar != null && pinyinChar.length != 0) {
					// 返回汉字首字母
					return pinyinChar[0];
				}
			}
		}
		return c;
	}

	/* 取第一个拼音并去掉最后一个字符（声调） */
	public static String stringArrayToString(String[] stringArray) {
		String string = null;
		if (stringArray == null || stringArray.length == 0) {
			return string;
		}
		StringBuffer sb = new StringBuffer();
		String temp = stringArray[0];
		if (TextUtils.isEmpty(temp)) {
			return string;
		}
		for (int i = 0; i < temp.length() - 1; i++) {
			sb.append(temp.charAt(i));
		}
		string = sb.toString();
		return string;
	}

	/* char[][]数组转换为char[]数组 */
	public static char[] charArrayToChar(char[][] cc) {
		char[] temp = null;
		if (cc == null) {
			return temp;
		}
		try {
			int len = 0;
			int i = 0, j = 0;
			for (i = 0; i < cc.length; i++) {
				if (cc[i] != null) {
					len += cc[i].length;
				}
			}
			temp = new char[len];
			int k = 0;
			for (i = 0; i < cc.length; i++) {
				char[] x = cc[i];
				if (x != null) {
					for (j = 0; j < x.length; j++) {
						temp[k++] = x[j];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			temp = null;
		}

		return temp;
	}

	/* 字符串转换为char数组 */
	public static char[] stringToChar(String str) {
		char[] temp = null;
		if (TextUtils.isEmpty(str)) {
			return temp;
		}
		try {
			temp = new char[str.length()];
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				temp[i] = c;
			}
		} catch (Exception e) {
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}

	/**
	 * 将客户名字转化为汉语拼音并存入数据库
	 */
	public static void updateCustomToSQL(final FinalDb finalDb, final String table, final List<DPCustomerListModel> data, final Handler handler){
		if(data==null||DpApplication.getInstance().executorService==null||finalDb==null||TextUtils.isEmpty(table)){
			return;
		}
		DpApplication.getInstance().executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					for(int i=0;i<data.size();i++){//存入数据库
						DPCustomerListModel finalModel=data.get(i);
						if(finalModel!=null){
							saveCustomToSQL(finalDb, table, finalModel);
						}
					}
					if(handler!=null){
						handler.sendEmptyMessage(CUSTOM_ARREARS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * 将单个客户转化为拼音并存入数据库
	 * */
	public static void addCustomToSQL(Context context, final DPCustomerListModel model, final Handler handler){
		if(model==null||DpApplication.getInstance().executorService==null||context==null){
			return;
		}
		final FinalDb finalDb=DPDatabase.getInstance(context.getApplicationContext());
		final String table="customers"+DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name");
		DpApplication.getInstance().executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					saveCustomToSQL(finalDb, table, model);//获取汉字所有字符，用于搜索
					if(handler!=null){
						handler.sendEmptyMessage(SINGLE_CUSTOM_ADD);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Fills the derived fields before writing. The sort letter is the first initial when it is A–Z
	 * (codes 65–90), and "#" otherwise. For example "张三" gives "ZS", so the letter is "Z", while
	 * "1号" gives "1H", so the letter is "#". No existing row means save, exactly one means update
	 * by customerId, and more than one means nothing is written. This mutates finalModel and runs
	 * on whatever thread calls it.
	 */
	private static void saveCustomToSQL(final FinalDb finalDb, final String table, DPCustomerListModel finalModel) {
		finalModel.setNamePinyin(getPinyin(finalModel.getCustomerName()));//获取汉字拼音
		String tepStr=getFristChar(finalModel.getCustomerName());
		finalModel.setHanziStartChar(getFristChar(finalModel.getCustomerName()));//获取每个字的拼音首字母
		String temp=getStartChar(tepStr);//获取首字母
		// getStartChar already turns empty input into "#", so this branch only restates that
		// result.
		if(TextUtils.isEmpty(temp)){
			finalModel.setSortLetters("#");//获取排列
		}else{
			char firstChar=temp.charAt(0);
			if(((int)firstChar>=65&&(int)firstChar<=90)){//判断字母为大写
				finalModel.setSortLetters(temp);//获取排列
			}else{
				finalModel.setSortLetters("#");//获取排列
			}
		}
		List<DPCustomerListModel> tempList=finalDb.findAllChatByWhere(DPCustomerListModel.class,table,"customerId='"+finalModel.getCustomerId()+"'");
		if(tempList==null||tempList.isEmpty()){
			finalDb.save(finalModel, table);
		}else{
			if(tempList.size()==1){
				finalDb.updateChat(finalModel, table, "customerId='"+finalModel.getCustomerId()+"'");
			}
		}
	}
	//从数据库中搜索客户
	public static void searchCustomfromSQL(final FinalDb finalDb, final String table, final String str, final Handler handler){
		if(finalDb==null||TextUtils.isEmpty(table)||DpApplication.getInstance().executorService==null){
			return;
		}
		if(TextUtils.isEmpty(str)){//如果搜索为空，显示所有
			findAllCustomListFromSQL(finalDb, table, handler);
		}else{
			DpApplication.getInstance().executorService.execute(new Runnable() {
				@Override
				public void run() {
					try {
						List<DPCustomerListModel> tempList=finalDb.findAllChatByWhere(DPCustomerListModel.class,table,getkey(str));
						List<DPCustomerListModel> result = sortCustomList(tempList);
						if(handler!=null) {
							Message msg=Message.obtain();
							msg.what=CUSTOM_SEARCH;
							msg.obj=result;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	//从数据库中查找所有客户信息
	public static void findAllCustomerListFromSQL(final FinalDb finalDb, final String tableCustomer, final String tableArrears, final String shopStoreId, final String str, final Handler handler){
		if(finalDb==null||TextUtils.isEmpty(tableCustomer)||TextUtils.isEmpty(tableArrears)||DpApplication.getInstance().executorService==null){
			return;
		}
		DpApplication.getInstance().executorService.execute(new Runnable() {
			@Override
			public void run() {
				List<DPCustomerListModel> customerList = null;
				if(TextUtils.isEmpty(str)){//如果搜索为空，显示所有
					// Rows whose customerCode ends in "00001" are left out, the same as in getkey.
					// sortCustomList re-sorts afterwards with the comparator anyway.
					customerList=sortCustomList(finalDb.findAllBySql(DPCustomerListModel.class, tableCustomer, "SELECT * FROM "+tableCustomer+" WHERE customerCode NOT LIKE '%00001' ORDER BY sortLetters"));
				}else{
					customerList=sortCustomList(finalDb.findAllChatByWhere(DPCustomerListModel.class,tableCustomer, getkey(str)+" ORDER BY sortLetters"));
				}
				List<DpCustomerAccountResultModel.CustomerAccountModel> accountList5 = null;
				// With no store id, getBoss groups arrears per customer and sums them across all
				// stores. With a store id, only that store's rows are read, one per customer per
				// store.
				if(TextUtils.isEmpty(shopStoreId)){//账目是总负责人
					accountList5=finalDb.findcustomerArrearList(tableArrears,getBoss(tableArrears));
				}else{//账目是店负责人
					accountList5=finalDb.findAllBySql(DpCustomerAccountResultModel.CustomerAccountModel.class, tableArrears, getNotBoss(tableArrears, shopStoreId));
				}
				if(accountList5!=null&&customerList!=null){
					//将客户欠款与客户列表的欠款进行合并
					for(int i=0;i<customerList.size();i++){
						DPCustomerListModel model=customerList.get(i);
						if(model!=null){
							for(int j=0;j<accountList5.size();j++){
								DpCustomerAccountResultModel.CustomerAccountModel model5=accountList5.get(j);
								if(model5!=null){
									// The first matching arrears row wins through the break.
									// setshowArrear(true) marks the row so its debt is shown.
									if(model.getCustomerId()==model5.getCustomerId()){
										model.setArrears(model5.getDarrears()+"");
										model.setshowArrear(true);
										break;
									}
								}
							}
						}
					}
				}
				if(handler!=null) {
					Message msg=Message.obtain();
					msg.what=CUSTOM_SEARCH;
					msg.obj=customerList;
					handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Unlike the other loaders, this one reads the whole table with no customerCode filter. table
	 * is checked only for null, not for emptiness.
	 */
	public static void findAllCustomListFromSQL(final FinalDb finalDb,final String table,final Handler handler){
		if(finalDb==null||table==null||DpApplication.getInstance().executorService==null){
			return;
		}
		DpApplication.getInstance().executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<DPCustomerListModel> tempList=sortCustomList(finalDb.findAllChat(DPCustomerListModel.class,table));
					if(handler!=null) {
						Message msg=Message.obtain();
						msg.what=CUSTOM_SEARCH;
						msg.obj=tempList;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds an inner join of customers with one store's arrears rows, selecting darrears next to
	 * the customer columns. Returns null when either table name or the store id is empty. A
	 * non-empty key adds the table-qualified name/mobile/pinyin filter.
	 */
	private static String getAllkey(String tableCustomer, String tableAssears, String ApplicationKey, String key) {
		if(TextUtils.isEmpty(tableCustomer)||TextUtils.isEmpty(tableAssears)||TextUtils.isEmpty(ApplicationKey)){
			return null;
		}
		return  "SELECT "+tableCustomer+".customerId, "+tableCustomer+".customerName, "+tableCustomer+".customerMobile, "+tableCustomer+".customerCode, "+tableCustomer+".telephone, "+tableCustomer+".provinceId, "+tableCustomer+".cityId, "+tableCustomer+".districtId, "+tableCustomer+".address, "+tableCustomer+".sortLetters, "+tableCustomer+".namePinyin, "+tableCustomer+".hanziStartChar, "+tableAssears+".darrears  FROM "+tableCustomer+" INNER JOIN "+tableAssears+" ON "+tableCustomer+".customerId="+tableAssears+".customerId WHERE "+tableAssears+".shopStoreId='"+ApplicationKey+"'"+(!TextUtils.isEmpty(key)?(" AND "+getkey(tableCustomer, key)):key);
	}
	/**
	 * 获取客户账目
	 * @param table
	 * @return
	 */
	private static String getBoss(String table){
		// Yields one row per customerId, with darrears summed over all of that customer's rows.
		return "SELECT "+table+".customerId, sum("+table+".darrears) FROM "+table+" GROUP BY "+table+".customerId";
	}
	/**
	 * 获取客户账目
	 * @param table
	 * @return
	 */
	private static String getNotBoss(String table,String ApplicationKey){
		// Selects every arrears row of the given store.
		return "SELECT * FROM "+table+" WHERE shopStoreId='"+ApplicationKey+"'";
	}
	/**
	 * Builds a join that sums darrears per customer across all stores, grouping by customerId. It
	 * adds a WHERE clause only when key is non-empty, and returns null when either table name is
	 * empty.
	 */
	private static String getAllBossKey(String tableCustomer, String tableAssears, String key) {
		if(TextUtils.isEmpty(tableCustomer)||TextUtils.isEmpty(tableAssears)){
			return null;
		}
		return "SELECT "+tableCustomer+".customerId, "+tableCustomer+".customerName, "+tableCustomer+".customerMobile, "+tableCustomer+".customerCode, "+tableCustomer+".telephone, "+tableCustomer+".provinceId, "+tableCustomer+".cityId, "+tableCustomer+".districtId, "+tableCustomer+".address, "+tableCustomer+".sortLetters, "+tableCustomer+".namePinyin, "+tableCustomer+".hanziStartChar, sum("+tableAssears+".darrears)FROM "+tableCustomer+" INNER JOIN "+tableAssears+" ON "+tableCustomer+".customerId="+tableAssears+".customerId"+(!TextUtils.isEmpty(key)? (" WHERE "+getkey(tableCustomer, key)):key)+" group by "+tableCustomer+".customerId";
	}
	/**
	 * 根据关键字生成sql语句
	 * */
	private static String getkey(String str){
		if(TextUtils.isEmpty(str)){
			return null;
		}
		// 转义单引号，防止拼接进sql
		String k=str.replace("'", "''");
		// Doubling quotes keeps the term inside the literal: O'Neil becomes O''Neil. The % and _
		// characters are not escaped and still act as LIKE wildcards.
		return " customerCode NOT LIKE '%00001' AND (customerName like '%"+k+"%' or customerMobile like '%"+k+"%' or hanziStartChar like '%"+k+"%' or namePinyin like '%"+k+"%')";
	}
	/**
	 * A table-qualified form for joins. It has no customerCode filter and returns "" rather than
	 * null when str is empty.
	 */
	private static String getkey(String table,String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}
		// 转义单引号，防止拼接进sql
		String k=str.replace("'", "''");
		return "("+table+".customerName like '%"+k+"%' or "+table+".customerMobile like '%"+k+"%' or "+table+".hanziStartChar like '%"+k+"%' or "+table+".namePinyin like '%"+k+"%')";
	}
	/**
	 * Sorts the given list in place and returns that same list, or null for null input. show is
	 * set to true only on the first model of each run of equal sortLetters, so A, A, B gives true,
	 * false, true. Null entries are skipped and do not break a run.
	 */
	private static List<DPCustomerListModel> sortCustomList(List<DPCustomerListModel> customerList) {
		List<DPCustomerListModel> tempList=null;
		if(customerList==null){
			return tempList;
		}
		Collections.sort(customerList, new DPPinyinComparator());
		String startChar="";
		for(int i=0;i<customerList.size();i++){
			DPCustomerListModel model=customerList.get(i);
			if(model!=null){
				if(TextUtils.equals(startChar, model.getSortLetters())){
					model.setShow(false);
				}else{
					model.setShow(true);
				}
				startChar=model.getSortLetters();
			}
		}
		return customerList;
	}

	/**
	 * 从列表中查找指定的省份信息
	 */
	public static void getAreaList(final String json, final int provinceId, final int cityId, final int districtId, final Handler handler) {
		if (TextUtils.isEmpty(json) || DpApplication.getInstance().executorService == null) {
			return;
		}

		DpApplication.getInstance().executorService.execute(new Runnable() {
			@Override
			public void run() {
				String provinceStr = "";
				String cityStr = "";
				String districtStr = "";
				DPShopProvinceResponse response = new DPShopProvinceResponse(json);
				if (response != null) {
					ArrayList<DPShopProvinceModel> provinces = response.getProvinces();
					if (provinces != null) {
						for (int i = 0; i < provinces.size(); i++) {
							DPShopProvinceModel provinceModel = provinces.get(i);
							if (provinceModel != null && provinceId == provinceModel.getProvinceId()) {
								provinceStr = provinceModel.getProvinceName();
								ArrayList<DPCitySModel> cities = provinceModel.getCities();
								if (cities != null) {
									for (int j = 0; j < cities.size(); j++) {
										DPCitySModel cityModel = cities.get(j);
										if (cityModel != null && cityId == cityModel.getCityId()) {
											cityStr = cityModel.getCityName();
											ArrayList<DPDistrictModel> districts = cityModel.getDistricts();
											if (districts != null) {
												for (int k = 0; k < districts.size(); k++) {
													DPDistrictModel districtModel = districts.get(k);
													if (districtModel != null) {
														if (districtId == districtModel.getDistrictId()) {
															districtStr = districtModel.getDistrictName();
															break;
														}
													}
												}
											}
											break;
										}
									}
								}
								break;
							}
						}
					}
				}
				if (handler != null) {
					Message msg = Message.obtain();
					msg.what = FIND_CITY_RESULT;
					if (TextUtils.isEmpty(provinceStr) || TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(districtStr)) {
						msg.obj = "";
					} else {
						msg.obj = provinceStr + "-" + cityStr + "-" + districtStr;
					}
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Upserts one arrears row, keyed on customerId together with shopStoreId. When two or more
	 * rows match, nothing is written. This runs on the calling thread, and finalDb is not checked
	 * for null here.
	 */
	public static void saveCustomerAssearsToSQL(final FinalDb finalDb, final String table, CustomerAccountModel accountModel) {
		if (accountModel != null) {
			List<CustomerAccountModel> tempList = finalDb.findAllChatByWhere(CustomerAccountModel.class, table, "customerId='" + accountModel.getCustomerId() + "' and shopStoreId='" + accountModel.getShopStoreId() + "'");
			if (tempList == null || tempList.isEmpty()) {
				finalDb.save(accountModel, table);
			} else {
				if (tempList.size() == 1) {
					finalDb.updateChat(accountModel, table, "customerId='" + accountModel.getCustomerId() + "' and shopStoreId='" + accountModel.getShopStoreId() + "'");
				}
			}
		}
	}
	/**
	 * Each row's arrears string is parsed into darrears before saving, so "12.5" becomes 12.5. An
	 * empty string leaves darrears unchanged. A non-numeric string throws NumberFormatException,
	 * which is caught, so the remaining rows are not saved and CUSTOM_UPDATE is not sent.
	 */
	public static void updateCustomerArrearsToSQL(final FinalDb finalDb, final String table, final List<CustomerAccountModel> data, final Handler handler) {
		if (finalDb == null || TextUtils.isEmpty(table) || data == null || DpApplication.getInstance().executorService == null) {
			return;
		}

		DpApplication.getInstance().executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < data.size(); i++) {
						CustomerAccountModel finalModel = data.get(i);
						if (finalModel != null) {
							String arrears=finalModel.getArrears();
							if(!TextUtils.isEmpty(arrears)){
								finalModel.setDarrears(Double.parseDouble(arrears));
							}
							saveCustomerAssearsToSQL(finalDb, table, finalModel);
						}
					}
					if (handler != null) {
						handler.sendEmptyMessage(CUSTOM_UPDATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
}
