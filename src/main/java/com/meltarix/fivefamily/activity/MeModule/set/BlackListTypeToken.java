/*
 * Captures List<BlackListBean> as a runtime Type for Gson; the subclass keeps the type argument
 * available at runtime.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.BlackListBean;

import java.util.List;

class BlackListTypeToken extends TypeToken<List<BlackListBean>> {
	final BlackListLoadCallback callback;

	BlackListTypeToken(BlackListLoadCallback callback) {
		this.callback = callback;
	}
}
