package com.lanteza.game.base;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * A failed request or init step; the message is shown to the user as it is.
 */
public class ApiException extends Exception {
	private final int code;

	public ApiException(int code, String msg) {
		super(msg);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.code = code;
	}

	public ApiException(String msg) {
		this(-1, msg);
	}

	public int getCode() {
		return code;
	}
}
