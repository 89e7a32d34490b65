package com.lanteza.game.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Base of the small (not full-screen) SDK dialogs. Subclasses set their own content in onCreate.
 */
public abstract class BaseDialog2 extends AlertDialog {

	public Context mContext;

	public BaseDialog2(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AlertDialog blocks the soft keyboard when it has no view of its own; the content set by
		// subclasses may hold input fields.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
}
