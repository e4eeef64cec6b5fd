package com.google.firebase.g;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class c_2 implements ComponentFactory {

    /**
     * Stateless singleton; each create call builds a new b_2 from the container's set.
     */
    private static final c_2 a = new c_2();

    private c_2() {
    }

    public static ComponentFactory a() {
        return a;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new b_2(
                container.setOf(f_2.class), d_2.b());
    }
}
