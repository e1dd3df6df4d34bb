/*
 * Turns each connectivity broadcast into one type code and hands it to the single registered
 * NetEvent, which must be set through setNetEvent before any change is reported.
 */
package com.callevel.golf.networkMonitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * On CONNECTIVITY_ACTION tells the listener (if set) -1 for no network, 0 for mobile, 1 for wifi.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private networkBroadcast.NetEvent netEvent;

    public void setNetEvent(networkBroadcast.NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and an unset listener end here, so broadcasts that arrive before
        // setNetEvent are dropped, not queued.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || netEvent == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int type = -1;
        if (info != null && info.isConnected()) {
            // Any connected type other than wifi, ethernet included, is reported as 0.
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        }
        netEvent.onNetChange(type);
    }
}
