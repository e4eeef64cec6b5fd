package com.google.firebase.database.b;

/**
 * Auth token provider type of firebase-database (AuthTokenProvider). No members: the providers
 * that database.a.a_2 creates add none.
 */
public interface a_2 {
}
