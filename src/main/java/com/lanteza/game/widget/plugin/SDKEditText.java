/*
 * An EditText whose constructors only add a never-running reference to AntilazyLoad; the
 * one-argument form passes null attributes on.
 */
package com.lanteza.game.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ylwl.fixpatch.AntilazyLoad;

public class SDKEditText extends EditText {

	public SDKEditText(Context context) {
		this(context, null);
	}

	public SDKEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
