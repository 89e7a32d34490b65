/*
 * Server answer with one page of the user's pay records, plus max_page as the server reports it
 * for paging.
 */
package com.lanteza.game.bean.response;

import com.lanteza.game.bean.PayRecord;

import java.util.ArrayList;

/**
 * One page of pay records.
 */
public class PayRecordResponse extends ResultWrapper {
	private ArrayList<PayRecord> data;
	private int max_page;

	public ArrayList<PayRecord> getData() {
		return data;
	}

	public int getMax_page() {
		return max_page;
	}
}
