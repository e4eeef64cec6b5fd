package com.google.firebase.d;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {

    /**
     * Stateless, so this one shared instance serves every component lookup.
     */
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static ComponentFactory a() {
        return a;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new a_2(container.get(Context.class));
    }
}
