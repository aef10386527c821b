/*
 * Starts the main screen against the local YTS server and prints each tab's first-page titles in
 * tab order, selecting each page in turn and waiting for its grid to fill.
 */
package com.dortelix.moviedownloader;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortelix.moviedownloader.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the main screen on the YTS stand-in, each tab's grid printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App.server(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Grid ids in tab order (New, Popular, Recommended), so tabs.getTabAt(i) labels grids[i].
        int[] grids = {R.id.latest, R.id.featured, R.id.trending};
        for (int i = 0; i < grids.length; i++) {
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(i);
            // Copied into an effectively final local so the lambda below can capture it; i changes
            // on each pass.
            int id = grids[i];
            // The null check waits for the page's view to exist before its adapter is read.
            App.await(() -> activity.findViewById(id) != null
                    && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() > 0);
            System.out.println(tabs.getTabAt(i).getText() + ": "
                    + String.join(", ", App.column(activity.findViewById(id), R.id.gridmovietitle)));
        }
    }
}
