/*
 * Click callback passing the tapped view and the item's position.
 */
package com.dortelix.moviedownloader.Interfaces;

import android.view.View;

public interface LatestClick {
    void LatestItemClick(View v,int position);
}
