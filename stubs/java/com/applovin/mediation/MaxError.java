/* Stand-in for AppLovin MAX's MaxError (ad services are not rebuilt here): a failure, with no members. */
package com.applovin.mediation;

public interface MaxError {
}
