/*
 * Listener invoked with the clicked view and that item's list position.
 */
package com.dortelix.moviedownloader.Interfaces;

import android.view.View;

public interface NormalSearchClick {
    void NormalSearchItemClick(View v, int position);
}
