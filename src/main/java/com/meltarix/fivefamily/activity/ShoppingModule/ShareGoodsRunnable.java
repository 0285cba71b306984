/*
 * Runnable that shares one goods entry from the common web page. The share title is the activity's
 * pageTitle, and the text, link and picture come from the goods.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import com.meltarix.fivefamily.entity.goodsEntity;

class ShareGoodsRunnable implements Runnable {
    final CommonWebViewActivity.JavaScriptInterface jsInterface;
    final goodsEntity goods;

    ShareGoodsRunnable(CommonWebViewActivity.JavaScriptInterface jsInterface, goodsEntity goods) {
        this.jsInterface = jsInterface;
        this.goods = goods;
    }

    /**
     * pageTitle is read when the runnable runs, not when it is created.
     */
    @Override
    public void run() {
        // 标题用当前网页的标题
        jsInterface.activity.share(jsInterface.activity.pageTitle, goods.getName(), goods.getUrl(), goods.getImg());
    }
}
