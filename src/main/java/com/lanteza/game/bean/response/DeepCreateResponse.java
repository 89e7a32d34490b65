package com.lanteza.game.bean.response;

/**
 * Channel order created for a payment.
 */
public class DeepCreateResponse extends ResultWrapper {
	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
