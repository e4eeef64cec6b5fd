package com.google.firebase.g;

/**
 * A library name and version (firebase-common's LibraryVersion); equal when both are equal.
 */
public final class f_2 {

    private final String a;
    private final String b;

    private f_2(String name, String version) {
        a = name;
        b = version;
    }

    public static f_2 a(String name, String version) {
        if (name == null || version == null) {
            throw new NullPointerException("name and version must not be null");
        }
        return new f_2(name, version);
    }

    /** The library name. */
    public String a() {
        return a;
    }

    /** The version. */
    public String b() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof f_2)) {
            return false;
        }
        f_2 other = (f_2) o;
        return a.equals(other.a) && b.equals(other.b);
    }

    @Override
    public int hashCode() {
        return a.hashCode() * 31 + b.hashCode();
    }

    @Override
    public String toString() {
        return a + '/' + b;
    }
}
