/*
 * File and stream helpers: read a stream as UTF-8 text, read the app's manifest meta-data as
 * strings, copy an asset or a file to a path, and find the profile photo directory on external
 * storage. Both copy methods open a source stream and hand it to copy. copy creates any missing
 * parent directories, overwrites the destination, and closes the source whether or not the copy
 * succeeds.
 */
package com.lanteza.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PathUtils {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding once at the end keeps a multi-byte UTF-8 character intact even when it is
			// split between two 4096-byte reads.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// The stream is closed here even on failure, so callers must not reuse it.
			in.close();
		}
	}

	/** The application's manifest meta-data, every value as text; empty when there is none. */
	public static Map<String, String> readMetaData(Context context) throws PackageManager.NameNotFoundException {
		Map<String, String> map = new HashMap<String, String>();
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		Bundle metaData = info.metaData;
		if (metaData != null) {
			for (String key : metaData.keySet()) {
				// String.valueOf turns non-string values into text; for example, an integer 5
				// becomes "5" and a boolean true becomes "true".
				map.put(key, String.valueOf(metaData.get(key)));
			}
		}
		return map;
	}

	public static void copyAsset(Context context, String assetName, String destPath) throws IOException {
		copy(context.getAssets().open(assetName), new File(destPath));
	}

	public static void copyFile(Context context, String srcPath, String destPath) throws IOException {
		copy(new FileInputStream(srcPath), new File(destPath));
	}

	/** Directory for photos taken or cropped for the profile, created when missing. */
	public static String getPhotoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lanteza" + File.separator + "photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	private static void copy(InputStream in, File dest) throws IOException {
		try {
			File parent = dest.getParentFile();
			// Fails early with an IOException when the directory tree cannot be created, and the
			// finally block still closes the source.
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				throw new IOException("Cannot create " + parent);
			}
			// FileOutputStream truncates an existing destination, so the copy replaces it.
			try (OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} finally {
			in.close();
		}
	}
}
