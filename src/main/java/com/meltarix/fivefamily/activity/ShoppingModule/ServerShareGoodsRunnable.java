/*
 * Runnable that shares one goods entry from the server page, with the name, link and image taken
 * from the goods.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import com.meltarix.fivefamily.entity.goodsEntity;

class ServerShareGoodsRunnable implements Runnable {
    final ServerWebActivity.JavaScriptInterface jsInterface;
    final goodsEntity goods;

    ServerShareGoodsRunnable(ServerWebActivity.JavaScriptInterface jsInterface, goodsEntity goods) {
        this.jsInterface = jsInterface;
        this.goods = goods;
    }

    @Override
    public void run() {
        // 标题用标题栏上的网页标题
        ServerWebActivity activity = jsInterface.activity;
        // The title bar is read when the runnable runs, so after a load error it is the empty
        // string.
        activity.share(activity.titleView.getText().toString(), goods.getName(), goods.getUrl(), goods.getImg());
    }
}
