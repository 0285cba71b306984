package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.ActivityNotice;

import java.util.List;

/**
 * Same generic type as ActivityNoticeListToken; either one can supply List<ActivityNotice> to
 * Gson.
 */
class ActivityNoticeListTypeToken extends TypeToken<List<ActivityNotice>> { final EventActivity.NoticeCallback outer; ActivityNoticeListTypeToken(EventActivity.NoticeCallback outer){super(); this.outer = outer;} }
