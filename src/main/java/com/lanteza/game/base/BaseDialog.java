/*
 * Abstract DialogFragment base that gives each dialog an untitled window with a transparent
 * background and a minimum width. It ties subclass listener setup to the view lifecycle:
 * initListener runs after the view is created, and unbindListeners runs before the view is
 * destroyed.
 */
package com.lanteza.game.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanteza.game.util.DensityUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Base of the account3 dialogs, shown as fragments of the host Activity. Listeners are bound
 * once the view exists and unbound when it is torn down.
 */
@SuppressLint("ValidFragment")
public abstract class BaseDialog extends DialogFragment {

	public Context mContext;

	public BaseDialog(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
	}

	public abstract void initListener();

	public abstract void unbindListeners();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Converts 280 dp to pixels through mContext, so the context passed to the constructor
		// must not be null.
		view.setMinimumWidth(DensityUtil.dip2px(mContext, 280));
		initListener();
	}

	@Override
	public void onDestroyView() {
		// Unbinding before super.onDestroyView lets subclasses still reach their views while they
		// detach listeners.
		unbindListeners();
		super.onDestroyView();
	}
}
