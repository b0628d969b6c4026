/*
 * Orders city ids by the uppercased first letter of each city's pinyin, looked up in
 * CityListAction.allCitys. Cities with the same initial compare equal.
 */
package com.renvivik.mobile.cityguide.ui.service;

import com.renvivik.mobile.cityguide.entity.CityNetData;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;

import java.util.Comparator;

public class OrderByCity implements Comparator<Integer> {
	@Override
	public int compare(Integer id1, Integer id2) {
		CityNetData o1 = CityListAction.allCitys.get(id1);
		CityNetData o2 = CityListAction.allCitys.get(id2);
		char[] tmp1 = o1.getPinYin().substring(0, 1).toUpperCase().toCharArray();
		char[] tmp2 = o2.getPinYin().substring(0, 1).toUpperCase().toCharArray();
		int a = tmp1[0];
		int b = tmp2[0];
		// Example: 'B' (66) against 'S' (83) gives -1. An empty pinyin throws on substring before
		// this point.
		return a <= b ? a == b ?(0) : (-1):(1);
	}
}
