// Stand-in for the AdColony SDK, which is not served here.
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize();
}
