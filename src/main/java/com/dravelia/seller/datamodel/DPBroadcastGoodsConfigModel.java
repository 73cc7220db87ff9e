/*
 * Holds the paging settings for live broadcast goods: the hasWeixinMp flag, a timeLeft value and a
 * background image address with a default.
 */
package com.dravelia.seller.datamodel;

/**
 * @des 直播商品分页的配置信息
 */

public class DPBroadcastGoodsConfigModel {

	private boolean hasWeixinMp;
	private long timeLeft;
	private String shopBackground;//直播背景图片
	public boolean isHasWeixinMp() {
		return hasWeixinMp;
	}

	public void setHasWeixinMp(boolean hasWeixinMp) {
		this.hasWeixinMp = hasWeixinMp;
	}

	public long getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}

	public String getShopBackground() {
		// Null, empty or whitespace-only values fall back to a fixed default image address, so
		// this getter never returns null.
		if (shopBackground == null || shopBackground.trim().length() == 0) {
			return "http://image.shop.example/upload/background.jpg";
		}
		return shopBackground;
	}

	public void setShopBackground(String shopBackground) {
		this.shopBackground = shopBackground;
	}
}
