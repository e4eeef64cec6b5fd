package com.google.firebase.platforminfo;

/**
 * User-agent publisher (firebase-common's UserAgentPublisher).
 */
public interface UserAgentPublisher {

    String getUserAgent();
}
