/*
 * Fills item_grid cells from a list of YTS movies, with a Glide poster in a KenBurnsView plus text
 * for title, year and rating. The adapter keeps the caller's list, and replaceItems and addItems
 * change it before a full redraw. Binding attaches a click handler that sends the movie's details
 * and torrents to DetailsActivity, replacing the holder's own listener that forwards to
 * LatestClick.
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
import com.dortelix.moviedownloader.Interfaces.LatestClick;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.ArrayList;
import java.util.List;

public class latestAdapter extends RecyclerView.Adapter<latestAdapter.ViewHolder>  {
   Context context;
   /**
    * Backed directly by the caller's list, so appended items show up there as well.
    */
   List<YTS> latestyts;
    LatestClick latestClick;


   public latestAdapter(Context context, List<YTS> latestyts, LatestClick latestClick) {
      this.context = context;
      this.latestyts = latestyts;
      this.latestClick=latestClick;
   }

   /**
    * Adopts the new list without copying. The full redraw is needed because RecyclerView cannot
    * tell what changed.
    */
   public void replaceItems(List<YTS> items)
   {
      latestyts=items;
      notifyDataSetChanged();
   }

   /**
    * Appends in place, which requires a modifiable list.
    */
   public void addItems (List<YTS> listitems)
   {
      latestyts.addAll(listitems);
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

      // The placeholder is used while loading and on error, and centerCrop scales the poster to
      // fill the view.
      RequestOptions options= new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);

      Glide.with(context).load(latestyts.get(position).getMediumCoverImage())
              .transition(DrawableTransitionOptions.withCrossFade())
              .apply(options)
              .into(holder.poster);

      holder.movieTitle.setText(latestyts.get(position).getTitle());
      // Concatenation yields a String, so the number is displayed as text rather than read as a
      // resource id by setText.
      holder.movieYear.setText(""+latestyts.get(position).getYear());
      holder.movieRating.setText(""+latestyts.get(position).getRating());

 // Overrides the ViewHolder's click listener on the same itemView, with the bind-time position
 // captured.
 holder.itemView.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         final List torrents = new ArrayList<>();
         torrents.addAll(latestyts.get(position).getTorrents());

         Log.i("torrentsize",""+torrents.size());

         Intent i = new Intent(context, DetailsActivity.class);
         i.putExtra("LargePoster",latestyts.get(position).getLargeCoverImage());
         i.putExtra("moviename",latestyts.get(position).getTitle());
         i.putExtra("synopsis",latestyts.get(position).getSynopsis());
         i.putExtra("rating",""+latestyts.get(position).getRating());
         i.putExtra("year",""+latestyts.get(position).getYear());
         i.putExtra("runtime",""+latestyts.get(position).getRuntime());

         // Torrent keys are numbered from zero, so one torrent gives Torrent0 with torrentsize 1.
         // DetailsActivity can use the count to know which keys exist. Every element must be
         // Parcelable.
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
      // Counts whatever list is current, so it reflects replaceItems and addItems.
      return latestyts.size();
   }

   /**
    * Non-static so onClick can call latestClick.
    */
   public class  ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
      KenBurnsView poster;
      TextView movieTitle;
      TextView movieYear;
      TextView movieRating;

     public ViewHolder(@NonNull View itemView) {
         super(itemView);

          // The child views are found once per holder and then reused across binds.
          poster=itemView.findViewById(R.id.gridposter);
          movieTitle=itemView.findViewById(R.id.gridmovietitle);
          movieYear=itemView.findViewById(R.id.gridyear);
          movieRating=itemView.findViewById(R.id.gridrating);
         itemView.setOnClickListener(this);
     }

      @Override
      public void onClick(View v) {

         // getAdapterPosition returns NO_POSITION (-1) if the row's position is not yet settled.
         latestClick.LatestItemClick(v,getAdapterPosition());

      }
   }
}
