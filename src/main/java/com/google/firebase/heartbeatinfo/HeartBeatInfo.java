package com.google.firebase.heartbeatinfo;

/**
 * Heartbeat info (firebase-common's HeartBeatInfo): which heartbeats to send for an SDK now.
 */
public interface HeartBeatInfo {

    HeartBeat getHeartBeatCode(String sdkName);

    /**
     * SDK: the SDK's daily heartbeat is due; GLOBAL: the app-wide one is due; COMBINED: both.
     */
    enum HeartBeat {
        NONE, SDK, GLOBAL, COMBINED
    }
}
