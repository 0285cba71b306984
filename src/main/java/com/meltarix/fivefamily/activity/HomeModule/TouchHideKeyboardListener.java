/*
 * Hides the soft keyboard whenever the conversation list is touched. It returns false so the list
 * still scrolls and handles clicks as usual.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
  final MessageFragment fragment;

  TouchHideKeyboardListener(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    fragment.hideKeyboard();
    return false;
  }
}
