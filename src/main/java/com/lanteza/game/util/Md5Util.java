/*
 * Hashes text or a file's content with MD5 and renders the 16-byte digest as 32 hex characters.
 * Text gives lower-case hex and files give upper-case hex, so the two results for the same bytes
 * match only when case is ignored.
 */
package com.lanteza.game.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/** Lower-case hex MD5 of the UTF-8 bytes of the text. */
	public static String md5(String text) {
		MessageDigest digest = newDigest();
		return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)), "0123456789abcdef");
	}

	/** Upper-case hex MD5 of the file's content. */
	public static String getFileMd5(File file) throws IOException {
		MessageDigest digest = newDigest();
		// The file is read in 8 KB chunks, so it is never held whole in memory, and
		// try-with-resources closes it on a read error too.
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		}
		return toHex(digest.digest(), "0123456789ABCDEF");
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The checked exception is wrapped in an unchecked one, so callers need not handle it.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes, String digits) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xf masks undo sign extension: for byte -1, (b >> 4) is -1, which masks to 15,
			// so both digits are 'f' (or 'F').
			sb.append(digits.charAt((b >> 4) & 0xf)).append(digits.charAt(b & 0xf));
		}
		return sb.toString();
	}
}
