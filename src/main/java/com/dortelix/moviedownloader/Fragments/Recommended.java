/*
 * Shows movies from the API, sorted by like count, in a three-column grid. It loads more pages as
 * the user scrolls and reloads page one on a pull-to-refresh. Every load goes through
 * makeNetwoekRequest, whose response handler parses each movie and its torrents into YTS objects,
 * then appends them to the adapter or replaces its items. The scroll listener and both request
 * handlers share page, totalPages and loading: a scroll sets loading to false before asking for a
 * page, and only a finished request sets it back, so one page request runs at a time.
 */
package com.dortelix.moviedownloader.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dortelix.moviedownloader.Adapters.trendingAdapter;
import com.dortelix.moviedownloader.Interfaces.TrendingClick;
import com.dortelix.moviedownloader.Model.Torrent;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recommended extends Fragment {
    private RecyclerView trendingRecycler;
    private trendingAdapter trendingAdapter;
    private GridLayoutManager gridLayoutManager;
    private RequestQueue requestQueue;
    private List<YTS> trendingyts;
    /**
     * Base query for page one; later pages are fetched by appending "&page=" and the page number.
     */
    private  String trendingurl =MainActivity.API + "list_movies.json?sort_by=like_count";
    /**
     * Scratch values, overwritten for each movie while a response is parsed.
     */
    private int id,year,runtime;
    private double rating;
    private String title,synopsis, mediumCoverImage,largeCoverImage;
    /**
     * Replaced with a new list for each parsed movie, then handed to that movie's YTS.
     */
    private List<Torrent> torrentList;
    private SwipeRefreshLayout swipeRefreshLayout;

    private FrameLayout frameLayout;
    private int movieCount;
    /**
     * Starts at 1, so no scroll-triggered fetch happens before the first response sets the real
     * count.
     */
    int totalPages = 1;
    private int limit;
    private int pageNumber;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Number of the last page requested; page 1 is the base URL with no page parameter.
     */
    int page = 1;
    /**
     * True when no page request is in flight; the scroll listener sets it to false and both
     * request handlers set it back to true.
     */
    boolean loading = true ;
    private LottieAnimationView animationView;

    /**
     * The list and adapter are made here rather than in onCreateView, so they outlive a recreated
     * view and keep their items; item clicks do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trendingyts=new ArrayList<>();
        trendingAdapter=new trendingAdapter(getContext(), trendingyts, new TrendingClick() {
            @Override
            public void TrendingItemClick(View v, int position) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.trendingfragment,container,false);
        trendingRecycler=view.findViewById(R.id.trending);
        // Three items per row.
        gridLayoutManager=new GridLayoutManager(getContext(),3);
        trendingRecycler.setLayoutManager(gridLayoutManager);
        trendingRecycler.setHasFixedSize(true);
        swipeRefreshLayout=view.findViewById(R.id.trendingrefresh);
        frameLayout=view.findViewById(R.id.trendinginternetlostframe);
        animationView=view.findViewById(R.id.trendingsearch);



        // Asks for the next page once the last item is on screen. Example: 9 children visible from
        // position 41 with 50 items gives 9 + 41 = 50, which reaches 50, so page goes from 2 to 3
        // if totalPages is above 2. If page already equals totalPages, loading stays false and no
        // further scroll fetch happens until a request finishes.
        trendingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e("TAGl","inside onScolled totpages = "+totalPages);


                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                if(loading){
                    if((visibleItemCount+pastVisiblesItems)>=totalItemCount){
                        loading=false;
                        Log.e("TAGl","inside loading tot & page = "+totalPages+" "+page);
                        if(page<totalPages){
                            Log.e("TAGl","inside page<=totalPage");

                            Log.e("TAGl","last inside tot & page = "+totalPages+" "+page);
                            page++;
                            animationView.setVisibility(View.VISIBLE);
                            makeNetwoekRequest(trendingurl+"&page="+page,false);
                        }
                    }
                }



            }
        });

        trendingRecycler.setAdapter(trendingAdapter);

        // Resets paging and asks for page one with swiperefresh set, so the response replaces the
        // adapter's items instead of appending to them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("TAG", "onRefresh called from SwipeRefreshLayout");
                page=1;
                makeNetwoekRequest(trendingurl,true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load appends to the empty adapter instead of replacing its items. A view made
        // again for the same fragment shows the items that the adapter holds.
        if (trendingAdapter.getItemCount() == 0) {
            makeNetwoekRequest(trendingurl,false);
        }
    }

    /**
     * Sends a GET for url; swiperefresh chooses whether the parsed movies replace the adapter's
     * items (true) or are appended to them (false). Results arrive on the main thread through the
     * two listeners below.
     */
    public void makeNetwoekRequest(String url, final boolean swiperefresh){
        Log.e("yyyy","network request url "+url);
        final List<YTS> trendingytllist=new ArrayList<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jo = null;
                try {
                    // Any successful response hides the lost-connection frame and shows the list
                    // again, before the body is checked.
                    frameLayout.setVisibility(View.INVISIBLE);
                    trendingRecycler.setVisibility(View.VISIBLE);
                    jo = response.getJSONObject("data");

                    movieCount=jo.getInt("movie_count");
                    limit=jo.getInt("limit");
                    pageNumber=jo.getInt("page_number");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jo == null) {
                    // No page arrived, so the next scroll asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                    loading=true;
                    swipeRefreshLayout.setRefreshing(false);
                    animationView.setVisibility(View.GONE);
                    return;
                }
                // A JSONException on any movie ends the loop; movies parsed before it are still
                // shown, and the paging values still update.
                try {
                    JSONArray jsonArray = jo.getJSONArray("movies");
                    for (int i=0;i<jsonArray.length();i++){
                        torrentList=new ArrayList<>();
                        Log.e("arrayloop",""+i);
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        id=jsonObject.getInt("id");
                        title=jsonObject.getString("title");
                        year=jsonObject.getInt("year");
                        rating=jsonObject.getDouble("rating");
                        runtime=jsonObject.getInt("runtime");
                        synopsis=jsonObject.getString("synopsis");
                        mediumCoverImage=jsonObject.getString("medium_cover_image");
                        largeCoverImage=jsonObject.getString("large_cover_image");
                        JSONArray jsontorrentArray=jsonObject.getJSONArray("torrents");
                        // Movies with any of these four exact titles are left out; their fields
                        // and torrent array are read first, so a missing key on one of them still
                        // ends the loop.
                        if(title.equals("Scoob!")||title.equals("We Bare Bears: The Movie")||title.equals("Birds of Prey: And the Fantabulous Emancipation of One Harley Quinn")||title.equals("Joker")){
                            continue;
                        }
                        YTS ytsTrendingmovies=new YTS();
                        ytsTrendingmovies.setId(id);
                        ytsTrendingmovies.setTitle(title);
                        ytsTrendingmovies.setYear(year);
                        ytsTrendingmovies.setRating(rating);
                        ytsTrendingmovies.setRuntime(runtime);
                        ytsTrendingmovies.setSynopsis(synopsis);
                        ytsTrendingmovies.setMediumCoverImage(mediumCoverImage);
                        ytsTrendingmovies.setLargeCoverImage(largeCoverImage);
                        for(int j=0;j<jsontorrentArray.length();j++){
                            Log.i("torrenlength",""+j);
                            JSONObject jsontorrentObject=jsontorrentArray.getJSONObject(j);
                            String url=jsontorrentObject.getString("url");
                            String hash=jsontorrentObject.getString("hash");
                            String quality=jsontorrentObject.getString("quality");
                            int seeds=jsontorrentObject.getInt("seeds");
                            int peers=jsontorrentObject.getInt("peers");
                            String size=jsontorrentObject.getString("size");
                            Torrent torrent=new Torrent();
                            torrent.setUrl(url);
                            torrent.setHash(hash);
                            torrent.setQuality(quality);
                            torrent.setSeeds(seeds);
                            torrent.setPeers(peers);
                            torrent.setSize(size);
                            Log.i("torrentsaaa",""+j);
                            torrentList.add(torrent);
                        }
                        ytsTrendingmovies.setTorrents(torrentList);
                        trendingytllist.add(ytsTrendingmovies);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading=true;
                // Ceiling division: movieCount 45 with limit 20 gives 45 / 20 = 2, and the
                // remainder 5 raises it to 3 pages.
                totalPages=movieCount/limit;
                if(movieCount%limit!=0){
                    totalPages++;
                }
                Log.e("MainActivity", "movieCount = "+movieCount+" movieLimit = "+limit+" totalPage = "+totalPages);

                if(trendingyts!=null){
                    if(swiperefresh){
                        swipeRefreshLayout.setRefreshing(false);
                        trendingAdapter.replaceItems(trendingytllist);
                    }else{
                        // Appending hides the bottom animation that the scroll listener showed.
                        animationView.setVisibility(View.GONE);
                        trendingAdapter.addItems(trendingytllist);
                        trendingytllist.clear();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Log.e("yyyy","network request Error "+error);
                // No alert once the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    Alerter.create(getActivity()).setText("Network Error Please Swipe To Refresh").setBackgroundColorRes(R.color.alertcolor).show();
                }

                // On failure the list is hidden behind the lost-connection frame, and loading is
                // reset so a later scroll or swipe can try again.
                frameLayout.setVisibility(View.VISIBLE);
                loading=true;
                swipeRefreshLayout.setRefreshing(false);
                trendingRecycler.setVisibility(View.GONE);
                trendingRecycler.smoothScrollToPosition(0);
                animationView.setVisibility(View.GONE);
            }
        });
        // 60 s timeout with one retry; with a multiplier of 1 the retry's timeout doubles to 120
        // s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1f));
        addToRequestQueue(jsonObjectRequest);
        // Invalidates this URL's cached entry and then empties the whole cache, so the next
        // request for any URL goes to the network.
        getRequestQueue().getCache().invalidate(url,true);

        getRequestQueue().getCache().clear();
    }

    /**
     * Made on first use from the host activity, so the first call must happen while the fragment
     * is attached; one queue serves every request this fragment sends.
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
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was sent, hence the null check; stopping it ends its
        // dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
