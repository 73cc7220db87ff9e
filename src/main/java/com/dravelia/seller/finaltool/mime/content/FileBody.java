/*
 * Streams a file into a multipart part and describes it: the file's name becomes the part's
 * filename, its MIME type is guessed from that name, and its length is read from the file when
 * asked. Having a filename makes MultipartEntity write a Content-Type line for it.
 */
package com.dravelia.seller.finaltool.mime.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A file upload, typed by its name's extension (application/octet-stream when unknown).
 */
public class FileBody implements ContentBody {

	private final File file;

	public FileBody(File file) {
		this.file = file;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A new stream per call, so each write starts at the file's beginning; it is closed in
		// finally even when copying fails.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	@Override
	public String getMimeType() {
		// Null for an unknown extension, hence the fallback; e.g. photo.jpg gives image/jpeg.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public String getCharset() {
		return null;
	}

	@Override
	public String getTransferEncoding() {
		return "binary";
	}

	@Override
	public long getContentLength() {
		return file.length();
	}
}
