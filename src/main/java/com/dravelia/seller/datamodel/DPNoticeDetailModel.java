/*
 * Holds a notice's id, title, body, image, publish date and publisher name, and every field has a
 * setter but none has a getter. publishDate keeps the reference to the Date passed in, so later
 * changes to that Date object show through here.
 */
package com.dravelia.seller.datamodel;

import java.util.Date;

/**
 * 公告详情。
 */
public class DPNoticeDetailModel {
	private String noticeId;
	private String noticeTitle;
	private String content;
	private String img;
	private Date publishDate;
	private String publishUserName;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
	public void setPublishUserName(String publishUserName) {
		this.publishUserName = publishUserName;
	}
}
