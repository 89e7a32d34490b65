/*
 * Sorts request parameters by name with String.compareTo, which compares UTF-16 code units, so "Z"
 * comes before "a"; a null name throws NullPointerException.
 */
package com.lanteza.game.api;

import com.ylwl.fixpatch.AntilazyLoad;

import org.apache.http.NameValuePair;

import java.util.Comparator;

/**
 * Orders request parameters by name, ascending.
 */
public class ParamNameAscComparator implements Comparator<NameValuePair> {

	public ParamNameAscComparator() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public int compare(NameValuePair lhs, NameValuePair rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}
}
