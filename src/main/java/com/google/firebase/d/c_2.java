package com.google.firebase.d;

/**
 * Heartbeat info (firebase-common's HeartBeatInfo): which heartbeats to send for an SDK now.
 */
public interface c_2 {

    c_2.a_2 a(String sdkName);

    /**
     * SDK: the SDK's daily heartbeat is due; GLOBAL: the app-wide one is due; COMBINED: both.
     */
    enum a_2 {
        NONE, SDK, GLOBAL, COMBINED
    }
}
