package com.meltarix.fivefamily.im;

import com.hyphenate.EMCallBack;

class CallbackWrapper implements EMCallBack {
    final HuanxinManager owner;
    final EMCallBack tODO;

    CallbackWrapper(final HuanxinManager huanxinManager, final EMCallBack callback) {
        this.owner = huanxinManager;
        tODO = callback;
    }

    @Override
    public void onSuccess() {
        if(tODO !=null){
            tODO.onSuccess();
        }
    }

    @Override
    public void onProgress(int i, String s) {
        if(tODO !=null){
            tODO.onProgress(i,s);
        }

    }

    @Override
    public void onError(int i, String s) {
        if(tODO !=null){
            tODO.onError(i,s);
        }

    }
}
