// Stand-in for the AdColony SDK, which is not served here: never handed out, as no request fills.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public boolean isExpired() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
