/*
 * Drives searches end to end from the main screen's field against the local YTS server and checks
 * what the search grid shows. It covers title matches, a genre switch between the two adapters, an
 * empty answer and a failed request. The search helper must run inside each test after any change
 * to the server, since the request is made when SearchActivity is set up.
 */
package com.dortelix.moviedownloader.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelix.moviedownloader.Adapters.filterSearchAdapter;
import com.dortelix.moviedownloader.Adapters.normalSearchActivityAdapter;
import com.dortelix.moviedownloader.App;
import com.dortelix.moviedownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    private RecyclerView grid;

    @Before
    public void server() throws Exception {
        App.server(true);
    }

    /** Types the query into the main screen's search field and waits for the answer. */
    private void search(String query) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        EditText field = main.findViewById(R.id.searchfield);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Builds SearchActivity from the very Intent MainActivity started, so the query travels
        // through the real "query" extra.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        grid = search.findViewById(R.id.searchresults);
        // Done when a response has set an adapter or the error alert has appeared; a failed
        // request sets no adapter, so waiting for the adapter alone would time out.
        App.await(() -> grid.getAdapter() != null || App.shows(search, "Network Error"));
    }

    @Test
    public void titleSearchShowsTheMatchesAndATapOpensDetails() throws Exception {
        search("THE");
        List<String> titles = App.column(grid, R.id.gridmovietitle);
        // The upper-case query still matches titles in any case: twelve results, each holding
        // "the".
        assertEquals(12, titles.size());
        for (String title : titles) {
            assertTrue(title.toLowerCase().contains("the"));
        }
        Intent details = App.tap(search, grid, "The Marble Fox");
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("The Marble Fox", details.getStringExtra("moviename"));
    }

    @Test
    public void genreShowsItsMatchesThroughTheFilteredGridAndAllGoesBack() throws Exception {
        search("the");
        assertTrue(grid.getAdapter() instanceof normalSearchActivityAdapter);
        Spinner genres = search.findViewById(R.id.genres);
        // Picks position 22 of the genres list; the three titles below are the server's matches
        // for that genre, in its order.
        genres.setSelection(22);
        App.await(() -> grid.getAdapter() instanceof filterSearchAdapter);
        assertEquals(List.of("The Understudy", "The Whistling Tide", "The Clockmaker's Daughter"),
                App.column(grid, R.id.gridmovietitle));
        genres.setSelection(0);
        App.await(() -> grid.getAdapter() instanceof normalSearchActivityAdapter);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchThatMatchesNothingShowsAnEmptyGrid() throws Exception {
        search("no such movie");
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedSearchShowsTheNetworkError() throws Exception {
        App.server(false);
        try {
            search("the");
            assertTrue(App.shows(search, "Network Error"));
            // Only the search screen's alert may show; findViewsWithText matches contained text
            // case-insensitively, so any view holding "Swipe" fails this.
            assertFalse(App.shows(search, "Swipe"));
        } finally {
            // Restarts the shared server even when an assertion fails, so later tests still get
            // answers.
            App.server(true);
        }
    }
}
