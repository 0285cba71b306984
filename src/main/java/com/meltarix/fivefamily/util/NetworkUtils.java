/*
 * Reports whether the device has a connected active network through ConnectivityManager;
 * isConnected is an alias.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前有已连接的网络时返回 true
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission; a null manager is
        // treated as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Null when there is no default network, which also yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
