/*
 * Reports a click on an item as its view plus position.
 */
package com.dortelix.moviedownloader.Interfaces;

import android.view.View;

public interface SearchActivityClick {
    void SearchItemClick(View v, int position);
}
