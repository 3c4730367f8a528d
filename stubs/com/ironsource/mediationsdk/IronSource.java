// Stand-in for the IronSource mediation SDK (ads are not rebuilt): no ad is shown, nothing is loaded, no interstitial is ever ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

public final class IronSource {

    private IronSource() {
    }

    /** An empty banner view; it stays empty. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Does nothing: no ad is requested and the listener is never called. */
    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    /** Marks the banner destroyed and takes it out of its container; null is ignored. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        banner.destroyed = true;
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }
}
