/*
 * Runnable that shares the current goods, using the activity's page title and the goods' name, URL
 * and image; it does nothing while activity.goods is null.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import com.meltarix.fivefamily.entity.goodsEntity;

class PublicShareGoodsRunnable implements Runnable {
    final PublicWebViewActivity activity;

    PublicShareGoodsRunnable(PublicWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 网页通过 goodsShare.getGoodsInfo 交过商品信息后才能分享
        goodsEntity goods = activity.goods;
        if (goods != null) {
            activity.share(activity.pageTitle, goods.getName(), goods.getUrl(), goods.getImg());
        }
    }
}
