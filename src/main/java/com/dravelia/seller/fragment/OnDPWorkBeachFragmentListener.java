package com.dravelia.seller.fragment;

/**
 * 标题：工作台fragment对activity请求接口
 */
public interface OnDPWorkBeachFragmentListener {
    //请求activity加载工作台数据
    public void loadWorkBeachInfo(String ownerId, String isFrash);
}
