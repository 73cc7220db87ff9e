/*
 * Response wrapper extending Result whose result holds a GoodsSeasonResult, which wraps the list
 * of GoodsSeason entries. Only GoodsSeason implements Serializable here, so single seasons can be
 * passed on alone, while GoodsSeasonResult itself does not declare it.
 */
package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;
import java.util.List;

public class PopGoodsSeasonModel extends Result {

    private GoodsSeasonResult result;

    public GoodsSeasonResult getResult() {
        return result;
    }

    public void setResult(GoodsSeasonResult result) {
        this.result = result;
    }

    public static class GoodsSeasonResult {

        /**
         * Null until setSeasons is called; the getter returns the stored list itself, not a copy.
         */
        private List<GoodsSeason> seasons;

        public List<GoodsSeason> getSeasons() {
            return seasons;
        }

        public void setSeasons(List<GoodsSeason> seasons) {
            this.seasons = seasons;
        }
    }

    public static class GoodsSeason implements Serializable {

        private String seasonId;

        private String seasonName;

        /**
         * Selection state stored on the season object and false by default; because it lives on
         * the object, marking it through one reference marks it in every list holding that same
         * object.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public void setSeasonName(String seasonName) {
            this.seasonName = seasonName;
        }
    }
}
