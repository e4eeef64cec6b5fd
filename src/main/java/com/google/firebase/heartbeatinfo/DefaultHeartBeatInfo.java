/*
 * Works out which daily heartbeats an SDK may send now by asking the shared storage about the
 * SDK's heartbeat and the global one, then folds the two answers into one of four codes.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class DefaultHeartBeatInfo implements HeartBeatInfo {

    private HeartBeatInfoStorage storage;

    DefaultHeartBeatInfo(Context context) {
        storage = HeartBeatInfoStorage.getInstance(context);
    }

    @Override
    public HeartBeat getHeartBeatCode(String sdkName) {
        long now = System.currentTimeMillis();
        // Both checks run before any branching, since each one records now as sent when it answers
        // true.
        boolean sdkEnabled = storage.shouldSendSdkHeartBeat(sdkName, now);
        boolean globalEnabled = storage.shouldSendGlobalHeartBeat(now);
        if (sdkEnabled && globalEnabled) {
            return HeartBeat.COMBINED;
        }
        // For example, SDK sent 2 hours ago and global 25 hours ago gives GLOBAL.
        if (globalEnabled) {
            return HeartBeat.GLOBAL;
        }
        if (sdkEnabled) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }

    /**
     * Registers HeartBeatInfo with a Context dependency; HeartBeatInfoFactory builds the
     * DefaultHeartBeatInfo from that Context.
     */
    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class).add(Dependency.required(Context.class))
                .factory(HeartBeatInfoFactory.getInstance()).build();
    }
}
