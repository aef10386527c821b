/*
 * Shows a three-column grid of movies sorted by year, loaded a page at a time from a JSON list
 * endpoint through Volley. onCreate builds the adapter and its backing list before any view
 * exists. onCreateView then wires up the grid, a scroll listener that asks for the next page near
 * the end, and a swipe-to-refresh that reloads page one. onActivityCreated fetches the first page
 * only when the adapter is still empty. makeNetwoekRequest parses each response into YTS objects
 * with their Torrent lists, then appends them or replaces the adapter's items. The fields page,
 * totalPages and loading are shared by the scroll listener and the response handlers, so scrolling
 * starts at most one page request until a response or error arrives.
 */
package com.dortelix.moviedownloader.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dortelix.moviedownloader.Activities.MainActivity;
import com.dortelix.moviedownloader.Adapters.latestAdapter;
import com.dortelix.moviedownloader.Interfaces.LatestClick;
import com.dortelix.moviedownloader.Model.Torrent;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New extends Fragment {


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public New() {

    }

    private RecyclerView latestRecycler;
    private List<YTS> latestyts;
    private latestAdapter latestAdapter;
    /**
     * Scratch values read from the grid layout manager on each scroll event.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Scratch fields overwritten for every movie while a response is parsed; only the values
     * copied into a YTS outlive the loop.
     */
    private String largeCoverImage, mediumCoverImage, synopsis, title, imdbCode, smallCoverImage, backgroundImage, backgroundImageOriginal, titleEnglish, language;
    private Integer id, year, runtime;
    private Double rating;
    private List<Torrent> torrentList;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout frameLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * Paging numbers from the response's data object; movieCount and limit give totalPages.
     */
    private int movieCount, limit, pageNumber;

    private LottieAnimationView animationView;
    /**
     * The scroll listener appends "&page=N" to this URL, and the "?" it already holds keeps that
     * query valid.
     */
    private String latesturl = MainActivity.API + "list_movies.json?sort_by=year";
    /**
     * Starts at 1, so no second page is asked for before the first response reports the real
     * count.
     */
    int totalPages = 1;
    /**
     * The last page requested, counted from 1; a refresh sets it back to 1.
     */
    int page = 1;

    /**
     * True when a scroll may start a page request; it is cleared as one starts and set again by
     * every response or error.
     */
    boolean loading = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.latestfragment, container, false);
        latestRecycler = view.findViewById(R.id.latest);

        // Three columns per row; the scroll check below counts items, not rows.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        latestRecycler.setLayoutManager(gridLayoutManager);
        latestRecycler.setHasFixedSize(true);

        swipeRefreshLayout = view.findViewById(R.id.latestrefresh);
        frameLayout = view.findViewById(R.id.latestinternetlostframe);
        animationView = view.findViewById(R.id.latestsearch);

        latestRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("TAGl", "inside onScolled totpages = " + totalPages);
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                // The check fires when the visible window reaches the last item. For example, 9
                // children visible, the first at position 12 and 21 items in all gives 9 + 12 >=
                // 21. loading is cleared before the page test, so on the last page it stays false
                // and later scrolls do nothing until a refresh response or error sets it back.
                if (loading) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loading = false;
                        Log.e("TAGl", "inside loading tot & page = " + totalPages + " " + page);
                        if (page < totalPages) {
                            Log.e("TAGl", "inside page<=totalPage");
                            Log.e("TAGl", "last inside tot & page = " + totalPages + " " + page);
                            // page is raised before the request so the URL names the next page;
                            // the data-null branch in the response lowers it again.
                            page++;
                            animationView.setVisibility(View.VISIBLE);
                            makeNetwoekRequest(latesturl + "&page=" + page, false);
                        }
                    }
                }
            }
        });


        // The adapter was built in onCreate, so it already exists here and keeps its items when
        // the view is made again.
        latestRecycler.setAdapter(latestAdapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("TAG", "onRefresh called from SwipeRefreshLayout");
                // A refresh restarts from page 1 and requests the plain URL; isRefresh true makes
                // the response replace the items instead of appending them.
                page = 1;
                makeNetwoekRequest(latesturl, true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view made again for the same fragment shows the items that the adapter holds.
        if (latestAdapter.getItemCount() == 0) {
            makeNetwoekRequest(latesturl, false);
        }
    }

    /**
     * Builds and queues one GET for the given URL. Both listeners run later, once the request
     * completes, and use the views found in onCreateView. isRefresh decides whether the parsed
     * movies replace the adapter's items or are added after them.
     */
    public void makeNetwoekRequest(String latesturl, boolean isRefresh) {
        Log.e("yyyy", "network request url " + latesturl);

        // Holds only this response's movies; it is final so the anonymous listener can reach it.
        final List<YTS> latestytllist = new ArrayList<>();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, latesturl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = null;
                try {
                    latestRecycler.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.INVISIBLE);
                    // If "data" exists but a later count field is missing, data stays set and the
                    // fields not yet read keep their earlier values.
                    data = response.getJSONObject("data");
                    movieCount = data.getInt("movie_count");
                    limit = data.getInt("limit");
                    pageNumber = data.getInt("page_number");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    // No page arrived, so the next scroll asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                    loading = true;
                    swipeRefreshLayout.setRefreshing(false);
                    animationView.setVisibility(View.GONE);
                    return;
                }

                // A parse error in any movie or torrent ends the loop; the movies already
                // collected are still handed to the adapter below.
                try {
                    JSONArray movies = data.getJSONArray("movies");

                    for (int i = 0; i < movies.length(); i++) {
                        // A new list for every movie, so each YTS gets its own torrents and not
                        // one shared list.
                        torrentList = new ArrayList<>();
                        Log.e("arrayloop", i + "");

                        JSONObject movie = movies.getJSONObject(i);
                        id = movie.getInt("id");
                        title = movie.getString("title");
                        year = movie.getInt("year");
                        rating = movie.getDouble("rating");
                        runtime = movie.getInt("runtime");
                        synopsis = movie.getString("synopsis");
                        mediumCoverImage = movie.getString("medium_cover_image");
                        largeCoverImage = movie.getString("large_cover_image");
                        JSONArray torrents = movie.getJSONArray("torrents");

                        // Movies whose title exactly equals one of these four strings are left out
                        // of the grid.
                        if (!title.equals("Scoob!") && !title.equals("We Bare Bears: The Movie") &&
                                !title.equals("Birds of Prey: And the Fantabulous Emancipation of One Harley Quinn") &&
                                !title.equals("Joker")
                        ) {
                            YTS yts = new YTS();
                            yts.setId(id);
                            yts.setTitle(title);
                            yts.setYear(year);
                            yts.setRating(rating);
                            yts.setRuntime(runtime);
                            yts.setSynopsis(synopsis);
                            yts.setMediumCoverImage(mediumCoverImage);
                            yts.setLargeCoverImage(largeCoverImage);

                            for (int k = 0; k < torrents.length(); k++) {
                                Log.i("torrenlength", k + "");
                                JSONObject torrent = torrents.getJSONObject(k);
                                String url = torrent.getString("url");
                                String hash = torrent.getString("hash");
                                String quality = torrent.getString("quality");
                                int seeds = torrent.getInt("seeds");
                                int peers = torrent.getInt("peers");
                                String size = torrent.getString("size");
                                Torrent mTorrent = new Torrent();
                                mTorrent.setUrl(url);
                                mTorrent.setHash(hash);
                                mTorrent.setQuality(quality);
                                mTorrent.setSeeds(seeds);
                                mTorrent.setPeers(peers);
                                mTorrent.setSize(size);
                                Log.i("torrentsaaa", k + "");
                                torrentList.add(mTorrent);
                            }
                            yts.setTorrents(torrentList);
                            latestytllist.add(yts);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reset even if the movie loop failed, so the next scroll can request again.
                loading = true;
                // Ceiling division: 45 movies with a limit of 20 gives 45 / 20 = 2 with remainder
                // 5, so 3 pages.
                totalPages = movieCount / limit;
                if (movieCount % limit != 0) {
                    totalPages++;
                }
                Log.e("MainActivity", "movieCount = " + movieCount + " movieLimit = " + limit + " totalPage = " + totalPages);

                // latestyts is assigned in onCreate, so this branch runs once the fragment has
                // been created.
                if (latestyts != null) {
                    if (isRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                        latestAdapter.replaceItems(latestytllist);
                    } else {
                        animationView.setVisibility(View.GONE);
                        // An append adds the next page after the current items; the local list is
                        // then emptied.
                        latestAdapter.addItems(latestytllist);
                        latestytllist.clear();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the grid is hidden and the lost-connection frame shown. loading is
                // reset so a later scroll or refresh can retry. The alert is only shown while an
                // activity is attached.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Log.e("yyyy", "network request Error " + error);
                if (getActivity() != null) {
                    Alerter.create(getActivity())
                            .setText("Network Error Please Swipe To Refresh")
                            .setBackgroundColorRes(R.color.alertcolor)
                            .show();
                }

                frameLayout.setVisibility(View.VISIBLE);
                loading = true;
                swipeRefreshLayout.setRefreshing(false);
                latestRecycler.setVisibility(View.GONE);
                latestRecycler.smoothScrollToPosition(0);
                animationView.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));

        addToRequestQueue(jsonObjectRequest);
        // After queueing, the cached entry for this URL is expired and the whole cache emptied, so
        // later requests go to the network.
        getRequestQueue().getCache().invalidate(latesturl, true);
        getRequestQueue().getCache().clear();
    }

    /**
     * Created lazily on first use from the host activity, so it must be called while the fragment
     * is attached.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the list and adapter exist when the view attaches
        // them; the click handler does nothing.
        latestyts = new ArrayList<>();
        latestAdapter = new latestAdapter(getContext(), latestyts, new LatestClick() {
            @Override
            public void LatestItemClick(View view, int position) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made; stopping it halts its dispatch threads with
        // the fragment.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
