package com.dravelia.seller.finaltool.mime.content;

/**
 * What a multipart body part tells about its content in its headers.
 */
public interface ContentDescriptor {

	/**
	 * e.g. "text/plain" or "image/jpeg"
	 */
	String getMimeType();

	/**
	 * The charset of a text content, null for binary content.
	 */
	String getCharset();

	/**
	 * e.g. "8bit" or "binary"
	 */
	String getTransferEncoding();

	/**
	 * Length of the content in bytes.
	 */
	long getContentLength();
}
