/*
 * Gson type token for List<HistoryEntity>, tied to the chat history activity's HistoryCallback,
 * which it keeps a reference to.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.HistoryEntity;

import java.util.List;

class HistoryListTypeToken extends TypeToken<List<HistoryEntity>> { final ChatMessageHistoryActivity.HistoryCallback outer; HistoryListTypeToken(ChatMessageHistoryActivity.HistoryCallback outer){super(); this.outer = outer;} }
