/*
 * Runnable that passes a ShareEntity's title, content, URL and image to MyShoppingActivity's share
 * method on behalf of the invite script bridge.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.meltarix.fivefamily.entity.ShareEntity;

class ShareEntityRunnable implements Runnable {
    final MyShoppingActivity.InviteScriptInterface jsInterface;
    final ShareEntity entity;

    ShareEntityRunnable(MyShoppingActivity.InviteScriptInterface jsInterface, ShareEntity entity) {
        this.jsInterface = jsInterface;
        this.entity = entity;
    }

    @Override
    public void run() {
        jsInterface.activity.share(entity.getTitle(), entity.getContent(), entity.getUrl(), entity.getImage());//分享

    }
}
