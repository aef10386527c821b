/*
 * Renders YTS movies into item_grid grid cells, with a poster loaded by Glide into a KenBurnsView
 * plus title, year and rating. The list comes from the caller and is kept by reference.
 * replaceItems substitutes it and addItems appends to it, and both refresh every row. Tapping a
 * bound cell packs the movie's details and numbered torrent extras into an Intent for
 * DetailsActivity. That bind-time listener takes the place of the ViewHolder's own listener, which
 * forwards to TrendingClick.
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
import com.dortelix.moviedownloader.Interfaces.TrendingClick;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.ArrayList;
import java.util.List;

public class trendingAdapter extends RecyclerView.Adapter<trendingAdapter.ViewHolder> {
   Context context;
   /**
    * Shared with the caller, so items added through addItems also appear in the caller's list.
    */
   List<YTS> trendingyts ;
   TrendingClick trendingClick;

   public trendingAdapter(Context context, List<YTS> trendingyts, TrendingClick trendingClick)
   {
      this.context=context;
      this.trendingyts=trendingyts;
      this.trendingClick=trendingClick;
   }

   /**
    * Swaps the reference with no copy and redraws all rows, since no change range is given.
    */
   public void replaceItems(List<YTS> items)
   {
      trendingyts=items;
      notifyDataSetChanged();
   }

   /**
    * Mutates the held list, so that list has to support addAll.
    */
   public void addItems (List<YTS> listitems)
   {
      trendingyts.addAll(listitems);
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
      // The placeholder covers the loading time and any failed load, and centerCrop fills the
      // cell.
      RequestOptions options= new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);

      Glide.with(context).load(trendingyts.get(position).getMediumCoverImage())
              .transition(DrawableTransitionOptions.withCrossFade())
              .apply(options)
              .into(holder.poster);

      holder.movieTitle.setText(trendingyts.get(position).getTitle());
      holder.movieYear.setText(""+trendingyts.get(position).getYear());
      // Prefixing an empty string gives a String, so the number is shown rather than used as a
      // resource id.
      holder.movieRating.setText(""+trendingyts.get(position).getRating());
 // Replaces the listener set in the ViewHolder constructor, and the position is fixed at bind
 // time.
 holder.itemView.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         final List torrents = new ArrayList<>();
         torrents.addAll(trendingyts.get(position).getTorrents());

         Log.i("torrentsize",""+torrents.size());

         Intent i = new Intent(context, DetailsActivity.class);
         i.putExtra("LargePoster",trendingyts.get(position).getLargeCoverImage());
         i.putExtra("moviename",trendingyts.get(position).getTitle());
         i.putExtra("synopsis",trendingyts.get(position).getSynopsis());
         i.putExtra("rating",""+trendingyts.get(position).getRating());
         i.putExtra("year",""+trendingyts.get(position).getYear());
         i.putExtra("runtime",""+trendingyts.get(position).getRuntime());

         // Numbered keys start at zero. Two torrents give Torrent0 and Torrent1 with torrentsize
         // 2, which tells DetailsActivity how many to read. Elements that are not Parcelable fail
         // the cast.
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
      // Counts the list currently held, so it tracks replaceItems.
      return trendingyts.size();
   }

   /**
    * An inner class, so a holder can call trendingClick.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      KenBurnsView poster;
      TextView movieTitle;
      TextView movieYear;
      TextView movieRating;
      public ViewHolder(@NonNull View itemView) {
         super(itemView);
         // The views are looked up once when the holder is created and then reused on each bind.
         poster=itemView.findViewById(R.id.gridposter);
         movieTitle=itemView.findViewById(R.id.gridmovietitle);
         movieYear=itemView.findViewById(R.id.gridyear);
         movieRating=itemView.findViewById(R.id.gridrating);
         itemView.setOnClickListener(this);
      }


      @Override
      public void onClick(View v) {
// The position comes from getAdapterPosition at tap time and can be NO_POSITION (-1) during
// updates.
trendingClick.TrendingItemClick(v,getAdapterPosition());

      }
   }
}
