/*
 * Feeds a RecyclerView with ModelAuSecondscreen items, showing each title and, on a tap, starting
 * MediaPlayerActivity with the item's fields as intent extras. listData is the caller's own list
 * and is what the view shows. arrayListData is a copy taken at construction, and filter rebuilds
 * listData from it, so calling filter changes the list the caller passed in.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colection.wallpaper.hd.MediaPlayerActivity;
import colection.wallpaper.hd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valmeria.com.blogradio.model.ModelAuSecondscreen;

public class AdpterAuThirdscreen extends RecyclerView.Adapter<AdpterAuThirdscreen.MyViewHolder> implements Serializable {

  private Context mContext;
  private List<ModelAuSecondscreen> listData;

  private ArrayList<ModelAuSecondscreen> arrayListData ;





  public class MyViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail, like;
    public RelativeLayout relativeLayout;
    public TextView title;

    public MyViewHolder(View view) {
      super(view);
      relativeLayout = view.findViewById(R.id.rlContainer);
      thumbnail =  view.findViewById(R.id.thumbnail);
      title =  view.findViewById(R.id.title);
      like =  view.findViewById(R.id.like);
    }
  }




  /**
   * Items added to the passed list after this point are not in the snapshot and disappear on the
   * next filter call.
   */
  public AdpterAuThirdscreen(Context mContext, ArrayList<ModelAuSecondscreen> listData) {
    this.mContext = mContext;
    this.listData = listData;


    arrayListData = new ArrayList<ModelAuSecondscreen>();
    arrayListData.addAll(listData);
  }

  @Override
  public AdpterAuThirdscreen.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_list_item, parent, false);

    return new AdpterAuThirdscreen.MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(AdpterAuThirdscreen.MyViewHolder holder, final int index) {
    final ModelAuSecondscreen item = listData.get(index);

    holder.title.setText(item.getTitle());
    holder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto_regular.ttf"));

    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Each field of the item is sent as a separate extra under the keys below, rather than
        // passing the model object.
        Intent intentGoToPlayer = new Intent( mContext , MediaPlayerActivity.class);
        intentGoToPlayer.putExtra("id", item.getId());
        intentGoToPlayer.putExtra("thumbnail", item.getThumbnail());
        intentGoToPlayer.putExtra("title", item.getTitle());

        intentGoToPlayer.putExtra("author", item.getAuthor());
        intentGoToPlayer.putExtra("linkAudio", item.getLinkAudio());
        intentGoToPlayer.putExtra("type", item.getTypeAudio());
        intentGoToPlayer.putExtra("like", item.getImageLike());
        intentGoToPlayer.putExtra("content", item.getContent());
        intentGoToPlayer.putExtra("readstatus", item.getReadStatus());
        mContext.startActivity(intentGoToPlayer);

      }
    });

  }

  @Override
  public int getItemCount() {
    return listData.size();
  }


  /**
   * Matching is a case-insensitive substring test on the title using the default locale. The query
   * "Rain" becomes "rain" and keeps "Summer Rain" but not "Sunny Day". An empty query restores
   * every snapshot item.
   */
  public void filter(String charText) {
    charText = charText.toLowerCase(Locale.getDefault());
    listData.clear();
    if (charText.length() == 0) {
      listData.addAll(arrayListData);
    } else {
      for (ModelAuSecondscreen mc : arrayListData) {
        if (mc.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
          listData.add(mc);
        }
      }
    }
    // Needed because the list was changed in place; without it the RecyclerView keeps showing the
    // old rows.
    notifyDataSetChanged();
  }

}
