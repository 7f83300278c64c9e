/* Stand-in for the IronSource ad SDK's banner size: the one size the app asks for. */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    /**
     * Carries no width or height, unlike the real fixed-size banner.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();
}
