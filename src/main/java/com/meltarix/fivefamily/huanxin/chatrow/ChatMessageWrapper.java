/*
 * Lets a caller supply its own view for a chat message row, reusing convertView when one is given.
 */
package com.meltarix.fivefamily.huanxin.chatrow;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;

/**
 * 自定义消息行：返回 null 的消息用默认的行显示
 */
public interface ChatMessageWrapper {
    View getView(EMMessage message, View convertView, ViewGroup parent);
}
