package com.google.firebase.g;

import runtime.RuntimeVersion;

public final class e_2 {

    // Returns null when the class is missing at runtime.
    public static String a() {
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
