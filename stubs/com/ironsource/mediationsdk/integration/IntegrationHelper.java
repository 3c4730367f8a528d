// Stand-in for the IronSource mediation SDK's integration check (ads are not rebuilt): checks nothing.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
    }
}
