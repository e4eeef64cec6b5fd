package com.google.firebase.database.a;

public abstract class a_2 implements com.google.firebase.database.b.a_2 {

    /**
     * Both factories return a new anonymous implementation that adds no members of its own.
     */
    public static com.google.firebase.database.b.a_2 a(com.google.firebase.a.a.a_2 analytics) {
        return new com.google.firebase.database.b.a_2() {
        };
    }

    public static com.google.firebase.database.b.a_2 a() {
        return new com.google.firebase.database.b.a_2() {
        };
    }
}
