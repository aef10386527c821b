/*
 * Stand-in for AppLovin MAX's banner view (ad services are not rebuilt here): a plain view that
 * shows no ad; loadAd does nothing.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

public class MaxAdView extends View {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void loadAd() {
    }
}
