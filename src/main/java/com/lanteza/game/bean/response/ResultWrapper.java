package com.lanteza.game.bean.response;

/**
 * Common part of every server answer: state "1" = success, otherwise errcMsg is the user-facing reason.
 */
public class ResultWrapper {
	private String state;
	private String errcMsg;

	public String getState() {
		return state;
	}

	public String getErrcMsg() {
		return errcMsg;
	}
}
