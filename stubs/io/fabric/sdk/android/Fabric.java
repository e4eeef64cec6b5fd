// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the crash-report service's starter, which is
// not served here. with records the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(new ArrayList<>(Arrays.asList(kits)));
        return singleton;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
