// Stand-in for the AdColony SDK, which is not served here: a banner view that is never filled.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {
    public AdColonyAdView(Context context) {
        super(context);
    }
}
