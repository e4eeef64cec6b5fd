package com.google.firebase.g;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide registry of library versions (firebase-common's GlobalLibraryVersionRegistrar).
 */
public class d_2 {

    private static volatile d_2 instance;

    private final Set<f_2> versions = new LinkedHashSet<>();

    d_2() {
    }

    public static d_2 b() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a library name and version; a pair registered twice is kept once.
     */
    public void a(String name, String version) {
        synchronized (versions) {
            versions.add(f_2.a(name, version));
        }
    }

    /**
     * A snapshot of the registered versions, in registration order.
     */
    public Set<f_2> a() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
        }
    }
}
