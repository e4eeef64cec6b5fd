package com.google.firebase.d;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class a_2 implements c_2 {

    private d_2 a;

    a_2(Context context) {
        a = d_2.a(context);
    }

    /**
     * Both checks use the same timestamp so the SDK and global answers refer to one instant;
     * COMBINED needs both to be true.
     */
    @Override
    public c_2.a_2 a(String sdkName) {
        long now = System.currentTimeMillis();
        boolean sdkEnabled = a.a(sdkName, now);
        boolean globalEnabled = a.a(now);
        if (sdkEnabled && globalEnabled) {
            return c_2.a_2.COMBINED;
        }
        if (globalEnabled) {
            return c_2.a_2.GLOBAL;
        }
        if (sdkEnabled) {
            return c_2.a_2.SDK;
        }
        return c_2.a_2.NONE;
    }

    /**
     * Registers c_2 with a Context dependency; b_2 builds the a_2 from that Context.
     */
    public static Component<c_2> a() {
        return Component.builder(c_2.class).add(Dependency.required(Context.class))
                .factory(b_2.a()).build();
    }
}
