/*
 * Posts a system notification for a new chat message, building the channel, launch intent and text
 * on every call. Every post uses the same id, so a newer message replaces the previous
 * notification instead of stacking.
 */
package com.meltarix.fivefamily.huanxin.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.util.MessageSummaryHelper;

/**
 * 新消息的系统通知（应用没有界面在前台时由 HuanxinManager 调用）
 */
public class DataModel {
    private static final String CHANNEL_ID = "chat_message";
    private static final int NOTIFY_ID = 341;

    private final Context context;

    public DataModel(Context context) {
        this.context = context;
    }

    /**
     * 发一条通知：标题为应用名，内容为发送者和消息摘要；点击打开应用
     */
    public void notifyNewMessage(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating one with an id that already exists leaves
        // the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The same request code with FLAG_UPDATE_CURRENT reuses one pending intent; Android 12 and
        // later require FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Example: a text "hi" from account a reads "a: hi", and an image from a reads "a: [图片]".
        String text = message.getFrom() + ": " + MessageSummaryHelper.getSummary(message, context);
        // The shown time is the message's own time, not when the notification was posted.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.touxiang3x)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
