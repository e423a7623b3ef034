// Stand-in for the AdColony SDK, which is not served here: the zone a request was made for.
package com.adcolony.sdk;

public class AdColonyZone {
    final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
