package com.meltarix.fivefamily.activity.HomeModule;

import com.hyphenate.EMConnectionListener;

  class ConnectionStateListener implements EMConnectionListener {
    final MessageFragment fragment;

    ConnectionStateListener(MessageFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onDisconnected(int error) {
      if (error == 207 || error == 206) {
        fragment.conflicted = true;
      } else {
        fragment.handler.sendEmptyMessage(0);
      }
    }

    @Override
    public void onConnected() {
      fragment.handler.sendEmptyMessage(1);
    }
  }
