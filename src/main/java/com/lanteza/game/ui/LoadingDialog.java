/*
 * Small centered loading popup with an animated image and a hint message. The message may be set
 * before the views exist: it is stored and applied when onCreate runs initView, and later
 * setMessage calls update the view directly. show() sizes the window after the base show, so the
 * size applies to the created window.
 */
package com.lanteza.game.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.DensityUtil;

public class LoadingDialog extends BaseDialog2 {
	private Context mContext;
	private View contentView;
	private ImageView animImageView;

	private TextView hintTextView;
	private CharSequence message;
	private final int dialogWidth = 260;
	private final int dialogHeight = 80;

	public LoadingDialog(Context context) {
		super(context);
		mContext = context;
	}

	private void initView() {
		hintTextView = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_loading_tv_hint");
		// The image's background must be an AnimationDrawable; initView starts it once, right
		// after binding.
		animImageView = (ImageView) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_loading_img");
		hintTextView.setText(message);

		((AnimationDrawable) animImageView.getBackground()).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ResourceHelper.getInstance(mContext).inflateLayout(
				"lanteza_layout_dialog_loading");
		setContentView(contentView);
		initView();
		// The back key cancels it, but a touch outside does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setMessage(CharSequence message) {
		this.message = message;
		if (hintTextView != null) {
			hintTextView.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 260 by 80 dp, converted to pixels by DensityUtil.
		lp.width = DensityUtil.dip2px(mContext, dialogWidth);
		lp.height = DensityUtil.dip2px(mContext, dialogHeight);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
}
