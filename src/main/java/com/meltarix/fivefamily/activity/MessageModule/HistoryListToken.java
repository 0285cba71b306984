/*
 * Gson type token that captures ArrayList<HistoryEntity>, so parsed history comes back as an
 * ArrayList; it keeps its creating HistoryCallback.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.HistoryEntity;

import java.util.ArrayList;

class HistoryListToken extends TypeToken<ArrayList<HistoryEntity>> {final ChatMessageHistoryActivity.HistoryCallback outer;HistoryListToken(ChatMessageHistoryActivity.HistoryCallback outer){super();this.outer = outer;}}
