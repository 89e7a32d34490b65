package com.lanteza.game.base;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Base of the tasks that run a request through RequestTask.
 */
public class BaseNetworkTask {

	public Context mContext;

	public BaseNetworkTask(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
	}
}
