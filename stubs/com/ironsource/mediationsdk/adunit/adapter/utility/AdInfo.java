// Stand-in for the IronSource mediation SDK's ad description (ads are not rebuilt): carries nothing.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
