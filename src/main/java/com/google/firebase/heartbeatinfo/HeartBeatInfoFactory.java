/*
 * Builds the HeartBeatInfo component: the container supplies the Context declared as a dependency,
 * and create wraps it in a new DefaultHeartBeatInfo.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartBeatInfoFactory implements ComponentFactory {

    /**
     * Stateless, so this one shared instance serves every component lookup.
     */
    private static final HeartBeatInfoFactory INSTANCE = new HeartBeatInfoFactory();

    private HeartBeatInfoFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Each call makes a new DefaultHeartBeatInfo, but they share the storage that
        // HeartBeatInfoStorage.getInstance keeps per application context.
        return new DefaultHeartBeatInfo(container.get(Context.class));
    }
}
