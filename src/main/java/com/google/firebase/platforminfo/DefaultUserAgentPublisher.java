/*
 * Publishes a user-agent string from two parts: the library versions given at construction,
 * formatted once, and the process-wide registrar's versions, read at each call so that later
 * registrations appear. component() wires the publisher into the component system with the set of
 * LibraryVersion dependencies, and UserAgentPublisherFactory supplies the instance.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

    private final String sdkUserAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
        // Formatted once here; the injected set is not read again.
        sdkUserAgent = toUserAgent(libraryVersions);
        this.registrar = registrar;
    }

    /**
     * Adds a space and the registrar's entries only when that set is non-empty, so no trailing
     * space appears.
     */
    @Override
    public String getUserAgent() {
        if (registrar.getRegisteredVersions().isEmpty()) {
            return sdkUserAgent;
        } else {
            // For example, the injected set {a/1, b/2} with registrar {c/3} gives "a/1 b/2 c/3".
            return sdkUserAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
        }
    }

    // Joins entries as "name/version" separated by spaces.
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> i = libraryVersions.iterator();
        while (i.hasNext()) {
            LibraryVersion libraryVersion = i.next();
            sb.append(libraryVersion.getLibraryName());
            sb.append('/');
            sb.append(libraryVersion.getVersion());
            // The separator goes only between entries, so an empty set yields an empty string.
            if (i.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class)).factory(UserAgentPublisherFactory.getInstance()).build();
    }
}
