/*
 * Value object pairing a library name with its version; create rejects nulls, so equals, hashCode
 * and toString use both fields without checks, and a Set keeps one entry per pair.
 */
package com.google.firebase.platforminfo;

/**
 * A library name and version (firebase-common's LibraryVersion); equal when both are equal.
 */
public final class LibraryVersion {

    private final String libraryName;
    private final String version;

    private LibraryVersion(String name, String version) {
        libraryName = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        if (name == null || version == null) {
            throw new NullPointerException("name and version must not be null");
        }
        return new LibraryVersion(name, version);
    }

    /** The library name. */
    public String getLibraryName() {
        return libraryName;
    }

    /** The version. */
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) o;
        return libraryName.equals(other.libraryName) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Combines both hashes just as equals compares both fields: name "a" (hash 97) and version
        // "1" (hash 49) give 97*31+49 = 3056.
        return libraryName.hashCode() * 31 + version.hashCode();
    }

    @Override
    public String toString() {
        // The same name/version form that DefaultUserAgentPublisher joins into the user agent.
        return libraryName + '/' + version;
    }
}
