/*
 * Server answer holding the user's vouchers as a list of PayVoucher, with the common status
 * fields.
 */
package com.lanteza.game.bean.response;

import com.lanteza.game.bean.PayVoucher;

import java.util.ArrayList;

/**
 * The user's vouchers.
 */
public class VoucherListResponse extends ResultWrapper {
	private ArrayList<PayVoucher> data;

	public ArrayList<PayVoucher> getData() {
		return data;
	}
}
