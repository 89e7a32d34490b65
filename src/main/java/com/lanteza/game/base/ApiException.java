package com.lanteza.game.base;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * A failed request or init step; the message is shown to the user as it is. The code (0 for a
 * failed resource install) is not read by any caller; only the message is reported.
 */
public class ApiException extends Exception {

	public ApiException(int code, String msg) {
		super(msg);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ApiException(String msg) {
		this(-1, msg);
	}
}
