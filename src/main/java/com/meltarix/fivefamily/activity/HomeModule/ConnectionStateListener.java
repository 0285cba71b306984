/*
 * Reacts to chat connection changes for the message fragment. Losing the connection because the
 * account was removed or signed in elsewhere marks the fragment as conflicted. Any other
 * disconnect, and every reconnect, posts a message to the fragment's handler.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

  class ConnectionStateListener implements EMConnectionListener {
    final MessageFragment fragment;

    ConnectionStateListener(MessageFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onDisconnected(int error) {
      if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
        // The conflicted flag is saved in onSaveInstanceState, so a restored fragment skips its
        // listener and adapter setup.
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
