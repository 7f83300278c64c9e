/* Stand-in for the IronSource ad SDK's banner view: an empty layout. */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {

    public IronSourceBannerLayout(Context context) {
        super(context);
    }
}
