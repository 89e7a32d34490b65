package com.lanteza.game.constant;

/**
 * The SDK's resource apk: its asset name, and its file name under getFilesDir().
 */
public class ResourceConstants {
	public static final String ASSET_RES_APK = "lanteza_res.apk";
	public static final String LOCAL_RES_APK = "lanteza_res.apk";
}
