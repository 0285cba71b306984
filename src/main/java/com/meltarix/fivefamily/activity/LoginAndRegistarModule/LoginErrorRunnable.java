/*
 * UI-thread step after a failed IM login: it dismisses LoginActivity's progress dialog and shows
 * the error text briefly.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.widget.Toast;

class LoginErrorRunnable implements Runnable {
    final LoginCallback callback;
    final String message;

    LoginErrorRunnable(LoginCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.loginActivity.progressDialog.dismiss();
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to makeText.
        Toast.makeText(callback.loginActivity.getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
