// Stand-in for the Xiaomi account sign-in SDK: the answer of a sign-in request, ready at once.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    /**
     * Returns at once and never throws, unlike the Xiaomi SDK, where this call blocks until
     * sign-in ends.
     */
    public V getResult() throws IOException, OperationCanceledException, XMAuthericationException {
        return result;
    }
}
