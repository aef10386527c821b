/*
 * Binds YTS movie results into item_grid cells, with a cross-faded poster, title, year and rating.
 * The list passed in is kept by reference. replaceItems points the adapter at another list and
 * addItems appends to the current one, and each triggers a full refresh. A tap on a bound cell
 * builds an Intent for DetailsActivity holding the large poster, name, synopsis, rating, year,
 * runtime and every torrent under a numbered key. The SearchActivityClick route set up in
 * ViewHolder is overridden on the same view during binding.
 */
package com.dortelix.moviedownloader.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dortelix.moviedownloader.Activities.DetailsActivity;
import com.dortelix.moviedownloader.Interfaces.SearchActivityClick;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.ArrayList;
import java.util.List;

public class filterSearchAdapter extends RecyclerView.Adapter<filterSearchAdapter.ViewHolder> {

    Context context;
    /**
     * Shared with the caller and never copied, so appends here are visible to whoever passed the
     * list in.
     */
    List<YTS> searchyts;
    SearchActivityClick searchActivityClick;

    public filterSearchAdapter(Context context, List<YTS> searchyts, SearchActivityClick searchActivityClick) {
        this.context = context;
        this.searchyts = searchyts;
        this.searchActivityClick = searchActivityClick;
    }

    /**
     * Only the reference changes. notifyDataSetChanged makes RecyclerView rebind all visible rows
     * from the new list.
     */
    public void replaceItems(List<YTS> items)
    {
        searchyts=items;
        notifyDataSetChanged();
    }

    /**
     * Grows the current list in place. An unmodifiable list would make addAll throw.
     */
    public void addItems (List<YTS> listitems)
    {
        searchyts.addAll(listitems);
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
        // A fresh RequestOptions is built on each bind. The placeholder covers both loading and
        // failure.
        RequestOptions options= new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);

        Glide.with(context).load(searchyts.get(position).getMediumCoverImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(holder.poster);

        holder.movieTitle.setText(searchyts.get(position).getTitle());
        // The empty-string prefix turns the number into a String, so setText does not treat it as
        // a resource id.
        holder.movieYear.setText(""+searchyts.get(position).getYear());
        holder.movieRating.setText(""+searchyts.get(position).getRating());
        // position is captured when the row binds, and the listener replaces the one from the
        // ViewHolder constructor.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List torrents = new ArrayList<>();
                torrents.addAll(searchyts.get(position).getTorrents());

                Log.i("torrentsize",""+torrents.size());

                Intent i = new Intent(context, DetailsActivity.class);
                i.putExtra("LargePoster",searchyts.get(position).getLargeCoverImage());
                i.putExtra("moviename",searchyts.get(position).getTitle());
                i.putExtra("synopsis",searchyts.get(position).getSynopsis());
                i.putExtra("rating",""+searchyts.get(position).getRating());
                i.putExtra("year",""+searchyts.get(position).getYear());
                i.putExtra("runtime",""+searchyts.get(position).getRuntime());

                // Torrents are stored under keys Torrent0 to TorrentN-1. With three torrents, the
                // keys run to Torrent2 and torrentsize is 3. Each element must be Parcelable or
                // the cast fails.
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
        // Follows whichever list replaceItems last set.
        return searchyts.size();
    }

    /**
     * An inner class, so each holder can reach searchActivityClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

    {
        KenBurnsView poster;
        TextView movieTitle;
        TextView movieYear;
        TextView movieRating;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The lookups happen once here rather than on every bind.
            poster=itemView.findViewById(R.id.gridposter);
            movieTitle=itemView.findViewById(R.id.gridmovietitle);
            movieYear=itemView.findViewById(R.id.gridyear);
            movieRating=itemView.findViewById(R.id.gridrating);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time. It may be -1 (NO_POSITION) during pending updates.
            searchActivityClick.SearchItemClick(v,getAdapterPosition());

        }
    }
}
