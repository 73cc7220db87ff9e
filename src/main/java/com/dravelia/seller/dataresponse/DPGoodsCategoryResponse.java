/*
 * Builds a three-level goods category tree from the goodTypes array in the reply's data object.
 * parseJsonDataObject walks the top level, getParentGoodsTypeMethod the second and
 * getChildGoodTypesModel the third. The second and third levels each share a scratch list field
 * that is cleared per item and copied into that item's model, and their models keep a reference
 * back to their parent.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPChildGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPThreeGoodsCategoryModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分类的数据
 */
public class DPGoodsCategoryResponse extends DPJsonOrXmlBaseResponse {

  /**
   * 二级分类集合类
   */
  private ArrayList<DPChildGoodsCategoryModel> childGoodsTypesList;

  /**
   * After a parse this list holds only the children of the last top-level category, because it is
   * reused as a scratch buffer; each parent's full children list is the copy stored in its own
   * model.
   */
  public ArrayList<DPChildGoodsCategoryModel> getChildGoodsTypesList() {
    return childGoodsTypesList;
  }

  public void setChildGoodsTypesList(ArrayList<DPChildGoodsCategoryModel> childGoodsTypesList) {
    this.childGoodsTypesList = childGoodsTypesList;
  }

  /**
   * 三级分类的集合类
   */
  private ArrayList<DPThreeGoodsCategoryModel> threeGoodsTypesList;

  /**
   * Also reused per second-level category, so after a parse it holds only the last one's children.
   */
  public ArrayList<DPThreeGoodsCategoryModel> getThreeGoodsTypesList() {
    return threeGoodsTypesList;
  }

  public void setThreeGoodsTypesList(ArrayList<DPThreeGoodsCategoryModel> threeGoodsTypesList) {
    this.threeGoodsTypesList = threeGoodsTypesList;
  }

  public DPGoodsCategoryResponse(String content) {
    this(content, true);
  }

  public DPGoodsCategoryResponse(String content, Boolean isJson) {
    super(content, isJson);
  }

  /**
   * 一级分类的集合类
   */
  private ArrayList<DPGoodsCategoryModel> goodsTypesList;





  @Override
  public void parseJsonDataObject(JSONObject json) {
    super.parseJsonDataObject(json);
    if (json != null) {
      JSONArray orderArray = DPJsonHelper.getSubArrayObject(json, "goodTypes");
      // All three lists are replaced before the goodTypes check, so a reply without that array
      // leaves them empty rather than null.
      goodsTypesList = new ArrayList<DPGoodsCategoryModel>();
      childGoodsTypesList = new ArrayList<DPChildGoodsCategoryModel>();
      threeGoodsTypesList = new ArrayList<DPThreeGoodsCategoryModel>();
      JSONObject obj = null;
      if (orderArray != null) {
        for (int i = 0; i < orderArray.length(); ++i) {
          // The try sits inside the loop, so a bad element is logged and skipped while the rest
          // still parse.
          try {
            obj = orderArray.getJSONObject(i);
            goodsTypesList.add(getParentGoodsTypeMethod(obj));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }else {
        return;
      }
    }
  }

  /**
   * 获取一级分类
   * @param jsonObject json
   * @return 对象
   */
  private DPGoodsCategoryModel getParentGoodsTypeMethod(JSONObject jsonObject) {
    DPGoodsCategoryModel categoryModel = new DPGoodsCategoryModel();
    categoryModel.setGoodsCategoryId(DPJsonHelper.jsonToString(jsonObject, "goodTypeId"));
    categoryModel.setGoodsCategoryName(DPJsonHelper.jsonToString(jsonObject, "goodTypeName"));
    // Clearing is needed because the buffer still holds the previous parent's children. Example:
    // for parents A with a1, a2 and B with b1, A's model gets a copy [a1, a2], then the buffer is
    // cleared and B's model gets [b1].
    childGoodsTypesList.clear();
    JSONArray childCategoryJson = DPJsonHelper.getSubArrayObject(jsonObject,"children");
    if (childCategoryJson != null) {

      for (int i = 0; i < childCategoryJson.length(); i++) {

        try {
          childGoodsTypesList.add(getChildGoodTypesModel(childCategoryJson.getJSONObject(i), categoryModel));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // clone gives a shallow copy. Storing the buffer itself would let the next clear empty this
    // parent's list and leave every parent sharing one list.
    categoryModel.setChildGoodsCategoryModels((ArrayList<DPChildGoodsCategoryModel>)childGoodsTypesList.clone());
    return categoryModel;
  }

  /**
   * 获取二级分类的方法
   * @param ongoodsjson json类
   * @return 二级分类
   */
  private DPChildGoodsCategoryModel getChildGoodTypesModel(JSONObject ongoodsjson, DPGoodsCategoryModel categoryModel) {
    DPChildGoodsCategoryModel goodType = new DPChildGoodsCategoryModel();
    goodType.setChildGoodTypeId(DPJsonHelper.jsonToString(ongoodsjson, "goodTypeId"));
    goodType.setChildGoodTypeName(DPJsonHelper.jsonToString(ongoodsjson, "goodTypeName"));
    // Same buffer pattern one level down: the list is cleared per second-level category, filled,
    // then copied by the clone below.
    threeGoodsTypesList.clear();
    JSONArray threeCategoryJson = DPJsonHelper.getSubArrayObject(ongoodsjson,"children");
    if (threeCategoryJson != null) {
      for (int i = 0; i < threeCategoryJson.length(); i++) {
        try {
          threeGoodsTypesList.add(getThreeGoodsTypesModel(threeCategoryJson.getJSONObject(i), goodType));
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    }
    goodType.setThreeGoodsCategoryList((ArrayList<DPThreeGoodsCategoryModel>)threeGoodsTypesList.clone());
    goodType.setIsSelectParent(categoryModel);
    return goodType;
  }

  private DPThreeGoodsCategoryModel getThreeGoodsTypesModel(JSONObject threegoodsjson, DPChildGoodsCategoryModel childGoodType) {
    DPThreeGoodsCategoryModel threeGoodsCategoryModel = new DPThreeGoodsCategoryModel();
    threeGoodsCategoryModel.setThreeGoodTypeId(DPJsonHelper.jsonToString(threegoodsjson, "goodTypeId"));
    threeGoodsCategoryModel.setThreeGoodTypeName(DPJsonHelper.jsonToString(threegoodsjson, "goodTypeName"));
    // Links the third-level model to its second-level owner, which in turn holds the list of these
    // models.
    threeGoodsCategoryModel.setIsSelectChildTypes(childGoodType);
    return threeGoodsCategoryModel;
  }




  public ArrayList<DPGoodsCategoryModel> getGoodsTypesList() {
    return goodsTypesList;
  }

  public void setGoodsTypesList(ArrayList<DPGoodsCategoryModel> goodsTypesList) {
    this.goodsTypesList = goodsTypesList;
  }
}
