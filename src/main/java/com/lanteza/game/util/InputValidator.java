/*
 * Static checks for account, password, verify-code, contact, identity and order input, plus a
 * network test and an EditText filter setup. Each check method returns the first failing tip, so
 * only one message is shown at a time, and it tests emptiness before format. validateOrder signals
 * success with "" rather than null, so its callers must test for emptiness. The two id-card
 * methods are independent: isValidIdCard checks the check character, while isAdultIdCard only
 * reads the birth-date digits.
 */
package com.lanteza.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanteza.game.bean.PayOrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Input checks. The check and validate methods return the tip to show, or null / "" when the
 * input is valid.
 */
public class InputValidator {
	/**
	 * Weight of each of the first 17 digits in the check sum; index i pairs with idCard.charAt(i).
	 */
	private static final int[] ID_CARD_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11, so its 11 characters cover every remainder from 0 to 10.
	 */
	private static final String ID_CARD_CHECK_CODES = "10X98765432";

	public static String checkLoginAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		}
		// Only the length is tested here; any characters are accepted, unlike in
		// checkRegisterAccount.
		if (account.length() < 4 || account.length() > 20) {
			return "账号长度应为4-20位";
		}
		return null;
	}

	public static String checkRegisterAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		}
		// One leading letter plus 5 to 19 letters or digits gives 6 to 20 characters in total, so
		// "a1b2c" (5 characters) fails.
		if (!account.matches("[A-Za-z][A-Za-z0-9]{5,19}")) {
			return "账号应为6-20位字母或数字，且以字母开头";
		}
		return null;
	}

	public static String checkPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			return "请输入密码";
		}
		// Whitespace is tested before length, so "ab cd" gets the space tip even though it is also
		// too short.
		for (int i = 0; i < password.length(); i++) {
			if (Character.isWhitespace(password.charAt(i))) {
				return "密码不能包含空格";
			}
		}
		if (password.length() < 6 || password.length() > 20) {
			return "密码长度应为6-20位";
		}
		return null;
	}

	public static String checkPassword(String newPwd, String confirmPwd) {
		String tip = checkPassword(newPwd);
		if (tip != null) {
			return tip;
		}
		// newPwd is non-empty here because checkPassword returned null, so equals cannot throw; a
		// null confirmPwd simply fails to match.
		if (!newPwd.equals(confirmPwd)) {
			return "两次输入的密码不一致";
		}
		return null;
	}

	public static String checkVerifyCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return "请输入验证码";
		}
		// Only 4 to 6 digits from 0 to 9 pass; "12a4" and "1234567" both fail.
		if (!code.matches("\\d{4,6}")) {
			return "请输入正确的验证码";
		}
		return null;
	}

	public static boolean isPhoneNumber(String phone) {
		// Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/** 2 to 15 Chinese characters; a middle dot may separate the parts of a name. */
	public static boolean isValidName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
	}

	/** 18-character resident id number with a valid GB 11643 check character. */
	public static boolean isValidIdCard(String idCard) {
		// The regex guarantees digits in the first 17 places, so charAt(i) - '0' is always between
		// 0 and 9; the last place may be a digit or an X in either case.
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
		}
		// sum % 11 picks the expected character; for example, a remainder of 2 expects 'X'.
		// toUpperCase lets a lower-case x match.
		return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/** True when the birth date in the id number is at least 18 years ago. */
	public static boolean isAdultIdCard(String idCard) {
		// At least 14 characters are needed for substring(6, 14), which holds the eight yyyyMMdd
		// birth digits.
		if (idCard == null || idCard.length() < 14) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects impossible dates, such as month 13 or day 32, instead of
		// rolling them over.
		format.setLenient(false);
		Calendar adultDay = Calendar.getInstance();
		try {
			adultDay.setTime(format.parse(idCard.substring(6, 14)));
		} catch (ParseException e) {
			return false;
		}
		adultDay.add(Calendar.YEAR, 18);
		// The parsed birth date is at midnight, so the check passes from the start of the 18th
		// birthday onward.
		return !adultDay.after(Calendar.getInstance());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The problem with the game's order, or "" when it can be paid. */
	public static String validateOrder(PayOrderInfo order) {
		if (order == null) {
			return "订单信息不能为空";
		}
		if (TextUtils.isEmpty(order.getUserName())) {
			return "用户名不能为空";
		}
		if (TextUtils.isEmpty(order.getOrder())) {
			return "订单号不能为空";
		}
		if (TextUtils.isEmpty(order.getProductName())) {
			return "商品名称不能为空";
		}
		double amount;
		try {
			// An empty or non-numeric amount falls back to 0, so both end in the amount tip; "NaN"
			// parses, but it also fails amount > 0.
			amount = TextUtils.isEmpty(order.getAmount()) ? 0 : Double.parseDouble(order.getAmount());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		// Only a strictly positive amount passes; "0.00" and "-5" are both rejected.
		return amount > 0 ? "" : "金额必须为大于0的数字";
	}

	/** Drops whitespace from what is typed or pasted and caps the text at 20 characters. */
	public static void initEditText(EditText editText) {
		InputFilter[] old = editText.getFilters();
		// The existing filters keep their places at the front; the two new ones are appended, so
		// they run after them.
		InputFilter[] filters = new InputFilter[old.length + 2];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder(end - start);
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!Character.isWhitespace(c)) {
						kept.append(c);
					}
				}
				// Returning null keeps the input as typed; otherwise the stripped text replaces
				// it, so pasting "a b" inserts "ab".
				return kept.length() == end - start ? null : kept;
			}
		};
		// This filter comes after the whitespace filter, so the 20-character cap counts only the
		// text left once whitespace is dropped.
		filters[old.length + 1] = new InputFilter.LengthFilter(20);
		editText.setFilters(filters);
	}
}
