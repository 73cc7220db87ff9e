/*
 * Holds a notice's title and image alongside its stored keys. publishDate is a boxed Long, so it
 * is null until set, and unboxing a null into a long throws a NullPointerException. ownId has a
 * setter but no getter here.
 */
package com.dravelia.seller.datamodel;

/**
 * 公告消息，存在默认表里：id、ownId（所属账号）、publishDate（按它分页）。
 */
public class DPNoticeMessageModel {
	private String id;
	private String ownId;
	private String noticeTitle;
	private String img;
	private Long publishDate;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOwnId(String ownId) {
		this.ownId = ownId;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public Long getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}
}
