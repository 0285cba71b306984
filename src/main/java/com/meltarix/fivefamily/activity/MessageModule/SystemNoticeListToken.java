/*
 * Gson type token that captures List<SystemNotice> for parsing system notices, holding the
 * NotificationCallback of the notification activity that creates it.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.SystemNotice;

import java.util.List;

class SystemNoticeListToken extends TypeToken<List<SystemNotice>>{ final Message_notificationActivity.NotificationCallback outer; SystemNoticeListToken(Message_notificationActivity.NotificationCallback outer){ super(); this.outer = outer; }}
