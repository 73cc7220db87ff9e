/*
 * Reads the app update check: the latest version string, the Android download URL, a numeric
 * "flag", the release notes and whether the upgrade is forced. The superclass handler runs first,
 * and the fields are filled only for a non-null object.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 版本更新
 * 
 *
 */
public class DPVersionResponse extends DPJsonOrXmlBaseResponse {

	private String lastVersion;// 最新版本号

	private String downloadUrl_Android;// 新版本下载地址

	/**
	 * Holds the integer read from the "flag" key.
	 */
	private int trueVersion;
	
	private String description;//版本更新内容描述
	
	/**
	 * Read with jsonToBoolean from "required".
	 */
	private boolean required;//false建议升级,true强制升级

	public DPVersionResponse(String json) {
		this(json, true);
	}

	public DPVersionResponse(String json, Boolean isVersion) {
		super(json, isVersion);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			setLastVersion(DPJsonHelper.jsonToString(jsonObject,
					"lastVersion"));// 最新版本号

			// The JSON key is "downloadUrl", without the Android suffix that the field name
			// carries.
			setDownloadUrl_Android(DPJsonHelper.jsonToString(jsonObject,
					"downloadUrl"));// 新版本下载地址

			// The "flag" key feeds trueVersion.
			setTrueVersion(DPJsonHelper.jsonToInt(jsonObject, "flag"));
			
			setDescription(DPJsonHelper.jsonToString(jsonObject, "description"));
			setRequired(DPJsonHelper.jsonToBoolean(jsonObject, "required"));
		}
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public String getDownloadUrl_Android() {
		return downloadUrl_Android;
	}

	public void setDownloadUrl_Android(String downloadUrl_Android) {
		this.downloadUrl_Android = downloadUrl_Android;
	}

	public int getTrueVersion() {
		return trueVersion;
	}

	public void setTrueVersion(int trueVersion) {
		this.trueVersion = trueVersion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

}
