/*
 * Orders UserInfo records newest login first by comparing last-login strings in reverse
 * lexicographic order; getAllUsers sorts its rows with it.
 */
package com.lanteza.game.data;

import android.text.TextUtils;

import com.lanteza.game.bean.UserInfo;

import java.util.Comparator;

class LastLoginTimeComparator implements Comparator {
	
	LastLoginTimeComparator(UserInfoDao dao) {
		
	}

	@Override
	public int compare(Object lhs, Object rhs) { 
		return compareLastLogin((UserInfo) lhs, (UserInfo) rhs);
	}

	public int compareLastLogin(UserInfo lhs, UserInfo rhs) {
		// 按照最后登录时间降序排序
		String lhsTime = lhs.getLastLoginTime();
		String rhsTime = "";
		// A null or all-space time becomes the placeholder string "1000000". For example, "2" then
		// sorts before such a record and "0" after it.
		if (lhs.getLastLoginTime() == null) {
			lhsTime = "1000000";
		} else if (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", ""))) {
			lhsTime = "1000000";
		}
		rhsTime = rhs.getLastLoginTime();
		if (rhs.getLastLoginTime() == null) {
			rhsTime = "1000000";
		} else if (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", ""))) {
			rhsTime = "1000000";
		}
		return rhsTime.compareTo(lhsTime);
	}
}
