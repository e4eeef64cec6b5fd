/*
 * Checks several Firebase common and database components under Robolectric: heartbeat codes,
 * user-agent assembly, how the data-collection default is resolved, Kotlin version detection, and
 * the token provider factories. runtime() builds a ComponentRuntime from explicit components with
 * no registrars. Its Runnable::run executor runs each task on the calling thread. tearDown clears
 * the process-wide GlobalLibraryVersionRegistrar, because one test registers a kotlin version in
 * it that would otherwise appear in a later user agent.
 */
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
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.internal.DataCollectionConfigStorage;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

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
        Field f = GlobalLibraryVersionRegistrar.class.getDeclaredField("instance");
        // The field is private static; set(null, null) writes the static field to null.
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ComponentRuntime runtime(Component<?>... components) {
        // The explicit type argument lets the empty list fit the registrar parameter.
        return new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(), components);
    }

    @Test
    public void heartbeatIsCombinedThenNoneForSameSdkThenSdkForAnother() {
        // The heartbeat component depends on Context, so the application context is supplied as a
        // component.
        ComponentRuntime rt = runtime(DefaultHeartBeatInfo.component(), Component.of(context, Context.class));
        HeartBeatInfo heartbeat = rt.get(HeartBeatInfo.class);
        // First call for a tag: COMBINED (SDK and global). A second call for the same tag: NONE. A
        // new tag: only SDK, since the global beat was already reported.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-x"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-x"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-y"));
    }

    @Test
    public void userAgentJoinsLibraryVersionsThenGlobalOnes() {
        // Each LibraryVersion is contributed into a set, and the publisher joins the entries as
        // name/version separated by spaces.
        ComponentRuntime rt = runtime(DefaultUserAgentPublisher.component(),
                Component.intoSet(LibraryVersion.create("fire-a", "1.0"), LibraryVersion.class),
                Component.intoSet(LibraryVersion.create("fire-b", "2.0"), LibraryVersion.class));
        UserAgentPublisher agent = rt.get(UserAgentPublisher.class);
        String ua = agent.getUserAgent();
        // Compared as sets because set order is not fixed. The count check below catches an entry
        // appearing twice.
        assertEquals(new HashSet<>(Arrays.asList("fire-a/1.0", "fire-b/2.0")),
                new HashSet<>(Arrays.asList(ua.split(" "))));
        assertEquals(2, ua.split(" ").length);

        GlobalLibraryVersionRegistrar.getInstance().registerVersion("kotlin", "1.3");
        // The global registry is read on each call and its entries are appended after the
        // component ones.
        assertEquals(ua + " kotlin/1.3", agent.getUserAgent());
    }

    @Test
    public void dataCollectionDefaultPrefersStoredThenManifestThenTrue() {
        // With nothing stored and no manifest flag, the default is enabled.
        assertTrue(new DataCollectionConfigStorage(context, "none", null).isEnabled());

        Bundle meta = new Bundle();
        meta.putBoolean("firebase_data_collection_default_enabled", false);
        // Sets the flag in the application's manifest metadata through the shadow package manager.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertFalse(new DataCollectionConfigStorage(context, "manifest", null).isEnabled());

        // The preferences file name is the fixed prefix plus the persistence key "stored". A
        // stored true wins over the manifest's false.
        context.getSharedPreferences("com.google.firebase.common.prefs:stored", Context.MODE_PRIVATE)
                .edit().putBoolean("firebase_data_collection_default_enabled", true).commit();
        assertTrue(new DataCollectionConfigStorage(context, "stored", null).isEnabled());
    }

    @Test
    public void runtimeVersionIsKotlinVersion() {
        assertEquals(KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion());
        // The version must be three dot-separated numbers, for example 1.9.0.
        assertTrue(KotlinDetector.detectVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void tokenProviderFactoriesReturnNewProviderEachCall() {
        assertNotNull(AndroidAuthTokenProvider.forUnauthenticatedAccess());
        // Each factory call returns a new instance, so two calls are never the same object.
        assertNotSame(AndroidAuthTokenProvider.forUnauthenticatedAccess(), AndroidAuthTokenProvider.forUnauthenticatedAccess());
        assertNotNull(AndroidAuthTokenProvider.forAuthenticatedAccess(null));
        assertNotSame(AndroidAuthTokenProvider.forAuthenticatedAccess(null), AndroidAuthTokenProvider.forAuthenticatedAccess(null));
    }
}
