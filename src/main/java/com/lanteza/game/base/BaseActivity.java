package com.lanteza.game.base;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Base of the SDK's own activities. SdkCore registers every activity with ActivityStackManager.
 */
public class BaseActivity extends Activity {

	public BaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
