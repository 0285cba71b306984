package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.HistoryEntity;

import java.util.List;

/**
 * Same generic type as MessageHistoryListToken; either one can supply List<HistoryEntity> to Gson.
 */
class MessageHistoryListTypeToken extends TypeToken<List<HistoryEntity>> {final MessageHistoryActivity.HistoryCallback outer;MessageHistoryListTypeToken(MessageHistoryActivity.HistoryCallback outer){super();this.outer = outer;}}
