package com.lanteza.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picking, shooting, cropping and decoding of profile and upload photos.
 */
public class ImageUtils {

	/**
	 * The system crop screen for the image at src, writing a JPEG to outPath.
	 */
	public static Intent getCropIntent(Uri src, String outPath, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		return intent;
	}

	/**
	 * Crops the photo at srcPath to outputX x outputY with a square aspect of the given unit,
	 * scaling small images up when scale is set. The result goes to "crop_" + the source's name
	 * beside it; that path is returned.
	 */
	public static String startCrop(Activity activity, int requestCode, String srcPath, int outputX, int outputY,
			int aspect, boolean scale) {
		File src = new File(srcPath);
		String outPath = new File(src.getParentFile(), "crop_" + src.getName()).getAbsolutePath();
		Intent intent = getCropIntent(Uri.fromFile(src), outPath, aspect, aspect, outputX, outputY);
		intent.putExtra("scale", scale);
		intent.putExtra("scaleUpIfNeeded", scale);
		activity.startActivityForResult(intent, requestCode);
		return outPath;
	}

	/** Decodes the file, subsampled by a power of two so it fits within maxWidth x maxHeight. */
	public static Bitmap decodeBitmap(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Opens the gallery. The picked image is later cropped into target, whose folder is made
	 * ready here.
	 */
	public static void pickPhoto(Activity activity, int requestCode, File target) {
		target.getParentFile().mkdirs();
		activity.startActivityForResult(getPickImageIntent(), requestCode);
	}

	/** Starts the camera writing its photo to output and returns the intent it started. */
	public static Intent takePhoto(Activity activity, int requestCode, File output) {
		output.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		activity.startActivityForResult(intent, requestCode);
		return intent;
	}

	public static Intent getPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * The file path of the image a pick or camera request produced: the camera intent's
	 * EXTRA_OUTPUT file, else the returned file Uri's path or the MediaStore DATA column of the
	 * returned content Uri. Null when none can be resolved.
	 */
	public static String getResultImagePath(Context context, Intent source, Intent data) {
		if (source != null) {
			Uri output = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null) {
				return output.getPath();
			}
		}
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
