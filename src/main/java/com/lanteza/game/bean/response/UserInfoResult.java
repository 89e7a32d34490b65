/*
 * Carries the account profile the server returns: bound phone, name, points, experience, VIP rank
 * with its point ceiling and badge image, and the real-name data with its verified flag, alongside
 * the common status fields.
 */
package com.lanteza.game.bean.response;

/**
 * Account profile (bound phone, points, VIP rank, real-name data) returned for a user name and password.
 */
public class UserInfoResult extends ResultWrapper {
	private String user_phone;
	private String user_name;
	/**
	 * Points, experience, rank and ceiling are kept as the strings the server sent, so any
	 * comparison or arithmetic needs a parse first.
	 */
	private String integral;
	private String experience;
	private String user_rank;
	private String max_points;
	private String rank_image;
	private String user_iname;
	private String user_idcard;
	private boolean idVerified;

	public String getUser_phone() {
		return user_phone;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getIntegral() {
		return integral;
	}

	public String getExperience() {
		return experience;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public String getMax_points() {
		return max_points;
	}

	public String getRank_image() {
		return rank_image;
	}

	public String getUser_iname() {
		return user_iname;
	}

	public String getUser_idcard() {
		return user_idcard;
	}

	public boolean isIdVerified() {
		return idVerified;
	}
}
