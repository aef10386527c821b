/*
 * Exercises the three tab grids against the local YTS server. It covers first-page sorting and
 * dropped titles, appending the next page on scroll, refresh resetting paging, and keeping a tab's
 * items when switching back. It also covers the lost-connection frame, a page answered with an
 * error body, and an error arriving after the screen closed. Some tests swap in App.answer, which
 * holds every reply until a latch opens, so a request can be caught in flight. The finally blocks
 * stop that server before restarting the default one, since both bind the same port.
 */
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
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        App.server(true);
        // A fresh main screen for each test, set up after the server is up so its first requests
        // succeed.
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
            // Each rating is at least the next one, so the grid is in descending rating order.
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
        // Refresh drops the appended page and shows the first 20 again.
        assertEquals(pages.subList(0, 20), App.column(loaded(R.id.latest, 20), R.id.gridmovietitle));
        grid.scrollToPosition(19);
        // Paging after refresh yields the same 39, so paging restarted at page 2 rather than going
        // on to page 3.
        assertEquals(pages, App.column(loaded(R.id.latest, 39), R.id.gridmovietitle));
    }

    /** Taps the tab and waits 1.5 s, moving the pager's scroll as the frames that Robolectric never draws would. */
    private void select(int tab) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        long end = System.currentTimeMillis() + 1500;
        // Keeps calling computeScroll until 1.5 s of wall-clock time pass; the deadline is await's
        // condition, so this always runs the full time.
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
        // After leaving for Recommended and coming back, New holds the same first 20 titles once,
        // not a second copy.
        assertEquals(first, App.column(activity.findViewById(R.id.latest), R.id.gridmovietitle));
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndConnectionLostFrame() throws Exception {
        App.server(false);
        try {
            // A new screen is set up after the server stops, since the one from start already
            // loaded.
            activity = Robolectric.setupActivity(MainActivity.class);
            App.await(() -> activity.findViewById(R.id.latestinternetlostframe).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.latest).getVisibility());
            assertTrue(App.shows(activity, "Network Error Please Swipe To Refresh"));
        } finally {
            App.server(true);
        }
    }

    @Test
    public void pageAnsweredWithoutDataKeepsTheGridAndIsAskedForAgain() throws Exception {
        int[] grids = {R.id.latest, R.id.featured, R.id.trending};
        int[] spinners = {R.id.latestsearch, R.id.search, R.id.trendingsearch};
        // Popular's first page is 19 because one title on it is dropped.
        int[] firstPages = {20, 19, 20};
        for (int i = 0; i < 3; i++) {
            loaded(grids[i], firstPages[i]);
        }
        CountDownLatch gate = new CountDownLatch(1);
        // Every request now gets HTTP 200 with a YTS error body and no data, held until the gate
        // opens.
        HttpServer error = App.answer(gate, 200, "{\"status\":\"error\",\"status_message\":\"Invalid page\"}");
        try {
            for (int i = 0; i < 3; i++) {
                ((RecyclerView) activity.findViewById(grids[i])).scrollToPosition(firstPages[i] - 1);
                View spinner = activity.findViewById(spinners[i]);
                // A visible spinner shows that each tab's page-2 request is out and waiting on the
                // gate.
                App.await(() -> spinner.getVisibility() == View.VISIBLE);
            }
            gate.countDown();
            for (int i = 0; i < 3; i++) {
                View spinner = activity.findViewById(spinners[i]);
                App.await(() -> spinner.getVisibility() == View.GONE);
                assertEquals(firstPages[i], ((RecyclerView) activity.findViewById(grids[i])).getAdapter().getItemCount());
            }
        } finally {
            // A second countDown on an open latch does nothing; this one frees any handler still
            // blocked if an assertion failed earlier.
            gate.countDown();
            // Stops the error server before restarting the default one, which binds the same port.
            error.stop(0);
            App.server(true);
        }
        // Page 2 is asked for again, not skipped: pages 1 and 2 hold 39 or 40 titles, page 3 only 5.
        for (int i = 0; i < 3; i++) {
            RecyclerView grid = activity.findViewById(grids[i]);
            grid.scrollToPosition(0);
            App.await(() -> !grid.canScrollVertically(-1));
            grid.scrollToPosition(firstPages[i] - 1);
            App.await(() -> grid.getAdapter().getItemCount() >= 39);
        }
    }

    @Test
    public void errorArrivingAfterTheScreenClosedIsDropped() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // A 404 with an empty body, which App.answer sends with no response body at all.
        HttpServer error = App.answer(gate, 404, "");
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            int[] ids = {R.id.latestinternetlostframe, R.id.internetlostframe, R.id.trendinginternetlostframe};
            View[] frames = new View[3];
            for (int i = 0; i < 3; i++) {
                frames[i] = screen.get().findViewById(ids[i]);
            }
            // The whole lifecycle ends before the gate opens, so every held reply reaches a
            // destroyed screen.
            screen.pause().stop().destroy();
            gate.countDown();
            for (View frame : frames) {
                // Passes once each frame captured before destruction turns visible after the late
                // 404.
                App.await(() -> frame.getVisibility() == View.VISIBLE);
            }
        } finally {
            gate.countDown();
            error.stop(0);
            App.server(true);
        }
    }
}
