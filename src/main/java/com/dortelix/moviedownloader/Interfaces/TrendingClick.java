/*
 * Click handler taking the tapped view and its adapter position.
 */
package com.dortelix.moviedownloader.Interfaces;

import android.view.View;

public interface TrendingClick {
    void TrendingItemClick(View v, int position);
}
