/*
 * Shows a photo-source picker with camera, album and cancel rows, each wired to a click handler
 * that holds this dialog. show plays an enter animation and sets the window to full width with its
 * y offset at the display height. dismiss plays an exit animation instead of closing, and
 * AnimationEndListener closes the window through dismissImmediately when that ends. cameraIsCanUse
 * probes the camera by opening it.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.callback.function.ChoosePhotoFromCallBack;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

public class SelectPhotoDialog extends BaseDialog2{
	
	private View contentView;

	// 相机
	private LinearLayout cameraLayout;

	// 相册
	private LinearLayout galleryLayout;

	// 取消
	private LinearLayout cancelLayout;
	/**
	 * Package-private so the camera and album handlers can call it. It may be null, which both
	 * handlers check.
	 */
	ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

	public SelectPhotoDialog(Context context, ChoosePhotoFromCallBack choosePhotoFromCallBack) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mChoosePhotoFromCallBack = choosePhotoFromCallBack;
		//去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout itself shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Bypasses the animated dismiss below, which would otherwise only replay the exit animation.
	 */
	final void dismissImmediately() {
		super.dismiss();
	}

	/**
	 * 判断相机权限
	 */
	public boolean cameraIsCanUse() {
		// Returns false if opening the camera or setting its parameters throws, and releases the
		// camera whenever it was opened. Camera.open returns null when there is no back-facing
		// camera; getParameters then throws, which also gives false.
		boolean isCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			isCanUse = false;
		}

		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return isCanUse;
	}
	
	@Override
	public void dismiss(){
		// contentView is set in onCreate, so calling this before the dialog was first shown
		// throws.
		Animation out=ResourceHelper.getInstance(mContext).loadAnimation(mContext, "lanteza_anim_photo_dialog_out");
		out.setAnimationListener(new AnimationEndListener(this));
		contentView.startAnimation(out);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_select_photo");
		setContentView(contentView);
		
		cameraLayout=(LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_camera");
		galleryLayout=(LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_gallery");
		cancelLayout=(LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_cancel");
		cameraLayout.setOnClickListener(new CameraClickListener(this));
		galleryLayout.setOnClickListener(new GalleryClickListener(this));
		cancelLayout.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void show(){
		// super.show comes first because it runs onCreate on the first show, which sets the
		// contentView used next.
		super.show();
		contentView.setAnimation(ResourceHelper.getInstance(mContext).loadAnimation(mContext, "lanteza_anim_photo_dialog_in"));
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.x = 0;
		lp.y = win.getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
	}
}
