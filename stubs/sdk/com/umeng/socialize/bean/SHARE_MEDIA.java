// Stand-in for the Umeng share SDK: the platforms the app offers (WEIXIN_FAVORITE is the one its
// listeners tell apart by name).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE
}
