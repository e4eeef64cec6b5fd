/*
 * Builds the UserAgentPublisher component from the container's set of LibraryVersion entries plus
 * the process-wide GlobalLibraryVersionRegistrar, whose entries are read again on each
 * getUserAgent call.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UserAgentPublisherFactory implements ComponentFactory {

    /**
     * Stateless singleton; each create call builds a new DefaultUserAgentPublisher from the
     * container's set.
     */
    private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    private UserAgentPublisherFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        // The container's set is turned into a string in the constructor, so it is read only once
        // per publisher.
        return new DefaultUserAgentPublisher(
                container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
