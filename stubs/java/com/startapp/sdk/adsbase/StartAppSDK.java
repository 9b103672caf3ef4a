// Stand-in for the StartApp ad SDK, which no registry here serves: ads are not rebuilt, so
// enabling return ads does nothing.
package com.startapp.sdk.adsbase;

public class StartAppSDK {
    /**
     * Ignored here, while the SDK's call turns return ads on or off.
     */
    public static void enableReturnAds(boolean enabled) {
    }
}
