package com.dortelix.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dortelix.moviedownloader.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        App.server(true);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private RecyclerView loaded(int id, int count) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        App.await(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void tabShowsFirstPageSortedWithoutDroppedTitles() throws Exception {
        // Popular asks for sort_by=rating; its first page of 20 holds "Joker", which is dropped.
        RecyclerView grid = loaded(R.id.featured, 19);
        List<String> ratings = App.column(grid, R.id.gridrating);
        for (int i = 1; i < ratings.size(); i++) {
            assertTrue(Double.parseDouble(ratings.get(i - 1)) >= Double.parseDouble(ratings.get(i)));
        }
        assertFalse(App.column(grid, R.id.gridmovietitle).contains("Joker"));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        RecyclerView grid = loaded(R.id.latest, 20);
        List<String> first = App.column(grid, R.id.gridmovietitle);
        grid.scrollToPosition(19);
        // New asks for sort_by=year; page 2 holds "Joker", which is dropped.
        assertEquals(first, App.column(loaded(R.id.latest, 39), R.id.gridmovietitle).subList(0, 20));
    }

    @Test
    public void refreshAfterPagingReloadsFirstPageAndPagesOnFromThere() throws Exception {
        RecyclerView grid = loaded(R.id.latest, 20);
        grid.scrollToPosition(19);
        List<String> pages = App.column(loaded(R.id.latest, 39), R.id.gridmovietitle);
        // A swipe, which starts only with the grid at its top, calls the listener that the fragment
        // set; Robolectric draws no spinner to swipe.
        grid.scrollToPosition(0);
        App.await(() -> !grid.canScrollVertically(-1));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.latestrefresh))).onRefresh();
        assertEquals(pages.subList(0, 20), App.column(loaded(R.id.latest, 20), R.id.gridmovietitle));
        grid.scrollToPosition(19);
        assertEquals(pages, App.column(loaded(R.id.latest, 39), R.id.gridmovietitle));
    }

    /** Taps the tab and waits 1.5 s, moving the pager's scroll as the frames that Robolectric never draws would. */
    private void select(int tab) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        long end = System.currentTimeMillis() + 1500;
        App.await(() -> {
            pager.computeScroll();
            return System.currentTimeMillis() > end;
        });
    }

    @Test
    public void returningToATabKeepsItsFirstPageOnce() throws Exception {
        List<String> first = App.column(loaded(R.id.latest, 20), R.id.gridmovietitle);
        select(2);
        select(0);
        assertEquals(first, App.column(activity.findViewById(R.id.latest), R.id.gridmovietitle));
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndConnectionLostFrame() throws Exception {
        App.server(false);
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
            App.await(() -> activity.findViewById(R.id.latestinternetlostframe).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.latest).getVisibility());
            assertTrue(App.shows(activity, "Network Error Please Swipe To Refresh"));
        } finally {
            App.server(true);
        }
    }
}
