package com.google.firebase.a.a;

/**
 * Internal auth provider type of firebase-auth (InternalAuthProvider). No members are used.
 */
public interface a_2 {
}
