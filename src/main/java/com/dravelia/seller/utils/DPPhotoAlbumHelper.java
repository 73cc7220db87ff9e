package com.dravelia.seller.utils;

/**
 * 相册帮助类：DPShowAllPicturesActivity只持有它的一个字段，没有用到任何成员，相册的图片由该界面自己扫描
 */
public class DPPhotoAlbumHelper {
}
