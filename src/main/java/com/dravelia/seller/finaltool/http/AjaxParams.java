package com.dravelia.seller.finaltool.http;

import com.dravelia.seller.finaltool.mime.HttpMultipartMode;
import com.dravelia.seller.finaltool.mime.MultipartEntity;
import com.dravelia.seller.finaltool.mime.content.FileBody;
import com.dravelia.seller.finaltool.mime.content.StringBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of a POST. Text values are sent form-urlencoded in UTF-8; once a file is put, the
 * whole request goes as multipart/form-data.
 */
public class AjaxParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

	/**
	 * A null key or value is left out; a key put again keeps the last value.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * Adds a file part under key; the same key may carry several files.
	 *
	 * @throws FileNotFoundException when file is not a readable file
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.add(new AbstractMap.SimpleEntry<String, File>(key, file));
	}

	/**
	 * The text values as "key=value&amp;…", URL-encoded in UTF-8 (files are not included).
	 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	MultipartEntity getMultipartEntity() {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			entity.addPart(e.getKey(), new StringBody(e.getValue()));
		}
		for (Map.Entry<String, File> e : fileParams) {
			entity.addPart(e.getKey(), new FileBody(e.getValue()));
		}
		return entity;
	}
}
