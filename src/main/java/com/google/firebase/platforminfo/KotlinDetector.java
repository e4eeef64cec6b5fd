package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinDetector {

    // Returns null when the class is missing at runtime.
    public static String detectVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
