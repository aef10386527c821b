/* Stand-in for AppLovin MAX's MaxAd (ad services are not rebuilt here): an ad, with no members. */
package com.applovin.mediation;

public interface MaxAd {
}
