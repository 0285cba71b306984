/*
 * Supplies fixed lookup tables for kinship and social-relation titles: a name-to-code map, a
 * code-to-name map and a plain list of selectable names. Each method builds and returns a new
 * collection on every call, so callers may change what they get back without affecting later
 * calls. The two maps pair the same titles with the same numeric string codes, with one exception:
 * the title 亲友 is stored under both 57 and 100. Category headings such as 长辈, 平辈 and 晚辈 have codes
 * but are left out of names().
 */
package com.meltarix.fivefamily.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KinshipCodes {

	/**
	 * 将名称转换成代码<br/>
	 * 호칭 코드 변환
	 */
	public static HashMap<String, String> nameToCode() {
		// Keys are titles and values are codes kept as strings, so callers look up with strings
		// such as "5", not ints.
		HashMap<String, String> map = new HashMap<String, String>();

		// 长辈 (elders) takes code 101, outside the 1 to 62 run used by the titles in this table.
		map.put("长辈", "101");
		map.put("爷爷", "1");
		map.put("奶奶", "2");
		map.put("外公", "3");
		map.put("外婆", "4");

		map.put("父亲", "5");
		map.put("母亲", "6");
		map.put("岳父", "7");
		map.put("岳母", "8");
		map.put("公公", "9");
		map.put("婆婆", "10");

		map.put("姑父", "11");
		map.put("姑妈", "12");
		map.put("叔叔", "13");
		map.put("婶婶", "14");
		map.put("伯父", "15");
		map.put("伯母", "16");
		map.put("舅舅", "17");
		map.put("舅妈", "18");
		map.put("阿姨", "19");
		map.put("姨夫", "20");

		// 平辈 (same generation) and 晚辈 below share the plain numbering with ordinary titles, unlike
		// the 101 used for 长辈.
		map.put("平辈", "21");
		map.put("妻子", "22");
		map.put("丈夫", "23");
		map.put("哥哥", "24");
		map.put("嫂子", "25");
		map.put("姐姐", "26");
		map.put("姐夫", "27");
		map.put("弟弟", "28");
		map.put("弟妹", "29");
		map.put("妹妹", "30");
		map.put("妹夫", "31");
		map.put("堂兄弟", "32");
		map.put("堂姐妹", "33");
		map.put("表兄弟", "34");
		map.put("表姐妹", "35");

		map.put("晚辈", "36");
		map.put("儿子", "37");
		map.put("儿媳", "38");
		map.put("女儿", "39");
		map.put("女婿", "40");
		map.put("侄子", "41");
		map.put("侄媳妇", "42");
		map.put("侄女", "43");
		map.put("侄女婿", "44");
		map.put("外甥", "45");
		map.put("外甥媳妇", "46");
		map.put("外甥女", "47");
		map.put("外甥女婿", "48");
		map.put("孙子", "49");
		map.put("孙媳妇", "50");
		map.put("外孙", "51");
		map.put("外孙媳妇", "52");
		map.put("外孙女婿", "53");
		map.put("外孙女", "54");
		map.put("孙女", "55");
		map.put("孙女婿", "56");

		map.put("亲友", "57");
		map.put("亲戚", "58");
		map.put("朋友", "59");
		map.put("同学", "60");
		map.put("师长", "61");
		map.put("同事", "62");		
		// 亲友 was already put with "57" above; this put replaces it, so nameToCode().get("亲友")
		// returns "100".
		map.put("亲友", "100");

		return map;
	}

	/**
	 * 将代码转换成名称<br/>
	 * 코드 호칭 변환
	 */
	public static HashMap<String, String> codeToName() {
		// Inverse of nameToCode(), keyed by code string; every title appears once except 亲友, which
		// both "57" and "100" return.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("101", "长辈");
		map.put("1", "爷爷");
		map.put("2", "奶奶");
		map.put("3", "外公");
		map.put("4", "外婆");

		map.put("5", "父亲");
		map.put("6", "母亲");
		map.put("7", "岳父");
		map.put("8", "岳母");
		map.put("9", "公公");
		map.put("10", "婆婆");

		map.put("11", "姑父");
		map.put("12", "姑妈");
		map.put("13", "叔叔");
		map.put("14", "婶婶");
		map.put("15", "伯父");
		map.put("16", "伯母");
		map.put("17", "舅舅");
		map.put("18", "舅妈");
		map.put("19", "阿姨");
		map.put("20", "姨夫");

		map.put("21", "平辈");
		map.put("22", "妻子");
		map.put("23", "丈夫");
		map.put("24", "哥哥");
		map.put("25", "嫂子");
		map.put("26", "姐姐");
		map.put("27", "姐夫");
		map.put("28", "弟弟");
		map.put("29", "弟妹");
		map.put("30", "妹妹");
		map.put("31", "妹夫");
		map.put("32", "堂兄弟");
		map.put("33", "堂姐妹");
		map.put("34", "表兄弟");
		map.put("35", "表姐妹");

		map.put("36", "晚辈");
		map.put("37", "儿子");
		map.put("38", "儿媳");
		map.put("39", "女儿");
		map.put("40", "女婿");
		map.put("41", "侄子");
		map.put("42", "侄媳妇");
		map.put("43", "侄女");
		map.put("44", "侄女婿");
		map.put("45", "外甥");
		map.put("46", "外甥媳妇");
		map.put("47", "外甥女");
		map.put("48", "外甥女婿");
		map.put("49", "孙子");
		map.put("50", "孙媳妇");
		map.put("51", "外孙");
		map.put("52", "外孙媳妇");
		map.put("53", "外孙女婿");
		map.put("54", "外孙女");
		map.put("55", "孙女");
		map.put("56", "孙女婿");

		// "57" maps to 亲友 here, but nameToCode() sends 亲友 to "100", so a round trip from "57" ends
		// at "100".
		map.put("57", "亲友");
		map.put("58", "亲戚");
		map.put("59", "朋友");
		map.put("60", "同学");
		map.put("61", "师长");
		map.put("62", "同事");
		map.put("100", "亲友");		

		return map;
	}

	/**
	 * 返回全部名称<br/>
	 * 모든 이름 반환
	 */
	public static List<String> names() {
		// Holds the 60 titles in display order; group headings are left out and 亲友 appears once.
		List<String> list = new ArrayList<String>();
		list.add("爷爷");
		list.add("奶奶");
		list.add("外公");
		list.add("外婆");

		list.add("父亲");
		list.add("母亲");
		list.add("岳父");
		list.add("岳母");
		list.add("公公");
		list.add("婆婆");

		list.add("姑父");
		list.add("姑妈");
		list.add("叔叔");
		list.add("婶婶");
		list.add("伯父");
		list.add("伯母");
		list.add("舅舅");
		list.add("舅妈");
		list.add("阿姨");
		list.add("姨夫");
		
		list.add("妻子");
		list.add("丈夫");
		list.add("哥哥");
		list.add("嫂子");
		list.add("姐姐");
		list.add("姐夫");
		list.add("弟弟");
		list.add("弟妹");
		list.add("妹妹");
		list.add("妹夫");
		list.add("堂兄弟");
		list.add("堂姐妹");
		// 表姐妹 comes before 表兄弟 here, the reverse of their code order (34, 35).
		list.add("表姐妹");
		list.add("表兄弟");
		
		list.add("儿子");
		list.add("儿媳");
		list.add("女儿");
		list.add("女婿");
		list.add("侄子");
		list.add("侄媳妇");
		list.add("侄女");
		list.add("侄女婿");
		list.add("外甥");
		list.add("外甥媳妇");
		list.add("外甥女");
		list.add("外甥女婿");
		list.add("孙子");
		list.add("孙媳妇");
		// 孙女 and 孙女婿 are listed before the 外孙 titles, unlike their codes (55, 56 after 51 to 54).
		list.add("孙女");
		list.add("孙女婿");
		list.add("外孙");
		list.add("外孙媳妇");
		list.add("外孙女");
		list.add("外孙女婿");
		
		list.add("亲友");
		list.add("亲戚");
		list.add("朋友");
		list.add("同学");
		list.add("师长");
		list.add("同事");

		return list;
	}

}
