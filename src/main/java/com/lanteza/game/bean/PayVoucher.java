package com.lanteza.game.bean;

import java.io.Serializable;

/**
 * A voucher: type_etime is the expiry in epoch seconds, type_Minimum the minimum amount
 * ("0" = none), using its state.
 */
public class PayVoucher implements Serializable {
	/**
	 * Fixed at 1 so serialized vouchers stay readable as long as the fields keep compatible types.
	 */
	private static final long serialVersionUID = 1L;
	private String type_name;
	private String type_amount;
	private String type_etime;
	private String type_Minimum;
	private String type_sid;
	private String using;
	/**
	 * Starts at "0" through its initializer. It is the only field with a setter, so it is the one
	 * value code can change after construction.
	 */
	private String isSelect = "0";
	private String type_key;

	public String getType_name() {
		return type_name;
	}

	public String getType_amount() {
		return type_amount;
	}

	public String getType_etime() {
		return type_etime;
	}

	public String getType_Minimum() {
		return type_Minimum;
	}

	public String getType_sid() {
		return type_sid;
	}

	public String getUsing() {
		return using;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getType_key() {
		return type_key;
	}
}
