/*
 * Shows a list of YTS movie entries as grid cells built from item_grid, with a Glide-loaded poster
 * in a KenBurnsView and the title, year and rating. The caller supplies the list, replaceItems
 * swaps it out and addItems appends to it, and both redraw every row. Tapping a bound cell opens
 * DetailsActivity with the movie's fields and each torrent as a numbered Parcelable extra. The
 * ViewHolder also forwards taps to FeaturedClick, but onBindViewHolder later replaces that
 * listener on the same view.
 */
package com.dortelix.moviedownloader.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dortelix.moviedownloader.Activities.DetailsActivity;
import com.dortelix.moviedownloader.Interfaces.FeaturedClick;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.ArrayList;
import java.util.List;

public class featuredAdapter extends RecyclerView.Adapter<featuredAdapter.ViewHolder> {
    Context context;
    /**
     * The list behind every position. It is held by reference, so addItems also grows the caller's
     * list.
     */
    List<YTS> featuredyts;
    FeaturedClick featuredClick;

    public featuredAdapter(Context context, List<YTS> featuredyts, FeaturedClick featuredClick) {
        this.context = context;
        this.featuredyts = featuredyts;

        this.featuredClick = featuredClick;
    }

    /**
     * Keeps the given list as it is, with no copy, then redraws everything because no changed
     * range is known.
     */
    public void replaceItems(List<YTS> items)
    {
        featuredyts=items;
        notifyDataSetChanged();
    }

    /**
     * The current list must be modifiable, since addAll writes into it directly.
     */
    public void addItems (List<YTS> listitems)
    {
        featuredyts.addAll(listitems);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The placeholder shows while the image loads and again if the load fails. centerCrop
        // fills the cell.
        RequestOptions options= new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);

        Glide.with(context).load(featuredyts.get(position).getMediumCoverImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(holder.poster);

        holder.movieTitle.setText(featuredyts.get(position).getTitle());
        // Adding to an empty string gives setText a String, so the number is shown as text and is
        // not read as a resource id.
        holder.movieYear.setText(""+featuredyts.get(position).getYear());
        holder.movieRating.setText(""+featuredyts.get(position).getRating());

        // This replaces the listener the ViewHolder constructor set on the same view, so a tap on
        // a bound row runs this code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List torrents = new ArrayList<>();
                torrents.addAll(featuredyts.get(position).getTorrents());

                Log.i("torrentsize",""+torrents.size());

                Intent i = new Intent(context, DetailsActivity.class);
                i.putExtra("LargePoster",featuredyts.get(position).getLargeCoverImage());
                i.putExtra("moviename",featuredyts.get(position).getTitle());
                i.putExtra("synopsis",featuredyts.get(position).getSynopsis());
                i.putExtra("rating",""+featuredyts.get(position).getRating());
                i.putExtra("year",""+featuredyts.get(position).getYear());
                i.putExtra("runtime",""+featuredyts.get(position).getRuntime());

                // Each torrent gets its own key. Two torrents become Torrent0 and Torrent1, and
                // torrentsize 2 tells the receiver how many keys to read. The cast requires every
                // element to be Parcelable.
                for (int m=0;m<torrents.size();m++)
                {
                    i.putExtra("Torrent"+m,(Parcelable) torrents.get(m));
                }
                i.putExtra("torrentsize",torrents.size());
                Log.i("pos",""+position);
                context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads whichever list is current, so the count follows replaceItems.
        return featuredyts.size();
    }

    /**
     * Not static, so onClick can reach the adapter's featuredClick field.
     */
    public  class  ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    KenBurnsView poster;
    TextView movieTitle;
    TextView movieYear;
    TextView movieRating;
    LinearLayout viewgroup;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);

        // The views are looked up once per holder and then reused on every bind.
        poster=itemView.findViewById(R.id.gridposter);
        movieTitle=itemView.findViewById(R.id.gridmovietitle);
        movieYear=itemView.findViewById(R.id.gridyear);
        movieRating=itemView.findViewById(R.id.gridrating);
        viewgroup=itemView.findViewById(R.id.viewgroup);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is being
        // updated.
        featuredClick.FeaturedItemClick(v,getAdapterPosition());

    }
}
}
