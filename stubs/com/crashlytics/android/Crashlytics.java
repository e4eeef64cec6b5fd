// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash-report kit, which is not
// served here. It is only handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
