package com.google.firebase.database.core;

/**
 * Auth token provider type of firebase-database (AuthTokenProvider). No members: the providers
 * that AndroidAuthTokenProvider creates add none.
 */
public interface AuthTokenProvider {
}
