/*
 * Turns a message into one line: text bodies as their text, other media as a fixed bracketed
 * label, any other type as an empty string.
 */
package com.meltarix.fivefamily.huanxin.util;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 消息的一行摘要（会话列表、通知）
 */
public class MessageSummaryHelper {

    public static String getSummary(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // Text is returned whole, not shortened, with expression codes left as plain text.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }
}
