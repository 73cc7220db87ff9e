// Stand-in for the lvrenyang printer library's DataUtils: byte array helpers for building tickets.
package com.lvrenyang.utils;

public class DataUtils {

	/**
	 * Joins the arrays in order into one; null entries (a row that could not be encoded, an absent
	 * section) are left out. For example {{1, 2}, null, {3}} gives {1, 2, 3}.
	 */
	public static byte[] byteArraysToBytes(byte[][] data) {
		int length = 0;
		for (byte[] part : data) {
			if (part != null) {
				length += part.length;
			}
		}
		byte[] result = new byte[length];
		int pos = 0;
		for (byte[] part : data) {
			if (part != null) {
				System.arraycopy(part, 0, result, pos, part.length);
				pos += part.length;
			}
		}
		return result;
	}
}
