/*
 * Binds ModelAuSecondscreen items to rows for an AdapterView and routes taps to
 * RighToneListMainPlayerActivity. A row tap calls its playAudio and a like-image tap calls its
 * viewAudio, each with the item's id, title, type, author and audio link. The constructor's
 * Context is cast to that activity inside each click handler, so any other Context fails with
 * ClassCastException at click time.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import colection.wallpaper.hd.R;
import colection.wallpaper.hd.RighToneListMainPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valmeria.com.blogradio.model.ModelAuSecondscreen;

public class AdpterListViewMain extends BaseAdapter {


  private Context mContext;
  private List<ModelAuSecondscreen> listData;


  LayoutInflater inflater;


  private ArrayList<ModelAuSecondscreen> arrayListData ;

  /**
   * listData keeps the caller's list reference, while arrayListData is a one-time copy. filter
   * clears and refills the first from the second, so it edits the caller's list.
   */
  public AdpterListViewMain(Context mContext, ArrayList<ModelAuSecondscreen> listData) {
    this.mContext = mContext;
    this.listData = listData;
    inflater = LayoutInflater.from(mContext);

    arrayListData = new ArrayList<ModelAuSecondscreen>();
    arrayListData.addAll(listData);
  }




  @Override
  public int getCount() {
    return listData.size();
  }

  /**
   * Gives back the position as an Integer rather than the item; getItemId likewise returns the
   * position.
   */
  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, final View convertView, ViewGroup parent) {
    // A new row is inflated with a null parent on every call, and convertView is ignored.
    final ViewHolder viewHolder = new ViewHolder();
    View rowview = inflater.inflate(R.layout.layout_list_item, null);
    viewHolder.thumbnail = rowview.findViewById(R.id.thumbnail);
    viewHolder.title = rowview.findViewById(R.id.title);
    viewHolder.likeImage= rowview.findViewById(R.id.like);
    viewHolder.relativeLayout = rowview.findViewById(R.id.rlContainer);
    final ModelAuSecondscreen item = listData.get(position);

    viewHolder.title.setText(item.getTitle());
    viewHolder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto_regular.ttf"));

    viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        ((RighToneListMainPlayerActivity) mContext).playAudio(item.getId(),item.getTitle(),item.getTypeAudio(),item.getAuthor(),item.getLinkAudio());

      }
    });
    viewHolder.likeImage.setOnClickListener(new View.OnClickListener(){

      @Override

      public void onClick(View v) {


        ((RighToneListMainPlayerActivity) mContext).viewAudio(item.getId(),item.getTitle(),item.getTypeAudio(),item.getAuthor(),item.getLinkAudio());

      }
    });

    return rowview;
  }





  public class ViewHolder{
    RelativeLayout relativeLayout;
    ImageView thumbnail, likeImage;
    TextView title;


  }



  /**
   * Case-insensitive substring filter on titles in the default locale: "sea" keeps "Deep Sea" and
   * "Season". An empty string restores the whole snapshot.
   */
  public void filter(String charText) {
    charText = charText.toLowerCase(Locale.getDefault());
    listData.clear();
    if (charText.length() == 0) {
      listData.addAll(arrayListData);
    } else {
      for (ModelAuSecondscreen mc : arrayListData) {
        if (mc.getTitle().toLowerCase(Locale.getDefault()).contains(charText)
            ) {

          listData.add(mc);
        }
      }
    }
    notifyDataSetChanged();
  }

}
