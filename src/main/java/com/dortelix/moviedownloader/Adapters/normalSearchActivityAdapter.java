/*
 * Adapts a list of YTS search results to item_grid cells, loading the medium cover with Glide and
 * showing title, year and rating. The adapter stores the list it is given. replaceItems changes
 * which list is used and addItems extends the current one, each followed by a full refresh. A tap
 * on a bound cell starts DetailsActivity with the movie's fields, each torrent under its own
 * numbered key and a torrent count. The ViewHolder's NormalSearchClick forwarding is replaced on
 * the same view when the row binds.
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
import com.dortelix.moviedownloader.Interfaces.NormalSearchClick;
import com.dortelix.moviedownloader.Model.YTS;
import com.dortelix.moviedownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.ArrayList;
import java.util.List;

public class normalSearchActivityAdapter extends RecyclerView.Adapter<normalSearchActivityAdapter.ViewHolder> {
   Context context;
   /**
    * Not a copy: the adapter and its caller share this list, so addItems changes both.
    */
   List<YTS> normalsearchyts;
    NormalSearchClick searchClick;

   public normalSearchActivityAdapter(Context context, List<YTS> normalsearchyts, NormalSearchClick searchClick) {
      this.context = context;
      this.normalsearchyts = normalsearchyts;
      this.searchClick=searchClick;
   }

   /**
    * Just re-points the adapter at the given list, then asks RecyclerView to rebind every row.
    */
   public void replaceItems(List<YTS> items)
   {
      normalsearchyts=items;
      notifyDataSetChanged();
   }

   /**
    * Adds to the existing list in place, so that list must accept additions.
    */
   public void addItems (List<YTS> listitems)
   {
      normalsearchyts.addAll(listitems);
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
      // Loading and failed loads both show the placeholder, and the poster is center-cropped to
      // fill its cell.
      RequestOptions options= new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);

      Glide.with(context).load(normalsearchyts.get(position).getMediumCoverImage())
              .transition(DrawableTransitionOptions.withCrossFade())
              .apply(options)
              .into(holder.poster);

      holder.movieTitle.setText(normalsearchyts.get(position).getTitle());
      // The empty-string prefix makes a String, which keeps setText from treating the number as a
      // resource id.
      holder.movieYear.setText(""+normalsearchyts.get(position).getYear());
      holder.movieRating.setText(""+normalsearchyts.get(position).getRating());

// This listener replaces the one the ViewHolder constructor attached, and it uses the position
// captured at bind time.
holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        final List torrents = new ArrayList<>();
        torrents.addAll(normalsearchyts.get(position).getTorrents());

        Log.i("torrentsize",""+torrents.size());

        Intent i = new Intent(context, DetailsActivity.class);
        i.putExtra("LargePoster",normalsearchyts.get(position).getLargeCoverImage());
        i.putExtra("moviename",normalsearchyts.get(position).getTitle());
        i.putExtra("synopsis",normalsearchyts.get(position).getSynopsis());
        i.putExtra("rating",""+normalsearchyts.get(position).getRating());
        i.putExtra("year",""+normalsearchyts.get(position).getYear());
        i.putExtra("runtime",""+normalsearchyts.get(position).getRuntime());

        // Extras get keys Torrent0, Torrent1 and so on, one per torrent. For four torrents the
        // last key is Torrent3 and torrentsize is 4. The cast requires every element to be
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
      // Reads the list currently held, so it changes after replaceItems.
      return normalsearchyts.size();
   }

   /**
    * Inner rather than static, so a holder can reach searchClick.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      KenBurnsView poster;
      TextView movieTitle;
      TextView movieYear;
      TextView movieRating;

      public ViewHolder(@NonNull View itemView) {
         super(itemView);

         // findViewById runs once per holder, not once per bind.
         poster=itemView.findViewById(R.id.gridposter);
         movieTitle=itemView.findViewById(R.id.gridmovietitle);
         movieYear=itemView.findViewById(R.id.gridyear);
         movieRating=itemView.findViewById(R.id.gridrating);
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         // getAdapterPosition may be NO_POSITION (-1) while updates are pending.
         searchClick.NormalSearchItemClick(v,getAdapterPosition());

      }
   }
}
