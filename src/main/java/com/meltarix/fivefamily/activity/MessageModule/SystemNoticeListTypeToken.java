package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.SystemNotice;

import java.util.List;

/**
 * Same generic type as SystemNoticeListToken; either one can supply List<SystemNotice> to Gson.
 */
class SystemNoticeListTypeToken extends TypeToken<List<SystemNotice>>{ final Message_notificationActivity.NotificationCallback outer; SystemNoticeListTypeToken(Message_notificationActivity.NotificationCallback outer){ super(); this.outer = outer; }}
