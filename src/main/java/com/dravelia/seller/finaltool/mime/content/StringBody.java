/*
 * Holds a text form field as UTF-8 bytes encoded once in the constructor, so its reported length
 * and written bytes always agree. Its null filename makes MultipartEntity write it as a plain
 * field.
 */
package com.dravelia.seller.finaltool.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text form field, in UTF-8.
 */
public class StringBody implements ContentBody {

	private final byte[] content;

	public StringBody(String text) {
		try {
			// Length is in bytes, not characters: "é" takes 2 bytes.
			content = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}

	@Override
	public String getMimeType() {
		return "text/plain";
	}

	@Override
	public String getCharset() {
		return "UTF-8";
	}

	@Override
	public String getTransferEncoding() {
		return "8bit";
	}

	@Override
	public long getContentLength() {
		return content.length;
	}
}
