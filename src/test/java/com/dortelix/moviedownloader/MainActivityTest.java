/*
 * Checks that the launcher shows three tabs labelled New, Popular and Recommended, in that order,
 * as soon as it is set up.
 */
package com.dortelix.moviedownloader;

import static org.junit.Assert.assertEquals;

import com.dortelix.moviedownloader.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithThreeTabs() {
        // No server is started: the labels come from the pager adapter, so they appear whether or
        // not a request succeeds.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText());
        assertEquals("Popular", tabs.getTabAt(1).getText());
        assertEquals("Recommended", tabs.getTabAt(2).getText());
    }
}
