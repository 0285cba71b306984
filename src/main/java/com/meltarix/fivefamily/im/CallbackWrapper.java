/*
 * Forwards the chat SDK's callback events to an optional EMCallBack, so callers such as
 * HuanxinManager.logoutHuanxin may pass null and the events are then dropped.
 */
package com.meltarix.fivefamily.im;

import com.hyphenate.EMCallBack;

class CallbackWrapper implements EMCallBack {
    final HuanxinManager owner;
    final EMCallBack callback;

    CallbackWrapper(final HuanxinManager huanxinManager, final EMCallBack callback) {
        this.owner = huanxinManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Each event is passed through only when a callback was given; a null callback makes every
        // method here a no-op.
        if(callback !=null){
            callback.onSuccess();
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if(callback !=null){
            callback.onProgress(progress,status);
        }

    }

    @Override
    public void onError(int code, String error) {
        if(callback !=null){
            callback.onError(code,error);
        }

    }
}
