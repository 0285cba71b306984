// Stand-in for the Xiaomi account sign-in SDK: no sign-in service here; every token request is
// granted at once with an access token and MAC key made for that call.
package com.xiaomi.account.openauth;

import android.app.Activity;

import java.util.UUID;

public class XiaomiOAuthorize {

    /**
     * These settings are all ignored here, while the Xiaomi SDK builds its authorization request
     * from them.
     */
    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<XiaomiOAuthResults>(new XiaomiOAuthResults(
                UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }
}
