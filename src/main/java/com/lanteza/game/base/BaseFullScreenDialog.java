/*
 * Base for dialogs that cover the whole screen. The constructor removes the title, sets the
 * fullscreen flag and gives the window a transparent background. show then sizes the window to the
 * screen and lets the soft keyboard appear.
 */
package com.lanteza.game.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lanteza.game.util.DensityUtil;
import com.ylwl.fixpatch.AntilazyLoad;

@SuppressLint("NewApi")
public abstract class BaseFullScreenDialog extends AlertDialog {

	public Context mContext;

	public BaseFullScreenDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// A context equal to its own application context is rejected, so an Activity context is
		// expected.
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException("BaseFullScreenDialog of Context can't be ApplicationContext!!!");
		}

		// requestWindowFeature must run before any content is added, which doing it in the
		// constructor guarantees.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mContext = context;
		// The back key closes the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.width = DensityUtil.getScreenWidth(mContext);
		layout.height = DensityUtil.getScreenHeight(mContext);
		// A dimAmount of 0 leaves what is behind the dialog undimmed.
		layout.dimAmount = 0;
		getWindow().setAttributes(layout);
		// Clearing these flags lets the window take focus and show the soft keyboard for text
		// fields.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
