/*
 * Builds a multipart/form-data body part by part and streams it out with progress reports. addPart
 * renders each part's header block into bytes once and keeps it at the same index as its body.
 * getContentLength sums those header bytes, each body's length, a CRLF after each body and the
 * closing boundary line, and writeTo emits exactly that sequence, so the declared length matches
 * the bytes written. The boundary used by the parts is the one getContentType announces, so both
 * must come from this instance.
 */
package com.dravelia.seller.finaltool.mime;

import com.dravelia.seller.finaltool.http.EntityCallBack;
import com.dravelia.seller.finaltool.mime.content.ContentBody;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data request body. BROWSER_COMPATIBLE writes only Content-Disposition, plus
 * Content-Type for files; STRICT writes Content-Type and Content-Transfer-Encoding for every part.
 */
public class MultipartEntity {

	private final HttpMultipartMode mode;
	/**
	 * Fixed for the life of the instance, so every part header, the closing line and
	 * getContentType use the same value.
	 */
	private final String boundary = "----FinalHttp" + Long.toHexString(System.nanoTime());
	private final List<byte[]> headers = new ArrayList<byte[]>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	public MultipartEntity(HttpMultipartMode mode) {
		this.mode = mode;
	}

	public void addPart(String name, ContentBody body) {
		StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (body.getFilename() != null) {
			sb.append("; filename=\"").append(body.getFilename()).append('"');
		}
		sb.append("\r\n");
		// In BROWSER_COMPATIBLE mode a text part gets no Content-Type line; a StringBody header is
		// then just the boundary line, the Content-Disposition line and the blank line.
		if (mode == HttpMultipartMode.STRICT || body.getFilename() != null) {
			sb.append("Content-Type: ").append(body.getMimeType());
			if (body.getCharset() != null) {
				sb.append("; charset=").append(body.getCharset());
			}
			sb.append("\r\n");
		}
		if (mode == HttpMultipartMode.STRICT) {
			sb.append("Content-Transfer-Encoding: ").append(body.getTransferEncoding()).append("\r\n");
		}
		// The extra CRLF ends the header block; headers and bodies are added together so index i
		// pairs them in getContentLength and writeTo.
		headers.add(bytes(sb.append("\r\n").toString()));
		bodies.add(body);
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public long getContentLength() {
		long length = bytes(closing()).length;
		for (int i = 0; i < bodies.size(); i++) {
			// The 2 counts the CRLF writeTo puts after each body; e.g. one 3-byte StringBody with
			// a 60-byte header adds 65, plus the closing line.
			length += headers.get(i).length + bodies.get(i).getContentLength() + 2;
		}
		return length;
	}

	/**
	 * Writes the body, reporting (total, written so far, false) to callBack as bytes go out, and
	 * (total, total, true) at the end.
	 */
	public void writeTo(OutputStream out, final EntityCallBack callBack) throws IOException {
		final long total = getContentLength();
		// Counting happens in the array write, and single-byte writes are routed through it, so
		// every byte is counted once and compared against total.
		OutputStream counting = new FilterOutputStream(out) {
			private long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				callBack.callBack(total, written, false);
			}

			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}
		};
		for (int i = 0; i < bodies.size(); i++) {
			counting.write(headers.get(i));
			bodies.get(i).writeTo(counting);
			counting.write(bytes("\r\n"));
		}
		counting.write(bytes(closing()));
		counting.flush();
		// This last report carries the full total and the end flag, after the stream is flushed.
		callBack.callBack(total, total, true);
	}

	private String closing() {
		return "--" + boundary + "--\r\n";
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
