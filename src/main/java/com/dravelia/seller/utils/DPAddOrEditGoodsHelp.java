/*
 * Helpers for a seller's add-or-edit goods screen: they validate user input, turn picture, group
 * and color/size data into JSON text by string concatenation, collect local picture files for
 * upload, and fetch shop groups and goods categories over HTTP. The validators report the first
 * problem as a toast and return false, so a caller can stop before building any request. The JSON
 * builders only read their argument lists. The two group-merge helpers and the category helper
 * change the objects passed to them in place. The two network methods store parsed results in
 * static fields and return whatever those fields hold when the method returns.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.dataresponse.DPGoodsCategoryResponse;
import com.dravelia.seller.dataresponse.DPSelecteVisibleRangeClientResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stateless apart from the static lists below; every method is static, so the class is used
 * without an instance.
 */
public class DPAddOrEditGoodsHelp {
	public static final String TAG=DPAddOrEditGoodsHelp.class.getSimpleName();
	private static ArrayList<DPSelectClientVisibleRangeModel> groupsPriceList;
	private static ArrayList<DPSelectClientVisibleRangeModel> groupsList;
	/**
	 * Set only by the success callback in getShopGroupsMethod, which is also the value that method
	 * returns.
	 */
	private static ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList;
	/**
	 * Created once by getGoodsCategoryDataListMethod and then cleared and refilled, so a caller
	 * holding the returned reference sees later refreshes in the same list object.
	 */
	private static ArrayList<DPGoodsCategoryModel> parentTypeDataList=null;

	/**
	 * 通过展示的线上图片路径列表、未上传的线上图片路径列表以及未上传的本地图片路径列表数据拼接成图片列表Json数据
	 * @param goodsPicsList
	 * @param imagelist
	 * @return
	 */
	public static String constructEditGoodsPicsJsonStr(ArrayList<DPGoodsImageURLModel> goodsPicsList, ArrayList<DPGoodsImageURLModel> imagelist){
		// Keeps only existing server pictures (type 1 with a non-empty id) from the shown list,
		// then adds every entry of imagelist unfiltered.
		ArrayList<DPGoodsImageURLModel> goodsPicUrlForJoint=new ArrayList<DPGoodsImageURLModel>();
		for (int i = 0; i < goodsPicsList.size(); i++) {
			if (goodsPicsList.get(i).getIsType()==1&&goodsPicsList.get(i).getImgId()!=null&&!"".equals(goodsPicsList.get(i).getImgId())) {
				goodsPicUrlForJoint.add(goodsPicsList.get(i));
			}
		}
		if (imagelist!=null) {
			goodsPicUrlForJoint.addAll(imagelist);
		}
		// Objects are joined by hand and a comma goes before every object except the first.
		// Example: one kept entry with id 7 and url a.jpg gives [{"imgId":"7","imgUrl":"a.jpg"}];
		// with nothing kept the result is [].
		String picsString="[";
		for (int i = 0; i < goodsPicUrlForJoint.size(); i++) {
			// This second filter also drops imagelist entries that are not type 1 or have a null
			// id, but lets an empty id through.
			if (goodsPicUrlForJoint.get(i).getIsType()==1&&goodsPicUrlForJoint.get(i).getImgId()!=null) {
				if (picsString.equals("[")) {
					picsString+="{"+"\""+"imgId"+"\":"+"\""+goodsPicUrlForJoint.get(i).getImgId()+"\""+","+ "\""+"imgUrl"+"\":"+"\""+goodsPicUrlForJoint.get(i).getImgUrl()+"\""+"}";
				}
				else {
					picsString+=","+"{"+"\""+"imgId"+"\":"+"\""+goodsPicUrlForJoint.get(i).getImgId()+"\""+","+"\""+"imgUrl"+"\":"+"\""+goodsPicUrlForJoint.get(i).getImgUrl()+"\""+"}";
				}
			}
		}
		picsString+="]";
		return picsString;
	}
	
	/**
	 * 拼接商品开价用户群组Json串
	 * @param groupsLists
	 * @return 拼接好的Json串
	 */
	public static String constructGoodsOpenPriceOpenUsersJson(ArrayList<DPSelectClientVisibleRangeModel> groupsLists){
		// A null list gives null, while an empty list gives []; callers must tell the two apart.
		if (groupsLists!=null) {
			String priceGroup = "[";
			for (int i = 0; i < groupsLists.size(); i++) {
				if (i==0) {
					// groupId goes through Integer.parseInt, so a non-numeric id throws
					// NumberFormatException and the id is written as an unquoted JSON number.
					priceGroup+="{\"groupId\":"+Integer.parseInt(groupsLists.get(i).getGroupId())+",\"groupName\":\""+groupsLists.get(i).getGroupName()+"\"}";
				}
				else {
					priceGroup+=",{\"groupId\":"+Integer.parseInt(groupsLists.get(i).getGroupId())+",\"groupName\":\""+groupsLists.get(i).getGroupName()+"\"}";
				}
			}
			priceGroup+="]";
			return priceGroup;
		}
		return null;
	}
	
	/**
	 * 拼接商品公开用户群组Json串
	 * @param groupsLists
	 * @return 拼接好的Json串
	 */
	public static String constructOpenUsersJson(ArrayList<DPSelectClientVisibleRangeModel> groupsLists){
		if (groupsLists!=null) {
			String goodsGroup = "[";
			for (int i = 0; i < groupsLists.size(); i++) {
				if (i==0) {
					// Unlike the price-group builder, the id is inserted as the raw string without
					// parsing or quotes, so it must already be valid JSON number text.
					goodsGroup+="{\"groupId\":"+groupsLists.get(i).getGroupId()+",\"groupName\":\""+groupsLists.get(i).getGroupName()+"\"}";
				}
				else {
					goodsGroup+=",{\"groupId\":"+groupsLists.get(i).getGroupId()+",\"groupName\":\""+groupsLists.get(i).getGroupName()+"\"}";
				}
			}
			goodsGroup+="]";
			return goodsGroup;
		}
		return null;
	}
	
	/**
	 * 拼接颜色和size生成对应的json串
	 * @param colorAndSizeDataList
	 * @return
	 */
	public static String constructSkuJson(ArrayList<DPKeyValueModel<String,ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList){
		String skuJsonString="";
		String color ="";
		// One object is written per size under each color. Example: color 红 with sizes S and M
		// gives [{"color":"红","size":"S"},{"color":"红","size":"M"}].
		if (colorAndSizeDataList!=null&&colorAndSizeDataList.size()>0) {
			for (int num = 0; num < colorAndSizeDataList.size(); num++) {
				if (num==0) {
					skuJsonString="[";
				}
				else {
					skuJsonString+=",";
				}
				if (colorAndSizeDataList.get(num).getValue()!=null&&colorAndSizeDataList.get(num).getValue().size()>0) {
					for (int i = 0; i < colorAndSizeDataList.get(num).getValue().size(); i++) {
						if (i==0) {
							skuJsonString+="{"+"\""+"color"+"\""+":"+"\""+colorAndSizeDataList.get(num).getKey()+"\""+","+"\""+"size"+"\""+":"+"\""+colorAndSizeDataList.get(num).getValue().get(i).getSkuSize()+"\""+"}";
						}
						else {
							skuJsonString+=",{"+"\""+"color"+"\""+":"+"\""+colorAndSizeDataList.get(num).getKey()+"\""+","+"\""+"size"+"\""+":"+"\""+colorAndSizeDataList.get(num).getValue().get(i).getSkuSize()+"\""+"}";
						}
					}
				}
				color+=colorAndSizeDataList.get(num).getKey()+",";
			}
			skuJsonString+="]";
			color.substring(0, color.length()-1);
			// A single color with no sizes produces [] and falls back to the default pair, as does
			// a null or empty list.
			if (skuJsonString.equals("[]")) {
				skuJsonString="[{\"color\":\"均色\",\"size\":\"均码\"}]";
			}
		}
		else {
			skuJsonString="[{\"color\":\"均色\",\"size\":\"均码\"}]";
		}
		DPLog.d("AddOrEditGoodsStartConstruct", skuJsonString);
		return skuJsonString;
	}
	
	/**
	 * 判断用户输入的颜色和size是否合法
	 * @param colorAndSizeDataList
	 * @param context
	 * @return
	 */
	public static boolean judgeUserInputColorAndSizeIsLegal(ArrayList<DPKeyValueModel<String,ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList,Context context){
		// First pass: each color must be non-empty and at most 10 characters, and must have at
		// least one size. The first failure shows a toast and returns false.
		for (int i = 0; i < colorAndSizeDataList.size(); i++) {
			if (colorAndSizeDataList.get(i).getKey() == null || colorAndSizeDataList.get(i).getKey().equals("")) {
				DPUIUtils.getInstance().showToast(context, "商品颜色不能为空");
				return false;
			}
			if (colorAndSizeDataList.get(i).getKey().length() > 10) {
				DPUIUtils.getInstance().showToast(context, "商品颜色最多可输入10字");
				return false;
			}
			
			ArrayList<DPGoodsSkuModel> sizevalue=colorAndSizeDataList.get(i).getValue();
			// The sizes are joined only to test whether any non-empty size exists; the joined text
			// is not used otherwise.
			String sizes="";
			if (sizevalue!=null&&!sizevalue.isEmpty()) {
				for (DPGoodsSkuModel goodsSkuModel : sizevalue) {
					if (sizes.equals("")) {
						sizes=goodsSkuModel.getSkuSize();
					}
					else {
						sizes=sizes+","+goodsSkuModel.getSkuSize();
					}
				}
			}
			if (sizes.equals("")) {
				DPUIUtils.getInstance().showToast(context, "商品尺码不能为空");
				return false;
			}
		}
		// Second pass compares every ordered pair after removing spaces, so 红 色 and 红色 count as
		// duplicates. It runs only after all entries passed the first pass, so no key is null
		// here.
		for (int i = 0; i < colorAndSizeDataList.size(); i++) {
			for (int j = 0; j < colorAndSizeDataList.size(); j++) {
				if (i!=j&&colorAndSizeDataList.get(i).getKey().replaceAll(" ", "").equals(colorAndSizeDataList.get(j).getKey().replaceAll(" ", ""))) {
					DPUIUtils.getInstance().showToast(context, "商品颜色不能重复");
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * 判断用户输入的商品信息是否合法
	 * @param goodsPrice
	 * @param goodsNo
	 * @param goodsDesc
	 * @param goodsCategoryId
	 * @param goodsInventory
	 * @param goodsPicsList
	 * @return
	 */
	public static boolean judgeGoodsInformationIsLegal(Context context,ArrayList<DPKeyValueModel<String,ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList,String goodsPrice, String goodsNo, String goodsDesc, String goodsCategoryId,String goodsInventory, ArrayList<DPGoodsImageURLModel> goodsPicsList) {
		// This parse only screens the price. A non-numeric, non-blank price fails at once, while a
		// blank price is let through here so the later blank check can report it.
		try {
			Double.parseDouble(goodsPrice);
		} catch (Exception e) {
			if (goodsPrice == null || goodsPrice.trim().length() == 0) {
				DPLog.d("EditGoods", e.toString());
			} 
			else {
				DPUIUtils.getInstance().showToast(context, "请输入正确的商品价格");
				DPLog.d("EditGoods", e.toString());
				return false;
			}
		}
		// 如果没有添加商品图片给出警告
		if (goodsPicsList.size() == 1) {
			DPUIUtils.getInstance().showToast(context, R.string.public_add_pic);
		}
		// 如果编辑商品时商品货号的英文字符长度超过20
		else if (goodsNo.length() > 20) {
			DPUIUtils.getInstance().showToast(context, "商品货号最多可输入20个字");
		} 
		// 如果没有填写商品货号给出警告
		else if (goodsNo.length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品货号不能为空");
		}
		else if (!goodsNo.matches("^[a-zA-Z0-9_-]*$")) {
			DPUIUtils.getInstance().showToast(context, "商品货号只能限定字母、数字、中横线(-)、下划线(_)");
		}
		// 如果商品描述的英文字符长度超过40
		else if (goodsDesc.length() > 40) {
			DPUIUtils.getInstance().showToast(context, "商品描述最多可输入40字");
		} 
		// 如果没填写商品描述
		else if (goodsDesc.length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品描述不能为空");
		} 
		else if (goodsCategoryId == null || goodsCategoryId.trim().length() == 0) {
			DPUIUtils.getInstance().showToast(context, "请选择商品分类");
		}
		// 如果编辑商品时商品价格有问题给出警告
		else if (goodsPrice.equals("0")) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为0");
		} 
		// 如果编辑商品时没有商品价格给出警告
		else if (goodsPrice.trim().length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为空");
		} 
		// 如果编辑商品时商品价格等于0给出警告
		else if (Double.parseDouble(goodsPrice) == 0) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为0");
		}
		else if (Double.parseDouble(goodsPrice) > 99999) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能超过99999");
		}
		else if (goodsInventory.length()>4) {
			DPUIUtils.getInstance().showToast(context, "商品库存不能超过9999");
		}
		else if(judgeUserInputColorAndSizeIsLegal(colorAndSizeDataList,context)){
			return true;
		}
		return false;
	}
	
	/**
	 * 判断用户输入的商品信息是否合法
	 * @param goodsPrice
	 * @param goodsNo
	 * @param goodsDesc
	 * @param goodsCategoryId
	 * @param goodsPicsList
	 * @return
	 */
	public static boolean judgeGoodsInformationIsLegal(Context context,String goodsPrice, String goodsNo, String goodsDesc, String goodsCategoryId, ArrayList<DPGoodsImageURLModel> goodsPicsList) {
		// Same checks and order as the overload above, without the inventory and color/size steps.
		try {
			Double.parseDouble(goodsPrice);
		} catch (Exception e) {
			if (goodsPrice == null || goodsPrice.trim().length() == 0) {
				DPLog.d("EditGoods", e.toString());
			} else {
				DPUIUtils.getInstance().showToast(context, "请输入正确的商品价格");
				DPLog.d("EditGoods", e.toString());
				return false;
			}
		}
		// 如果没有添加商品图片给出警告
		if (goodsPicsList.size() == 1) {
			DPUIUtils.getInstance().showToast(context, R.string.public_add_pic);
		}
		// 如果编辑商品时商品货号的英文字符长度超过20
		else if (goodsNo.length() > 20) {
			DPUIUtils.getInstance().showToast(context, "商品货号最多可输入20个字");
		} 
		// 如果没有填写商品货号给出警告
		else if (goodsNo.length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品货号不能为空");
		}
		else if (!goodsNo.matches("^[a-zA-Z0-9_-]*$")) {
			DPUIUtils.getInstance().showToast(context, "商品货号只能限定字母、数字、中横线(-)、下划线(_)");
		}
		// 如果商品描述的英文字符长度超过40
		else if (goodsDesc.length() > 40) {
			DPUIUtils.getInstance().showToast(context, "商品描述最多可输入40字");
		} 
		// 如果没填写商品描述
		else if (goodsDesc.length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品描述不能为空");
		} 
		else if (goodsCategoryId == null || goodsCategoryId.trim().length() == 0) {
			DPUIUtils.getInstance().showToast(context, "请选择商品分类");
		}
		// 如果编辑商品时商品价格有问题给出警告
		else if (goodsPrice.equals("0")) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为0");
		} 
		// 如果编辑商品时没有商品价格给出警告
		else if (goodsPrice.trim().length() == 0) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为空");
		} 
		// 如果编辑商品时商品价格等于0给出警告
		else if (Double.parseDouble(goodsPrice) == 0) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能为0");
		}
		else if (Double.parseDouble(goodsPrice) > 99999) {
			DPUIUtils.getInstance().showToast(context, "商品价格不能超过99999");
		}
		else{
			return true;
		}
		return false;
	}

	
	/**
	 * 根据用户添加的图片的个数生成图片文件的数组
	 * @param goodsPicsList
	 * @return 图片文件数组
	 */
	public static File[] constructPicFiles(ArrayList<DPGoodsImageURLModel> goodsPicsList){
		// The array is sized by the number of pictures not yet uploaded; when that count is zero
		// an empty array is returned.
		int needUploadPics=0;
		for (int i = 0; i < goodsPicsList.size(); i++) {
			if (goodsPicsList.get(i).isUpload()==false) {
				needUploadPics++;
			}
		}
		File []picFiles;
		if (needUploadPics==0) {
			picFiles=new File[0];
		}
		else {
			picFiles=new File[needUploadPics];
		}
		int j=0;
		for (int i = 0; i < goodsPicsList.size(); i++) {
			// Local paths are read from imgUrl, and j is bounded by the array length so the loop
			// cannot write past the counted size.
			if (goodsPicsList.get(i).isUpload()==false&&goodsPicsList.get(i).getImgUrl()!=null&&j<picFiles.length) {
				picFiles[j]=new File(goodsPicsList.get(i).getImgUrl());
				j++;
			}
		}
		return picFiles;
	}
	
	/**
	 * 根据获取的图片路径列表数据拼接成将要上传的图片路径列表
	 * @param goodsPicsList
	 * @return 将要上传的图片路径列表 
	 */
	public static ArrayList<String> getPicPath(ArrayList<DPGoodsImageURLModel> goodsPicsList){
		// A null input gives an empty list rather than null; entries with a null url are skipped.
		ArrayList<String> picsList=new ArrayList<String>();
		if (goodsPicsList!=null) {
			for (int i = 0; i < goodsPicsList.size(); i++) {
				if (goodsPicsList.get(i).getImgUrl()!=null) {
					picsList.add(goodsPicsList.get(i).getImgUrl());
				}
			}
			return picsList;
		}
		return picsList;
	}
	
	/**
	 * 获取默认的sku json串[{"color":"均色","size":"均码"}]
	 * @return 默认的 json串
	 */
	public static String getDefaultSkuJson(){
		 // Same text as the fallback in constructSkuJson.
		 return "[{\"color\":\"均色\",\"size\":\"均码\"}]";
	}
	
	/**
	 * 获取Sku json串
	 * @param skuJsonString
	 * @param colorAndSizeDataList
	 * @return skuJson串
	 */
	public static String getSkuJsonStr(String skuJsonString,ArrayList<DPKeyValueModel<String,ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList){
		//很可能只有一个color 没有sku 或者存在多个 如果某个color下没有sku 生成的json是没有sku的
		skuJsonString=constructSkuJson(colorAndSizeDataList);
		// The result depends only on colorAndSizeDataList; the incoming skuJsonString value is
		// replaced.
		return skuJsonString;
	}
	
	/**
	 * 图片旋转
	 * @param context
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotaingImageView(Context context,int angle,Bitmap bitmap) {
		// Rotates by angle degrees about the origin, and createBitmap with filtering on shifts the
		// result into a new bitmap; for 90 or 270 the width and height swap.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * 获取存储照片的文件路径
	 * @param mSavePath
	 * @return
	 */
	public static File getPicFile(Context mContext,String mSavePath){
		File picSaveFile=null;
		if (mSavePath != null) {
			// File.mkdir creates only the last directory level, so if a parent is missing the
			// exists check below fails and null is returned.
			File imageFile = new File(mSavePath);
			if (!imageFile.exists()) {
				imageFile.mkdir();
			}
			if (imageFile.exists()) {
				// The name has second precision, so two calls within the same second return the
				// same file.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				String imgStr = formatter.format(new Date()) + ".jpg";
				picSaveFile = new File(imageFile, imgStr);
			}
		} 
		else {
			// A null save path shows a storage error toast and returns null.
			DPUIUtils.getInstance().showToast(mContext, R.string.public_sdcard_find_error);
		}
		return picSaveFile;
	}


	/**
	 * 拼接用户群禁价公开用户数据信息列表
	 * @param groupsList
	 * @param clientVisibleRangeList
	 * @return 群组信息列表
	 */
	public static ArrayList<DPSelectClientVisibleRangeModel> constructGroupLists(Context context,ArrayList<DPSelectClientVisibleRangeModel> groupsList,ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList) {
		// 根据获取的群组id去clientVisibleRangeList里面找群组名称
		if (groupsList!=null) {
			// Changes groupsList entries in place, copying the name of the entry in
			// clientVisibleRangeList with the same id, and returns the same list object; a null
			// groupsList is returned as null.
			for (int i = 0; i < groupsList.size(); i++) {
				if (clientVisibleRangeList!=null) {
					for (int j = 0; j < clientVisibleRangeList.size(); j++) {
						if (groupsList.get(i).getGroupId().equals(clientVisibleRangeList.get(j).getGroupId())) {
							groupsList.get(i).setGroupId(clientVisibleRangeList.get(j).getGroupId());
							groupsList.get(i).setGroupName(clientVisibleRangeList.get(j).getGroupName());
						}
					}
				}
			}
			return groupsList;
		}
		return groupsList;
	}
	
	
	/**
	 * 拼接用户群OpenUsers
	 * @param context
	 * @param groupsPriceList
	 * @param clientVisibleRangeList
	 * @return
	 */
	public static ArrayList<DPSelectClientVisibleRangeModel> constructGroupsPriceList(Context context,ArrayList<DPSelectClientVisibleRangeModel> groupsPriceList,ArrayList<DPSelectClientVisibleRangeModel> clientVisibleRangeList){
		// Same in-place id match as constructGroupLists, applied to the price-visible groups.
		if (groupsPriceList!=null) {
			for (int i = 0; i < groupsPriceList.size(); i++) {
				if (clientVisibleRangeList!=null) {
					for (int j = 0; j < clientVisibleRangeList.size(); j++) {
						if (groupsPriceList.get(i).getGroupId().equals(clientVisibleRangeList.get(j).getGroupId())) {
							groupsPriceList.get(i).setGroupId(clientVisibleRangeList.get(j).getGroupId());
							groupsPriceList.get(i).setGroupName(clientVisibleRangeList.get(j).getGroupName());
						}
					}
				}
			}
			return groupsPriceList;
		}
		return groupsPriceList;
	}
	
	/**
	 * 拼接商品的分类信息
	 */
	public static void constructShowGoodsTypeData(ArrayList<DPGoodsCategoryModel> parentTypeDataList,String goodsCategoryId,String threeGoodsCategoryId,DPGoodsModel HDgoodsModel){
		// The parameter hides the static parentTypeDataList, so only the list passed in is
		// searched.
		if (parentTypeDataList!=null) {
			for (int j = 0; j < parentTypeDataList.size(); j++) {
				for (int k = 0; k < parentTypeDataList.get(j).getChildGoodsCategoryModels().size(); k++) {
					if (goodsCategoryId.equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId())) {
						// When the matching second-level category has third-level entries, the
						// first one is used as the default. The loop below replaces it with the
						// entry whose id equals threeGoodsCategoryId, giving names like A-B-C
						// built from the three levels.
						if (parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().size()>0) {
							HDgoodsModel.getGoodsCategory().setGoodsCategoryName(parentTypeDataList.get(j).getGoodsCategoryName()+"-"+parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName()+"-"+parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(0).getThreeGoodTypeName());
							HDgoodsModel.getGoodsCategory().setGoodsCategoryId(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId());
							HDgoodsModel.setThreeGoodsTypeId(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(0).getThreeGoodTypeId());
						}
						for (int i = 0; i < parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().size(); i++) {
							if (threeGoodsCategoryId!=null&&parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(i).getThreeGoodTypeId()!=null&&threeGoodsCategoryId.equals(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(i).getThreeGoodTypeId())) {
								HDgoodsModel.getGoodsCategory().setGoodsCategoryName(parentTypeDataList.get(j).getGoodsCategoryName()+"-"+parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeName()+"-"+parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(i).getThreeGoodTypeName());
								HDgoodsModel.getGoodsCategory().setGoodsCategoryId(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getChildGoodTypeId());
								HDgoodsModel.setThreeGoodsTypeId(parentTypeDataList.get(j).getChildGoodsCategoryModels().get(k).getThreeGoodsCategoryList().get(i).getThreeGoodTypeId());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获取商品可见组信息列表
	 * @param context
	 * @param Token
	 * @param TimeStamp
	 * @return
	 */
	public static ArrayList<DPSelectClientVisibleRangeModel> getShopGroupsMethod(final Context context,final String Token,final String TimeStamp){
		// MD5加密数组
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		// Each request parameter is added twice, once to the params and once as key=value text to
		// arrayMD5, in the same order; both are handed to DPHttpUtils.getResponseContent.
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getShopGroups");
		arrayMD5.add("cmd=getShopGroups");
		DPAjaxParams.put("token", Token);
		arrayMD5.add("token=" + Token);
		DPAjaxParams.put("timeStamp", TimeStamp);
		arrayMD5.add("timeStamp=" + TimeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
					@Override
					public AjaxCallBack<String> progress(boolean progress,int rate) {
						return super.progress(progress, rate);
					}
	
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DPUIUtils.getInstance().showToast(context, R.string.http_error_service_client);
					}
	
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						DPLog.d(TAG, t);
						DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(t);
						// Only a response accepted by DPBaseResponse.differentResponse is cached
						// to a file named from the stored login name and then published to the
						// static list.
						if (groupResponse!=null&&DPBaseResponse.differentResponse(groupResponse, context)) {
							try {
								DPCommonMethod.writeFile(DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name")+"client_group_goods_visible_range", t, context);
							} catch (IOException e) {
								// A failed cache write is only printed; the static list is still
								// updated.
								e.printStackTrace();
							}
							clientVisibleRangeList=groupResponse.getClientVisibleRangeList();
						}
					}
		});
		// Returns the static field's value at this point, which reflects this request only if the
		// callback has already run.
		return clientVisibleRangeList;
	}
	
	/**
	 * 请求商品分类列表，结果在回调中写入缓存并更新静态列表
	 * @param token
	 * @param context
	 * @return 当前已缓存的分类列表
	 */
	public static ArrayList<DPGoodsCategoryModel> getGoodsCategoryDataListMethod(String token,final Context context){
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams DPAjaxParams = new AjaxParams();
		DPAjaxParams.put("cmd", "getGoodTypes");
		arrayMD5.add("cmd=getGoodTypes");
		DPAjaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		// Unlike getShopGroupsMethod, the timestamp is generated here from the current time.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		DPAjaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams,new AjaxCallBack<String>() {
					@Override
					public AjaxCallBack<String> progress(boolean progress,int rate) {
						return super.progress(progress, rate);
					}
	
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
	
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.d("type" + TAG, t);
						DPGoodsCategoryResponse goodType = new DPGoodsCategoryResponse(t);
						if (goodType!=null&&DPBaseResponse.differentResponse(goodType, context)) {
							try {
								// The raw response text is cached under a fixed file name
								// regardless of the logged-in user.
								DPCommonMethod.writeFile("goodsparentselectcache", t,context);
							} 
							catch (IOException e) {
								DPLog.d("DPFloatLayerForSelectGoodsCategoryActivity", e.toString());
							}
							// Created on the first success only; later successes clear and refill
							// the same list so existing references stay valid.
							if (parentTypeDataList==null) {
								parentTypeDataList=new ArrayList<DPGoodsCategoryModel>();
								parentTypeDataList.addAll(goodType.getGoodsTypesList());
							}
							else {
								parentTypeDataList.clear();
								parentTypeDataList.addAll(goodType.getGoodsTypesList());
							}
						}
					}
		});
		// Returns null if no category response has been accepted yet.
		return parentTypeDataList;
	}


}
