package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.d.c_2;
import com.google.firebase.g.d_2;
import com.google.firebase.g.e_2;
import com.google.firebase.g.f_2;
import com.google.firebase.g.h;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kotlin.KotlinVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // The global library-version registry is process-wide: drop it.
        Field f = d_2.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ComponentRuntime runtime(Component<?>... components) {
        return new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(), components);
    }

    @Test
    public void heartbeatIsCombinedThenNoneForSameSdkThenSdkForAnother() {
        ComponentRuntime rt = runtime(com.google.firebase.d.a_2.a(), Component.of(context, Context.class));
        c_2 heartbeat = rt.get(c_2.class);
        assertEquals(c_2.a_2.COMBINED, heartbeat.a("fire-x"));
        assertEquals(c_2.a_2.NONE, heartbeat.a("fire-x"));
        assertEquals(c_2.a_2.SDK, heartbeat.a("fire-y"));
    }

    @Test
    public void userAgentJoinsLibraryVersionsThenGlobalOnes() {
        ComponentRuntime rt = runtime(com.google.firebase.g.b_2.b(),
                Component.intoSet(f_2.a("fire-a", "1.0"), f_2.class),
                Component.intoSet(f_2.a("fire-b", "2.0"), f_2.class));
        h agent = rt.get(h.class);
        String ua = agent.a();
        assertEquals(new HashSet<>(Arrays.asList("fire-a/1.0", "fire-b/2.0")),
                new HashSet<>(Arrays.asList(ua.split(" "))));
        assertEquals(2, ua.split(" ").length);

        d_2.b().a("kotlin", "1.3");
        assertEquals(ua + " kotlin/1.3", agent.a());
    }

    @Test
    public void dataCollectionDefaultPrefersStoredThenManifestThenTrue() {
        assertTrue(new com.google.firebase.f.a_2(context, "none", null).a());

        Bundle meta = new Bundle();
        meta.putBoolean("firebase_data_collection_default_enabled", false);
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertFalse(new com.google.firebase.f.a_2(context, "manifest", null).a());

        context.getSharedPreferences("com.google.firebase.common.prefs:stored", Context.MODE_PRIVATE)
                .edit().putBoolean("firebase_data_collection_default_enabled", true).commit();
        assertTrue(new com.google.firebase.f.a_2(context, "stored", null).a());
    }

    @Test
    public void runtimeVersionIsKotlinVersion() {
        assertEquals(KotlinVersion.CURRENT.toString(), e_2.a());
        assertTrue(e_2.a().matches("\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void tokenProviderFactoriesReturnNewProviderEachCall() {
        assertNotNull(com.google.firebase.database.a.a_2.a());
        assertNotSame(com.google.firebase.database.a.a_2.a(), com.google.firebase.database.a.a_2.a());
        assertNotNull(com.google.firebase.database.a.a_2.a(null));
        assertNotSame(com.google.firebase.database.a.a_2.a(null), com.google.firebase.database.a.a_2.a(null));
    }
}
