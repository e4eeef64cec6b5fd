/*
 * Static factories hand out anonymous AuthTokenProvider instances, one for authenticated and one
 * for unauthenticated access, while the abstract class itself only hosts them.
 */
package com.google.firebase.database.android;

import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.database.core.AuthTokenProvider;

public abstract class AndroidAuthTokenProvider implements AuthTokenProvider {

    public static AuthTokenProvider forAuthenticatedAccess(InternalAuthProvider authProvider) {
        return new AuthTokenProvider() {
        };
    }

    public static AuthTokenProvider forUnauthenticatedAccess() {
        return new AuthTokenProvider() {
        };
    }
}
