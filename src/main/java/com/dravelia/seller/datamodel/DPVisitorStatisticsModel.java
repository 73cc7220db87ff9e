/*
 * Holds visitor counts for a shop: unique visitors (UV) and page views (PV), each as a total plus
 * inside and outside parts. All six values are kept as strings, so callers parse them before doing
 * arithmetic.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 访客统计
 * 
 */
public class DPVisitorStatisticsModel implements Serializable {
	private String visitUv; // 访客总量(UV)
	private String visitUvInside; // 其中：店内访问(UV)
	/**
	 * The outside counterpart of visitUvInside. The class does not check that inside and outside
	 * add up to the total.
	 */
	private String visitUvOutSide;
	/**
	 * Page views (PV) follow the same total, inside and outside split as the UV fields above.
	 */
	private String visitPv;
	private String visitPvInside;
	private String visitPvOutside;

	public String getVisitUv() {
		return visitUv;
	}

	public void setVisitUv(String visitUv) {
		this.visitUv = visitUv;
	}

	public String getVisitUvInside() {
		return visitUvInside;
	}

	public void setVisitUvInside(String visitUvInside) {
		this.visitUvInside = visitUvInside;
	}

	public String getVisitUvOutSide() {
		return visitUvOutSide;
	}

	public void setVisitUvOutSide(String visitUvOutSide) {
		this.visitUvOutSide = visitUvOutSide;
	}

	public String getVisitPv() {
		return visitPv;
	}

	public void setVisitPv(String visitPv) {
		this.visitPv = visitPv;
	}

	public String getVisitPvInside() {
		return visitPvInside;
	}

	public void setVisitPvInside(String visitPvInside) {
		this.visitPvInside = visitPvInside;
	}

	public String getVisitPvOutside() {
		return visitPvOutside;
	}

	public void setVisitPvOutside(String visitPvOutside) {
		this.visitPvOutside = visitPvOutside;
	}

}
