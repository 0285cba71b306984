// Stand-in for the Xiaomi account sign-in SDK: a granted token. A token request carries no
// authorization code, so getCode() is null.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String macKey;

    XiaomiOAuthResults(String accessToken, String macKey) {
        this.accessToken = accessToken;
        this.macKey = macKey;
    }

    public String getCode() {
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }
}
