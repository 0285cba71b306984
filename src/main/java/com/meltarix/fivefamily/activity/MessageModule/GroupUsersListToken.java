/*
 * Gson type token for List<GroupUsers>, created by HaremBusinessActivity's ResponseCallback and
 * holding a reference to it.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.GroupUsers;

import java.util.List;

class GroupUsersListToken extends TypeToken<List<GroupUsers>>{final HaremBusinessActivity.ResponseCallback outer;GroupUsersListToken(HaremBusinessActivity.ResponseCallback outer){super(); this.outer = outer;}}
