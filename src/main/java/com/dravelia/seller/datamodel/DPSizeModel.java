/*
 * Describes one size, and is Serializable so it can be put into an Intent or Bundle as a whole.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 尺码；serie1 为所属的尺码组id。
 */
public class DPSizeModel implements Serializable {
	private int id;
	private String name;
	/**
	 * sort and status are strings, so ordering by sort compares text unless a caller parses it to
	 * a number.
	 */
	private String sort;
	private String status;
	private String serie1;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSerie1() {
		return serie1;
	}
	public void setSerie1(String serie1) {
		this.serie1 = serie1;
	}
}
