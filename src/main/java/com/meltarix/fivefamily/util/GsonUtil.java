package com.meltarix.fivefamily.util;

import com.google.gson.Gson;

/**
 * 自定义Gson解析<br/>
 * 사용자 정의 Gson 분해
 */
public class GsonUtil {
	private static GsonUtil instance;

	/**
	 * 获取GsonUtil的实例<br/>
	 * 가져 오기 GsonUtil 사례
	 * 
	 * @return GsonUtil instance
	 */
	public static GsonUtil getInstance() {
		if (instance == null) {
			instance = new GsonUtil();
		}
		return instance;
	}

	/**
	 * 解析器<br/>
	 * 구문 분석기
	 * 
	 * @param json
	 *            json字符串
	 * @param classOfT
	 *            目标类型
	 */
	public <T> T fromJson(String json, Class<T> classOfT) {
		// A fresh Gson is made per call; null or empty json returns null instead of throwing.
		Gson gson = new Gson();
		return gson.fromJson(json, classOfT);
	}

}
