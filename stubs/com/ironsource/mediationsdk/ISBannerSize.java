// Stand-in for the IronSource mediation SDK's banner sizes (ads are not rebuilt): names only.
package com.ironsource.mediationsdk;

public final class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize("SMART");
    public static final ISBannerSize LARGE = new ISBannerSize("LARGE");

    private final String name;

    private ISBannerSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
