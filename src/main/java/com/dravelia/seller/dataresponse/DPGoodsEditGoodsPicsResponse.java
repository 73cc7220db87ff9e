/*
 * Parses the images array from the reply's data object into a list of DPGoodsImageURLModel for the
 * goods edit page's picture list. Each image keeps its id and URL and is flagged with type 1 and
 * as already uploaded.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品编辑页添加商品照片时图片列表显示数据请求
 */
public class DPGoodsEditGoodsPicsResponse extends DPJsonOrXmlBaseResponse {


    public ArrayList<DPGoodsImageURLModel> getImagelist() {
        return imagelist;
    }

    public void setImagelist(ArrayList<DPGoodsImageURLModel> imagelist) {
        this.imagelist = imagelist;
    }

    private ArrayList<DPGoodsImageURLModel> imagelist;

    private static final String TAG = DPGoodsEditGoodsPicsResponse.class.getSimpleName();


    public DPGoodsEditGoodsPicsResponse(String content) {
        this(content, true);
    }

    public DPGoodsEditGoodsPicsResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    @Override
    public void parseJsonDataObject(JSONObject json) {
        super.parseJsonDataObject(json);
        if (json != null) {
            //jsonArray为图片集合数据
            ArrayList<DPGoodsImageURLModel> imageUrlModelArrayList = new ArrayList<DPGoodsImageURLModel>();
            JSONArray jsonArray = DPJsonHelper.getSubArrayObject(json, "images");
            // imagelist is replaced before the null check, so a reply without images leaves an
            // empty list, not the previous one.
            imagelist = new ArrayList<DPGoodsImageURLModel>();
            Log.i(TAG,"This is array："+jsonArray);
            if (jsonArray != null) {
                // The try wraps the whole loop, so a JSONException at one index stops parsing
                // there and keeps only the images before it.
                try {
                    JSONObject obj = null;
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        obj = jsonArray.getJSONObject(i);
                        imagelist.add(getImageUrl(obj));
                    }
                } catch (JSONException e) {
                    DPLog.d("EditGoodsPic", e.toString());
                }
            }else {
                return;
            }
        }
    }
    private DPGoodsImageURLModel getImageUrl(JSONObject jsonObject){
        DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
        imageUrl.setImgId(DPJsonHelper.jsonToString(jsonObject, "imgId"));
        imageUrl.setImgUrl(DPJsonHelper.jsonToString(jsonObject, "imgUrl"));
        // Every image parsed here gets type 1 and the uploaded flag set to true, whatever the JSON
        // holds.
        imageUrl.setIsType(1);
        imageUrl.setUpload(true);
        return imageUrl;
    }
}
