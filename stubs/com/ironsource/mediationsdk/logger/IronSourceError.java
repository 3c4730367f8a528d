// Stand-in for the IronSource mediation SDK's error type (ads are not rebuilt): carries nothing.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
