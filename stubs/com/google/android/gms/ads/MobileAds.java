// Stand-in for Google Mobile Ads (play-services-ads' com.google.android.gms.ads.MobileAds), which is
// not served here. initialize does nothing: no ads are loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
