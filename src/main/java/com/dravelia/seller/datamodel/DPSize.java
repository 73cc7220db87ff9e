/*
 * Manages the per-user list of garment sizes kept in the local database. setmContext must be
 * called first, because it stores the Context and opens the FinalDb that every other method uses.
 * getDatalist seeds the table from sizeBase when the current owner has no rows, then copies names
 * and flags into a shared static list. addData and editSizeIsSelect write rows keyed by the owner
 * id read from shared preferences.
 */
package com.dravelia.seller.datamodel;

import android.content.Context;

import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;

public class DPSize {

	/**
	 * Default sizes written for a user whose table is empty. Changing this array affects only
	 * future seeding, not users who already have rows.
	 */
	public static String[] sizeBase = new String[] { "S", "M", "L", "XL", "XXL", "XXXL", "均码" };

	private static Context mContext;
	private static FinalDb finalDb;
	/**
	 * Shared across callers: getDatalist clears and refills this same list, so any reference
	 * handed out earlier changes on the next call.
	 */
	private static ArrayList<DPGoodsSizeForSelectModel> datalist;

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context context) {
		DPSize.mContext = context;
		finalDb = DPDatabase.getInstance(context);
	}

	public static ArrayList<DPGoodsSizeForSelectModel> getDatalist() {


		// 使用user_id进行区分
		String strWhere = "userId='" + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner") + "'";

 		ArrayList<DPGoodsSizeForSelectModel> selects= (ArrayList<DPGoodsSizeForSelectModel>) finalDb.findAllByWhere(DPGoodsSizeForSelectModel.class, strWhere);

		// Seeds once per owner. With no rows, each of the seven sizeBase names is saved
		// unselected, so a first call yields seven entries.
		if(	selects==null || selects.size()==0){
		// 如果数据库没数据的话，使用sizeBase进行初始化数据库
		for (int i = 0; i < sizeBase.length; i++) {

  			DPGoodsSizeForSelectModel saveSize = new DPGoodsSizeForSelectModel();
			
			saveSize.setGoodsSizeName(sizeBase[i]);
			saveSize.setGoodsSizeIsSelected(false);
			saveSize.setUserId(DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner"));

			finalDb.save(new DPGoodsSizeForSelectModel(sizeBase[i], false, DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner")));
		}
		}

		if (datalist == null) {
			datalist = new ArrayList<>();
		} else {
			datalist.clear();
		}

 		// Queries again after seeding, so the returned list reflects what the database now holds.
 		ArrayList<DPGoodsSizeForSelectModel> sizelist= (ArrayList<DPGoodsSizeForSelectModel>) finalDb.findAllByWhere(DPGoodsSizeForSelectModel.class, strWhere);

		for (int i = 0; i < sizelist.size(); i++) {

			// Copies only the name and selection flag into new objects and does not set the user
			// id on them.
			DPGoodsSizeForSelectModel sizeMode = new DPGoodsSizeForSelectModel();
			sizeMode.setGoodsSizeName(sizelist.get(i).getGoodsSizeName());
			sizeMode.setGoodsSizeIsSelected(sizelist.get(i).isGoodsSizeIsSelected());
			datalist.add(sizeMode);

		}

		return datalist;
	}

	public static void addData(String size) {

		DPGoodsSizeForSelectModel saveSize = new DPGoodsSizeForSelectModel();
		saveSize.setGoodsSizeName(size);
		saveSize.setGoodsSizeIsSelected(false);
		saveSize.setUserId(DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner"));

		finalDb.save(saveSize);
	}


	public static ArrayList<DPGoodsSizeForSelectModel> initDatalist(){
		// Dropping the reference makes getDatalist allocate a fresh list, so lists returned
		// earlier are no longer cleared by it.
		datalist=null;

		return getDatalist();
	}


	public static void editSizeIsSelect(DPGoodsSizeForSelectModel dpGoodsSizeForSelectModel,String sizeName){
		// 单引号转义，避免尺码名破坏SQL条件
		String strWhere = "userId='" + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner") + "' and " + "goodsSizeName='" + String.valueOf(sizeName).replace("'", "''") + "'";
		finalDb.update(dpGoodsSizeForSelectModel, strWhere);
 	}


}
