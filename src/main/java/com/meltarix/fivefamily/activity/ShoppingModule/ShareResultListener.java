/*
 * Reports each share outcome to the user as a short toast prefixed with the platform name; both
 * web activities use it as their shareListener.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final Activity activity;

    ShareResultListener(Activity activity) {
        this.activity = activity;
    }

    public void onResult(SHARE_MEDIA platform) {
        // WEIXIN_FAVORITE gets its own success message; every other platform gets the shared one.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
    }

    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}
