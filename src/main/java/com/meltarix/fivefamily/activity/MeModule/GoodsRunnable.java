/*
 * Runnable that shares a goods item through MyShoppingActivity's share method. It uses the
 * activity's page title as the share title and the item's name, link and image as the content.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.meltarix.fivefamily.entity.goodsEntity;

class GoodsRunnable implements Runnable {
    final MyShoppingActivity.JavaScriptInterface jsInterface;
    final goodsEntity goods;

    GoodsRunnable(MyShoppingActivity.JavaScriptInterface jsInterface, goodsEntity goods) {
        this.jsInterface = jsInterface;
        this.goods = goods;
    }

    @Override
    public void run() {
        jsInterface.activity.share(jsInterface.activity.pageTitle, goods.getName(), goods.getUrl(), goods.getImg());
    }
}
