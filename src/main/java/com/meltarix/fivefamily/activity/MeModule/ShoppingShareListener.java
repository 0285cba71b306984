/*
 * Reports share outcomes from the Umeng share SDK as toasts on MyShoppingActivity, naming the
 * platform in each message.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShoppingShareListener implements UMShareListener {
	final MyShoppingActivity activity;

	ShoppingShareListener(MyShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
            /* 分享成功的时候回调 */
		if (share_media.name().equals("WEIXIN_FAVORITE")) {
			Toast.makeText(activity, share_media + " 收藏成功啦", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		Toast.makeText(activity, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		Toast.makeText(activity, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
	}
}
