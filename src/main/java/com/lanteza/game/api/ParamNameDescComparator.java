/*
 * Swaps the operands of String.compareTo to sort parameters by name in descending order: the names
 * "a", "b", "c" come out as "c", "b", "a".
 */
package com.lanteza.game.api;

import com.ylwl.fixpatch.AntilazyLoad;

import org.apache.http.NameValuePair;

import java.util.Comparator;

/**
 * Orders request parameters by name, descending.
 */
public class ParamNameDescComparator implements Comparator<NameValuePair> {

	public ParamNameDescComparator() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public int compare(NameValuePair lhs, NameValuePair rhs) {
		return rhs.getName().compareTo(lhs.getName());
	}
}
