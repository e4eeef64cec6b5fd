package com.google.firebase.g;

/**
 * User-agent publisher (firebase-common's UserAgentPublisher).
 */
public interface h {

    String a();
}
