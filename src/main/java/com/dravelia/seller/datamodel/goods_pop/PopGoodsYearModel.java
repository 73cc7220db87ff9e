package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply of the year list: result.years.
 */
public class PopGoodsYearModel extends Result {

    private GoodsYearResult result;

    public GoodsYearResult getResult() {
        return result;
    }

    public static class GoodsYearResult {

        private List<GoodsYear> years;

        public List<GoodsYear> getYears() {
            return years;
        }
    }

    /**
     * Serializable so a chosen year can be handed back in an Intent. checked starts false.
     */
    public static class GoodsYear implements Serializable {

        private String yearId;

        private String yearName;

        private boolean checked;

        public String getYearId() {
            return yearId;
        }

        public String getYearName() {
            return yearName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
