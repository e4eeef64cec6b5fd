package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide registry of library versions (firebase-common's GlobalLibraryVersionRegistrar).
 */
public class GlobalLibraryVersionRegistrar {

    private static volatile GlobalLibraryVersionRegistrar instance;

    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    GlobalLibraryVersionRegistrar() {
    }

    public static GlobalLibraryVersionRegistrar getInstance() {
        if (instance == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                if (instance == null) {
                    instance = new GlobalLibraryVersionRegistrar();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a library name and version; a pair registered twice is kept once.
     */
    public void registerVersion(String name, String version) {
        synchronized (versions) {
            versions.add(LibraryVersion.create(name, version));
        }
    }

    /**
     * A snapshot of the registered versions, in registration order.
     */
    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
        }
    }
}
