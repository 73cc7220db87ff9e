/*
 * Groups a flat list of SKUs by color and picks one color as the initial selection. The
 * constructor stores the list and calls dataToMap once. dataToMap fills the color-to-SKUs map and
 * the display list of colors with selection flags, and records the selected color. Only the
 * constructor triggers this grouping, so the setters replace fields without rebuilding the others.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DPSkuGoodsDataFilter {
    private static final String TAG = DPSkuGoodsDataFilter.class.getSimpleName();

    //选中的 sku 颜色
    private DPSkuColorDateModel skuColorDateModel;

    public DPSkuColorDateModel getSkuColorDateModel() {
        return skuColorDateModel;
    }

    public void setSkuColorDateModel(DPSkuColorDateModel skuColorDateModel) {
        this.skuColorDateModel = skuColorDateModel;
    }

    /**
     * Null input is accepted: dataToMap then does nothing, and getSkuDataMap, getColorList and
     * getSkuColorDateModel return null until a setter supplies values.
     */
    public DPSkuGoodsDataFilter(ArrayList<DPGoodsSkuModel> skuModels) {
        originalSkuModels = skuModels;
        dataToMap();
    }

    //将原始数组按颜色转化成map
    private void dataToMap(){
        if (originalSkuModels != null) {
            // Colors collapse only as far as DPSkuColorDateModel's equals and hashCode allow. The
            // count stored per color below is the sum across all SKUs of that color.
            HashSet<DPSkuColorDateModel> parentSet = new HashSet<>();
            toUseSkuDataMap = new HashMap<>();
            colorList = new ArrayList<>();
            ArrayList<DPSkuColorDateModel> skuColorDateList = new ArrayList<>();
            for (int i = 0 ;i < originalSkuModels.size() ; i ++ ) {
                DPSkuColorDateModel colorDateModel = new DPSkuColorDateModel();
                colorDateModel.setColor(originalSkuModels.get(i).getSkuColor());
                // This per-SKU count only matters for set membership; the second pass builds fresh
                // models with recomputed totals.
                colorDateModel.setColorGoodsCount(originalSkuModels.get(i).getSelectNum());
                parentSet.add(colorDateModel);
            }

            for (DPSkuColorDateModel model : parentSet) {
                skuColorDateList.add(model);
            }
            // For example, SKUs red(selectNum 2), red(3) and blue(1) give map entries red with 2
            // SKUs and count 5, and blue with 1 SKU and count 1.
            for (int i = 0; i < skuColorDateList.size(); i ++ ){
                DPSkuColorDateModel colorDateModel = new DPSkuColorDateModel();
                ArrayList<DPGoodsSkuModel> tempSkuModels = new ArrayList<>();
                int colorGoodsCount = 0;
                for (int j = 0 ; j < originalSkuModels.size(); j ++ ) {
                    // Matching compares the SKU color against the distinct color with String-style
                    // equals on getSkuColor, so an SKU is attached to every distinct entry whose
                    // color equals its own.
                    if (originalSkuModels.get(j).getSkuColor().equals(skuColorDateList.get(i).getColor())) {
                        tempSkuModels.add(originalSkuModels.get(j));
                        colorGoodsCount += originalSkuModels.get(j).getSelectNum();
                    }
                }
                colorDateModel.setColor(skuColorDateList.get(i).getColor());
                colorDateModel.setColorGoodsCount(colorGoodsCount);
                toUseSkuDataMap.put(colorDateModel,tempSkuModels);
            }

            boolean isFirstSelect = false;
            // The map is a HashMap, so the entry marked selected is whichever one iteration
            // reaches first, not necessarily the first color in the input list.
            for (Map.Entry<DPSkuColorDateModel,ArrayList<DPGoodsSkuModel>> model : toUseSkuDataMap.entrySet()){
                DPKeyValueModel<DPSkuColorDateModel,Boolean> colorKeyValueModels = new DPKeyValueModel<>(
                        model.getKey(),false);
                // Exactly one entry gets true when the map is non-empty, and skuColorDateModel
                // points at that same key object.
                if (!isFirstSelect){
                    colorKeyValueModels.setValue(true);
                    skuColorDateModel = colorKeyValueModels.getKey();
                    isFirstSelect = true;
                }
                colorList.add(colorKeyValueModels);
            }
        }
    }

    public Map<DPSkuColorDateModel,ArrayList<DPGoodsSkuModel>> getSkuDataMap() {
        return toUseSkuDataMap;
    }

    public void setSkuDataMap(Map<DPSkuColorDateModel,ArrayList<DPGoodsSkuModel>> skuDataMap) {
        this.toUseSkuDataMap = skuDataMap;
    }

    public ArrayList<DPGoodsSkuModel> getSkuModels() {
        return originalSkuModels;
    }

    /**
     * Replaces only the raw list; the grouped map and the color list keep their earlier contents.
     */
    public void setSkuModels(ArrayList<DPGoodsSkuModel> skuModels) {
        this.originalSkuModels = skuModels;
    }

    private Map<DPSkuColorDateModel,ArrayList<DPGoodsSkuModel>> toUseSkuDataMap;//使用的sku数据 ，记录 颜色和数量的数据
    private ArrayList<DPGoodsSkuModel> originalSkuModels; //最原始的sku数据
    private ArrayList<DPKeyValueModel<DPSkuColorDateModel,Boolean>> colorList;//需要展示在列表上的颜色数据

    public ArrayList<DPKeyValueModel<DPSkuColorDateModel, Boolean>> getColorList() {
        return colorList;
    }

    public void setColorList(ArrayList<DPKeyValueModel<DPSkuColorDateModel, Boolean>> colorList) {
        this.colorList = colorList;
    }
}
