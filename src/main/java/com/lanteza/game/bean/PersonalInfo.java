/*
 * Mutable profile record holding account, rank, identity, address and balance fields, plus the
 * user's vouchers. It can be cloned and serialized whole. getTvAddress builds a display string
 * from the province, city and zone parts and skips any that are empty.
 */
package com.lanteza.game.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Profile and account snapshot shown in the personal centre and edited in the profile screen.
 */
public class PersonalInfo implements Cloneable, Serializable {
	/**
	 * Fixed at 1 so stored instances stay readable while the set of fields stays compatible;
	 * voucherList serializes too, because PayVoucher is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String username;
	private String bindPhone;
	/**
	 * password and gametoken are ordinary fields, so clone copies them and serialization writes
	 * them out along with everything else.
	 */
	private String password;
	private String integral;
	private String experience;
	private String vipLevle;
	private String nextLevlePoints;
	private String rankImage;
	private String iName;
	private String idcard;
	/**
	 * idVerified is a boolean and lbBalance an int, so before any setter runs they read false and
	 * 0 rather than null.
	 */
	private boolean idVerified;
	private String imageUrl;
	private String userIName;
	private String cityiId;
	private String address;
	private String birthday;
	private String phone;
	private String realName;
	private String province;
	private String city;
	private String zone;
	private String email;
	private String gametoken;
	private int lbBalance;
	private ArrayList<PayVoucher> voucherList;

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same voucherList; adding or
	 * removing vouchers through one object is seen by the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The address parts that are set, joined as "province-city-zone".
	 */
	public String getTvAddress() {
		// Example: province "P", city null and zone "Z" give "P-Z"; if all three are empty, the
		// result is "".
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] {province, city, zone}) {
			// TextUtils.isEmpty treats null and "" alike, so both are skipped.
			if (!TextUtils.isEmpty(part)) {
				// The dash goes only before the second and later parts kept, so the result has no
				// leading or trailing dash.
				if (sb.length() > 0) {
					sb.append('-');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getVipLevle() {
		return vipLevle;
	}

	public void setVipLevle(String vipLevle) {
		this.vipLevle = vipLevle;
	}

	public String getNextLevlePoints() {
		return nextLevlePoints;
	}

	public void setNextLevlePoints(String nextLevlePoints) {
		this.nextLevlePoints = nextLevlePoints;
	}

	public String getRankImage() {
		return rankImage;
	}

	public void setRankImage(String rankImage) {
		this.rankImage = rankImage;
	}

	public String getiName() {
		return iName;
	}

	public void setiName(String iName) {
		this.iName = iName;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public boolean isIdVerified() {
		return idVerified;
	}

	public void setIdVerified(boolean idVerified) {
		this.idVerified = idVerified;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserIName() {
		return userIName;
	}

	public void setUserIName(String userIName) {
		this.userIName = userIName;
	}

	public String getCityiId() {
		return cityiId;
	}

	public void setCityiId(String cityiId) {
		this.cityiId = cityiId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public int getLbBalance() {
		return lbBalance;
	}

	public void setLbBalance(int lbBalance) {
		this.lbBalance = lbBalance;
	}

	/**
	 * Returns the stored list itself, so changes to it change this record's vouchers.
	 */
	public ArrayList<PayVoucher> getVoucherList() {
		return voucherList;
	}

	/**
	 * Stores the caller's list without copying it, so the caller and this record share one list.
	 */
	public void setVoucherList(ArrayList<PayVoucher> voucherList) {
		this.voucherList = voucherList;
	}
}
