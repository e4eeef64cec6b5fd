package com.google.firebase.auth.internal;

/**
 * Internal auth provider type of firebase-auth (InternalAuthProvider). No members are used.
 */
public interface InternalAuthProvider {
}
