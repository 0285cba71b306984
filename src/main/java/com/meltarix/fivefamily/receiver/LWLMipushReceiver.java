/*
 * Handles push SDK callbacks: it routes a tapped notification to a screen, rebroadcasts arrived
 * notifications inside the app, and links the push account to the logged-in user after
 * registration. On a tap, the extras "url" and "type" choose the target: a non-empty url opens the
 * shopping screen with that url, type "2" opens the event screen, and anything else opens the
 * notification list. shouldInit decides how the target is opened, either as a two-activity stack
 * over MainActivity or through the package's launch intent with the choice carried as extras.
 */
package com.meltarix.fivefamily.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MessageModule.EventActivity;
import com.meltarix.fivefamily.activity.MessageModule.Message_notificationActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.User;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class LWLMipushReceiver extends PushMessageReceiver {

    private static final String TAG = LWLMipushReceiver.class.getSimpleName();
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String url;
        url = message.getExtra().get("url");
        // When this runs in the package's main process, the target is started together with
        // MainActivity, so Back from the target returns to the home screen instead of leaving the
        // app.
        if (shouldInit(context)) {
            Intent indexIntent=new Intent(context, MainActivity.class);
            // A receiver's context is not an Activity, so the first intent of the started stack
            // needs FLAG_ACTIVITY_NEW_TASK.
            indexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppUtils.isEmpty(url)){
                if ("2".equals(message.getExtra().get("type"))){
                    Intent intent=new Intent(context, EventActivity.class);
                    context.startActivities(new Intent[]{indexIntent,intent});
                }else {
                    Intent intent=new Intent(context, Message_notificationActivity.class);
                    context.startActivities(new Intent[]{indexIntent,intent});
                }
            }else {
                Intent intent = new Intent(context, MyShoppingActivity.class);
                intent.putExtra("url",url);
                context.startActivities(new Intent[]{indexIntent,intent});
            }
        } else {
            // Otherwise the package's launch intent is started and the target goes only as extras:
            // notifyUrl for a url, or notiType "2" for events and "1" for everything else.
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppUtils.isEmpty(url)){
                if ("2".equals(message.getExtra().get("type"))){
                    launchIntent.putExtra("notiType","2");
                }else {
                    launchIntent.putExtra("notiType","1");
                }
            }else {
                launchIntent.putExtra("notifyUrl",url);
            }
            context.startActivity(launchIntent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // Only notifications whose extras have a non-empty type are rebroadcast; the local
        // broadcast stays inside this process, and listeners read the value from the extra
        // "Ttype".
        String type=message.getExtra().get("type");
        Log.d("TAG", "MessageArrived==" + message.getExtra());
        if (!AppUtils.isEmpty(type)){
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.meltarix.fivefamily.notification");
            intent.putExtra("Ttype",type);
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        Log.d("TAG", "RegisterResult==" + command);
        // Only a successful "register" command links the account; other commands and failed
        // results are just logged above.
        if ("register".equals(command)) {
            List<String> arguments = message.getCommandArguments();
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The stored user id is looked up in the local database, and the push account is
                // set to that user's name; when no user is found nothing is set.
                String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID,null);
                User user = DaoManager.getInstance()
                        .findUserByUserId(userId);
                if (user!=null){
                    MiPushClient.setUserAccount(context,user.getUserName(),null);
                }


            }

        }
    }
    /**
     * Looks for a running process that has this process's pid and the package name as its name, so
     * the result is true only when the caller runs in the app's main process.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
