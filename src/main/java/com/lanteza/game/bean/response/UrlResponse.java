package com.lanteza.game.bean.response;

/**
 * A URL: the uploaded head image, or the pay page of a submitted order.
 */
public class UrlResponse extends ResultWrapper {
	private String url;

	public String getUrl() {
		return url;
	}
}
