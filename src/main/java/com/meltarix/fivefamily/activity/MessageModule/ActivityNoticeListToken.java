/*
 * Gson type token that captures List<ActivityNotice> for parsing notice lists, keeping a reference
 * to the NoticeCallback that creates it.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.ActivityNotice;

import java.util.List;

class ActivityNoticeListToken extends TypeToken<List<ActivityNotice>>{ final EventActivity.NoticeCallback outer; ActivityNoticeListToken(EventActivity.NoticeCallback outer){ super(); this.outer = outer; } }
