// Stand-in for the ad SDK's native express ad view, which no registry here serves: a plain,
// empty view group that ListItemAdapter can place in an ad row. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The SDK's class extends the SDK's own ad view base, a ViewGroup, and not FrameLayout.
 */
public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
