package com.lanteza.game.bean.response;

import com.lanteza.game.bean.PayInfo;

import java.util.ArrayList;

/**
 * Pay methods offered by the pay centre.
 */
public class PayChannelResponse extends ResultWrapper {
	private ArrayList<PayInfo> data;

	public ArrayList<PayInfo> getData() {
		return data;
	}
}
