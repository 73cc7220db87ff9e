/*
 * Derives the app's server base addresses from one environment code and builds the payment
 * callback and H5 page links from them as static constants. Static fields initialize in textual
 * order, so each base address must stay declared above the constants that append paths to it.
 */
package com.dravelia.seller.utils;

public class DpHttpUrl {
    
    /**
     * Picks the environment for all three selectors below; 0 selects the first case in the payment
     * selector.
     */
    private static final int ENVIRONMENT_CODE = 0;
    /**
     * The API and H5 selectors have only a default branch, so every code gives the same address
     * for them.
     */
    public static final String URL = selectBaseEnvironmentUrl(ENVIRONMENT_CODE);
    
    /** h5的base url*/
    public static final String H5_URL = selectH5BaseEnvironmentUrl(ENVIRONMENT_CODE);
    
    /** 支付的base url*/
    public static final String PAY_BASE_URL = selectPFPayEnvironmentUrl(ENVIRONMENT_CODE);
    
    /** 阿里支付的回调url*/
    public static final String ALI_PAY_SUCCESS_URL = PAY_BASE_URL + "/payCallback/ali.do";
    
    /** 微信支付回调的url*/
    public static final String WX_PAY_SUCCESS_URL = PAY_BASE_URL + "/payCallback/weixinAPPPF.do";
    
    // 以下为h5页面链接
    /** h5登录的页面链接*/
    public static final String H5_LOGIN_URL = H5_URL + "/webpage/login/login.jsp?method=direct";
    
    /** h5调app登录的页面链接*/
    public static final String H5_APP_CALL_LOGIN_URL = H5_URL + "/webpage/login/login.jsp?method=appcall";
    
    /** h5 首页链接 */
    public static final String H5_INDEX_URL = H5_URL + "/webpage/goods/wholesaleindex.jsp";
    
    /** h5 选择分类 */
    public static final String H5_SELECT_TYPE_URL = H5_URL + "/webpage/goods/choosesort.jsp";
    
    /** h5 消息页面 */
    public static final String H5_MESSAGE_URL = H5_URL + "/webpage/shop/messagelist.jsp";
    
    /** h5 供应商页面 */
    public static final String H5_SUPPLIER_URL = H5_URL + "/webpage/shop/supplier.jsp";
    
    /** h5 我的页面 */
    public static final String H5_USER_CENTER_URL = H5_URL + "/webpage/membercenter/webcenter.jsp";
    
    /** h5 进货列表 */
    public static final String H5_SELTER_TYPE_URL = H5_URL + "/webpage/goods/choosesort.jsp";
    
    /** h5 购物车 */
    public static final String H5_CART_URL = H5_URL + "/webpage/shopping/cart.jsp";
    
    /** h5 店铺详情*/
    public static final String H5_SHOP_DETAIL_URL = H5_URL + "/webpage/shop/shopintroduc.jsp";
    
    /** h5 店铺首页*/
    public static final String H5_SHOP_INDEX_URL = H5_URL + "/webpage/shop/shopindex.jsp";
    
    /** h5 附近首页*/
    public static final String H5_NEAR_SHOPS_URL = H5_URL + "/webpage/shop/nearshops.jsp";
    
    /** h5 订单详情*/
    public static final String H5_ORDERDETAIL_URL = H5_URL + "/webpage/membercenter/order/orderdetail.jsp";
    
    /** h5 添加购物车*/
    public static final String H5_ADD_SHOPPING_CART_URL = H5_URL + "/webpage/goods/goodstocart.jsp";
    
    /** h5 联系boss */
    public static final String H5_CONTACT_BOSS_URL = H5_URL + "/webpage/membercenter/message/messagechat.jsp";
    
    /** h5 我的供应商*/
    public static final String H5_MYSUPPLIER_URL = H5_URL + "/webpage/shop/mysupplier.jsp";
    
    /** 卖家软件下载地址 */
    public static final String SELLER_DOWNLOAD_URL="http://a.app.qq.com/o/simple.jsp?pkgname=com.dravelia.seller";
    
    
    /**
     * Ignores the code; every value falls through to the default.
     */
    private static String selectBaseEnvironmentUrl(int environmentCode) {
        switch (environmentCode) {
        default:
            return "http://cdoapi.wholesale-app.example/rest.do";
        }
    }
    
    private static String selectH5BaseEnvironmentUrl(int environmentCode) {
        switch (environmentCode) {
        default:
            return "http://pifa.wholesale-app.example";
        }
    }
    
    /**
     * Codes 0 and 1 give the test host, while 2 and any other value give the production host. With
     * the current code of 0, the payment callbacks point at the test host.
     */
    private static String selectPFPayEnvironmentUrl(int environmentCode) {
        switch (environmentCode) {
        case 0:// 测试环境
            return "http://apitest.wholesale-app.example";
        case 1:// 测试环境
            return "http://apitest.wholesale-app.example";
        case 2:// 正式环境
            return "http://api.wholesale-app.example";
        default:// 正式环境
            return "http://api.wholesale-app.example";
        }
    }
}
