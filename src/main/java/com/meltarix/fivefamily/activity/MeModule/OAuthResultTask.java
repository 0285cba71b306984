/*
 * Fetches a Xiaomi OAuth result off the UI thread and hands it to MyHealthActivity. AsyncTask runs
 * onPreExecute and onPostExecute on the UI thread and doInBackground between them on a worker
 * thread. The worker records any caught exception in lastException for onPostExecute to read. On
 * success the activity's OAuth fields are filled before the sleep and health-score queries start.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.io.IOException;

class OAuthResultTask extends AsyncTask<Void, Void, Object>{
    /**
     * Only doInBackground sets this; null means none of the caught exception types occurred.
     */
    Exception lastException;
    final MyHealthActivity activity;

    final XiaomiOAuthFuture future;

    OAuthResultTask(MyHealthActivity activity, XiaomiOAuthFuture future) {
        super();

        this.activity=activity;
        this.future=future;
    }

    @Override
    protected void onPreExecute() {
        activity.formatTimestamp("waiting for Future result...");
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object res = null;
        // Only these three exception types are caught. Each leaves res null, so onPostExecute
        // takes the exception branch.
        try {
            res = future.getResult();
        } catch (IOException e) {
            lastException = e;
        } catch (OperationCanceledException e) {
            lastException = e;
        } catch (XMAuthericationException e) {
            lastException = e;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            if (result instanceof XiaomiOAuthResults) {
                activity.oauthResults=(XiaomiOAuthResults) result;
            }
            activity.formatTimestamp(result.toString());
            activity.oauthInfo=activity.oauthResults.getCode();
            activity.oauthAccessToken=activity.oauthResults.getAccessToken();
            activity.oauthMacKey=activity.oauthResults.getMacKey();
            activity.queryLastSleep();
            activity.queryHealthScore();
        } else if (lastException != null) {
            activity.formatTimestamp(lastException.toString());
        } else {
            activity.formatTimestamp("done and ... get no result :(");
        }
    }
}
