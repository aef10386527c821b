/*
 * Turns the "query" extra into a YTS list_movies.json URL, then lets the genre spinner decide each
 * request: position 0 asks by title alone, and any other position adds that genre.
 * makeNetwoekRequest queues a Volley GET and parses data.movies into YTS and Torrent objects,
 * skipping four listed titles. It hands the list to one of two adapters and sets that adapter on
 * the shared grid; a failed request shows an alert instead. The request queue is created on first
 * use and stopped in onDestroy.
 */
package com.dortelix.moviedownloader.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dortelix.moviedownloader.Adapters.filterSearchAdapter;
import com.dortelix.moviedownloader.Adapters.normalSearchActivityAdapter;
import com.dortelix.moviedownloader.Interfaces.NormalSearchClick;
import com.dortelix.moviedownloader.Interfaces.SearchActivityClick;
import com.dortelix.moviedownloader.Model.Torrent;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.tapadoo.alerter.Alerter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the YTS list for the "query" extra that MainActivity passes: by title through the plain
 * search grid, or, once a genre other than "All" is chosen, by title and genre through the filtered
 * search grid. One page only.
 */
public class SearchActivity extends BaseActivity {
    /**
     * The one grid both adapters take turns on; each response sets the adapter that matches its
     * kind.
     */
    private RecyclerView searchRecycler;
    private normalSearchActivityAdapter normalSearchAdapter;
    private filterSearchAdapter filterAdapter;
    private RequestQueue requestQueue;
    private String searchurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        try {
            // URL-encodes the query as UTF-8, so "no such movie" becomes query_term=no+such+movie;
            // the genre parameter is appended to this string later.
            searchurl = MainActivity.API + "list_movies.json?query_term=" + URLEncoder.encode(getIntent().getStringExtra("query"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed on the platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        normalSearchAdapter = new normalSearchActivityAdapter(this, new ArrayList<YTS>(), new NormalSearchClick() {
            @Override
            public void NormalSearchItemClick(View v, int position) {

            }
        });
        filterAdapter = new filterSearchAdapter(this, new ArrayList<YTS>(), new SearchActivityClick() {
            @Override
            public void SearchItemClick(View v, int position) {

            }
        });
        searchRecycler = findViewById(R.id.searchresults);
        searchRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        final Spinner genres = findViewById(R.id.genres);
        // The spinner reports its first item, "All", once laid out, which starts the title search.
        genres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Reselecting "All" asks again by title alone, and its response switches the
                    // grid back to the plain adapter.
                    makeNetwoekRequest(searchurl, false);
                } else {
                    // The item text is appended as is after the encoded query, so the request
                    // keeps the title filter and narrows it by genre.
                    makeNetwoekRequest(searchurl + "&genre=" + genres.getItemAtPosition(position), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches one page and shows it through the filtered grid when filtered is set, else through
     * the plain one.
     */
    public void makeNetwoekRequest(String url, final boolean filtered) {
        // Volley delivers both listeners on the main thread, which lets them touch the adapters
        // and views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A fresh list for each response, so results never mix with those of an earlier
                // request.
                List<YTS> searchytslist = new ArrayList<>();
                try {
                    // Like YTS, the answer has no "movies" when nothing matches: the grid stays empty.
                    JSONArray movies = response.getJSONObject("data").getJSONArray("movies");
                    for (int i = 0; i < movies.length(); i++) {
                        JSONObject movie = movies.getJSONObject(i);
                        String title = movie.getString("title");
                        // Titles that equal one of these four exactly, case included, are left out
                        // of the results.
                        if (title.equals("Scoob!") || title.equals("We Bare Bears: The Movie") ||
                                title.equals("Birds of Prey: And the Fantabulous Emancipation of One Harley Quinn") ||
                                title.equals("Joker")) {
                            continue;
                        }
                        YTS yts = new YTS();
                        yts.setId(movie.getInt("id"));
                        yts.setTitle(title);
                        yts.setYear(movie.getInt("year"));
                        yts.setRating(movie.getDouble("rating"));
                        yts.setRuntime(movie.getInt("runtime"));
                        yts.setSynopsis(movie.getString("synopsis"));
                        yts.setMediumCoverImage(movie.getString("medium_cover_image"));
                        yts.setLargeCoverImage(movie.getString("large_cover_image"));
                        List<Torrent> torrentList = new ArrayList<>();
                        // Every movie must carry a torrents array; a movie without one throws and
                        // ends the parse at that point.
                        JSONArray torrents = movie.getJSONArray("torrents");
                        for (int k = 0; k < torrents.length(); k++) {
                            JSONObject torrent = torrents.getJSONObject(k);
                            Torrent mTorrent = new Torrent();
                            mTorrent.setUrl(torrent.getString("url"));
                            mTorrent.setHash(torrent.getString("hash"));
                            mTorrent.setQuality(torrent.getString("quality"));
                            mTorrent.setSeeds(torrent.getInt("seeds"));
                            mTorrent.setPeers(torrent.getInt("peers"));
                            mTorrent.setSize(torrent.getString("size"));
                            torrentList.add(mTorrent);
                        }
                        yts.setTorrents(torrentList);
                        searchytslist.add(yts);
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field ends parsing here; movies added before it are
                    // still shown, and those after it are lost.
                    e.printStackTrace();
                }
                // The adapter is set again on every response, which is how the grid swaps between
                // the plain and filtered views when the genre changes.
                if (filtered) {
                    filterAdapter.replaceItems(searchytslist);
                    searchRecycler.setAdapter(filterAdapter);
                } else {
                    normalSearchAdapter.replaceItems(searchytslist);
                    searchRecycler.setAdapter(normalSearchAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the grid keeps whatever the previous response put there.
                Alerter.create(SearchActivity.this)
                        .setText("Network Error")
                        .setBackgroundColorRes(R.color.alertcolor)
                        .show();
            }
        });
        // One queue serves every request of this screen; it is built on the first request rather
        // than in onCreate.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before the spinner fired its first request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
