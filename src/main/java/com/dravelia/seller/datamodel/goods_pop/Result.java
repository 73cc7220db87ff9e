package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;

/**
 * Gson base of the typed replies: the reply code; each subclass declares its own result.
 */
public class Result implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
