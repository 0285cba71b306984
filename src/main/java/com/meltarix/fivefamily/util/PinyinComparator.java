package com.meltarix.fivefamily.util;

import com.meltarix.fivefamily.entity.ContactBean;

import java.util.Comparator;

/**
 * 排序拼音工具类<br/>
 * 배열 중국어 병음 유틸리티 클래스
 */

public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be ContactBean with a non-null getPinyin(), or this throws.
		ContactBean contactBean1 = ((ContactBean) o1);
		ContactBean contactBean2 = (ContactBean) o2;
		return comparePinyin(contactBean1, contactBean2);
	}

	/**
	 * 排序<br/>
	 * 배열
	 * 
	 * @param contactBean1
	 * @param contactBean2 contactBean
	 * @return
	 */
	public int comparePinyin(ContactBean contactBean1,
			ContactBean contactBean2) {
		// entries with "#" are sorted to the end
		if (contactBean1.getPinyin().equals("#") && contactBean2.getPinyin().equals("#")) {
			return 0;
		} else if (contactBean2.getPinyin().equals("#")) {
			return -1;
		} else if (contactBean1.getPinyin().equals("#")) {
			return 1;
		} else {
			// Case-sensitive comparison by UTF-16 code unit, so uppercase initials sort before
			// lowercase.
			return contactBean1.getPinyin().compareTo(contactBean2.getPinyin());
		}
	}

}
