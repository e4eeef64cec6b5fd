package com.google.firebase.g;

import kotlin.KotlinVersion;

public final class e_2 {

    // Returns null when the class is missing at runtime.
    public static String a() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
