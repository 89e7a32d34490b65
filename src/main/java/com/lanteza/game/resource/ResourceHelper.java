package com.lanteza.game.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanteza.game.constant.ResourceConstants;

import java.io.File;

/**
 * Looks the SDK's views, layouts, drawables, colours and animations up by name in its resource
 * apk (filesDir/ResourceConstants.LOCAL_RES_APK, package com.lanteza.game). Layouts are inflated
 * through a context whose resources and assets are the apk's, so the views they create resolve
 * their own resources there too.
 */
public class ResourceHelper {
	private static final String PACKAGE = "com.lanteza.game";

	private static String sApkPath;
	private static long sApkModified;
	private static long sApkLength;
	private static Resources sResources;

	private final Context mContext;
	private final Resources mResources;
	private LayoutInflater mInflater;

	private ResourceHelper(Context context, Resources resources) {
		mContext = context;
		mResources = resources;
	}

	/** A helper bound to context; the apk's resources are loaded once and reloaded when the file changes. */
	public static ResourceHelper getInstance(Context context) {
		return new ResourceHelper(context, loadResources(context));
	}

	private static synchronized Resources loadResources(Context context) {
		File apk = new File(context.getApplicationContext().getFilesDir(), ResourceConstants.LOCAL_RES_APK);
		String path = apk.getAbsolutePath();
		if (sResources != null && path.equals(sApkPath) && apk.lastModified() == sApkModified
				&& apk.length() == sApkLength) {
			return sResources;
		}
		if (!apk.isFile()) {
			throw new IllegalStateException("SDK resource apk missing: " + path);
		}
		AssetManager assets;
		try {
			assets = AssetManager.class.getConstructor().newInstance();
			int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
			if (cookie == 0) {
				throw new IllegalStateException("SDK resource apk unreadable: " + path);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("SDK resource apk cannot be opened: " + path, e);
		}
		Resources host = context.getResources();
		sResources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
		sApkPath = path;
		sApkModified = apk.lastModified();
		sApkLength = apk.length();
		return sResources;
	}

	/** The view with id idName under root (null when root has no such view). */
	public View findViewByName(View root, String idName) {
		return root.findViewById(identifier(idName, "id"));
	}

	public View inflateLayout(String layoutName) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext).cloneInContext(new ApkContext(mContext, mResources));
		}
		return mInflater.inflate(identifier(layoutName, "layout"), null);
	}

	public Drawable getDrawable(String name) {
		return mResources.getDrawable(identifier(name, "drawable"));
	}

	public int getColor(String name) {
		return mResources.getColor(identifier(name, "color"));
	}

	public Animation loadAnimation(Context context, String animName) {
		return AnimationUtils.loadAnimation(new ApkContext(context, mResources), identifier(animName, "anim"));
	}

	private int identifier(String name, String type) {
		int id = mResources.getIdentifier(name, type, PACKAGE);
		if (id == 0) {
			throw new IllegalArgumentException("No " + type + " resource named " + name + " in " + PACKAGE);
		}
		return id;
	}

	/** The given context with the apk's resources, assets and a theme copied from the context's theme. */
	private static final class ApkContext extends ContextThemeWrapper {
		private final Resources mApkResources;
		private Resources.Theme mApkTheme;

		ApkContext(Context base, Resources resources) {
			super(base, 0);
			mApkResources = resources;
		}

		@Override
		public Resources getResources() {
			return mApkResources;
		}

		@Override
		public AssetManager getAssets() {
			return mApkResources.getAssets();
		}

		@Override
		public Resources.Theme getTheme() {
			if (mApkTheme == null) {
				mApkTheme = mApkResources.newTheme();
				mApkTheme.setTo(getBaseContext().getTheme());
			}
			return mApkTheme;
		}
	}
}
