package com.callevel.golf.networkMonitoring;

public class networkBroadcast {
    /** Told the network type on each change: -1 none, 0 mobile, 1 wifi. */
    public interface NetEvent {
        void onNetChange(int netType);
    }
}
