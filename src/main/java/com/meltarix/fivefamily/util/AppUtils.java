/*
 * Static Android helpers: string emptiness, short toasts, a blocking loading dialog, finishing
 * activities, status-bar height and this app's version info. showMessage, createLoadingDialog and
 * closeActivity are plain aliases that forward to another helper here.
 */
package com.meltarix.fivefamily.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.meltarix.fivefamily.im.HuanxinManager;

import java.util.ArrayList;

/**
 * 通用工具：空串判断、提示、加载框、关闭界面、状态栏高度、版本信息。
 */
public class AppUtils {

    /**
     * 关闭 HuanxinManager 界面栈中登记的所有界面（BaseActivity 在 onCreate / onDestroy 中登记与移除）
     */
    public static void finishAllActivities() {
        // Iterates over a copy, so activities removed from activityStack while the loop runs
        // cannot disturb the iteration; each goes through finishActivity, which skips ones already
        // finishing.
        for (Activity activity : new ArrayList<Activity>(HuanxinManager.getInstance().activityStack)) {
            finishActivity(activity);
        }
    }

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String text) {
        // Whitespace is not treated as empty: " " returns false.
        return text == null || text.length() == 0;
    }

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so call this from the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * 返回未显示的加载框，由调用者 show / dismiss
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Not cancelable, so the back button cannot dismiss it; the caller has to call dismiss on
        // every path, including errors.
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createLoadingDialog(Context context) {
        return createProgressDialog(context);
    }

    /**
     * 关闭界面；传入 null 或已关闭的界面时不做任何事
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the height reported is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "" when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package fields, which include versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
