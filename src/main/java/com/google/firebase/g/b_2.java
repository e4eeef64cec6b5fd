package com.google.firebase.g;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class b_2 implements h {

    private final String a;
    private final d_2 b;

    b_2(Set<f_2> heartBeatInfos, d_2 heartBeatController) {
        // The string is built once here, so later changes to the set are not reflected.
        a = a(heartBeatInfos);
        b = heartBeatController;
    }

    /**
     * Adds a space and the controller's entries only when that set is non-empty, so no trailing
     * space appears.
     */
    @Override
    public String a() {
        if (b.a().isEmpty()) {
            return a;
        } else {
            return a + ' ' + a(b.a());
        }
    }

    // Joins entries as "name/version" separated by spaces.
    private static String a(Set<f_2> heartBeatInfos) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> i = heartBeatInfos.iterator();
        while (i.hasNext()) {
            f_2 heartBeatInfo = i.next();
            sb.append(heartBeatInfo.a());
            sb.append('/');
            sb.append(heartBeatInfo.b());
            if (i.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<h> b() {
        return Component.builder(h.class)
                .add(Dependency.setOf(f_2.class)).factory(c_2.a()).build();
    }
}
