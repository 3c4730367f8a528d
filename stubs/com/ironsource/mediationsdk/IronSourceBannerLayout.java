// Stand-in for the IronSource mediation SDK's banner view (ads are not rebuilt): an empty FrameLayout, no ad is shown.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    boolean destroyed;
    private LevelPlayBannerListener listener;

    IronSourceBannerLayout(Context context) {
        super(context);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Kept only; with no ad loaded it is never called. */
    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
