/*
 * Callback receiving the clicked view and its position in a list.
 */
package com.dortelix.moviedownloader.Interfaces;

import android.view.View;

public interface FeaturedClick {
    void FeaturedItemClick(View v, int position);
}
