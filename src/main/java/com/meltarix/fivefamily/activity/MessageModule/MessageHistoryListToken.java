/*
 * Gson type token for List<HistoryEntity>, holding the MessageHistoryActivity HistoryCallback that
 * creates it, for parsing message history lists.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.HistoryEntity;

import java.util.List;

class MessageHistoryListToken extends TypeToken<List<HistoryEntity>> { final MessageHistoryActivity.HistoryCallback outer; MessageHistoryListToken(MessageHistoryActivity.HistoryCallback outer){super(); this.outer = outer;} }
