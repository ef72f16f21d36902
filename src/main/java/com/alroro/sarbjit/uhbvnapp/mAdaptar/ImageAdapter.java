/*
 * Binds a list of meter-reading records to rows of a list view, inflating one item layout per row
 * and reusing rows through a holder kept in each view's tag. Each row shows the record's account,
 * consumer, meter and reading text and loads its meter photo with Glide. The user can turn the
 * photo in 90-degree steps, and tapping the view button opens ImageActivity with the whole record.
 * The list given to the constructor is kept as is, not copied, so later changes to it show once
 * the view is refreshed.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.ImageActivity;
import com.alroro.sarbjit.uhbvnapp.mModel.ImageModel;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter
{
   private Context context;
   private ArrayList<ImageModel> models;

   /**
    * Caches the row's child views so findViewById runs only once per inflated row, not on every
    * bind.
    */
   public class ViewHolder {
      TextView accNoTxtVw,
              contractNoTxtVw,
              consumerNameTxtVw,
              addressTxtVw,
              meterNoTxtVw,
              prevReadTxtVw,
              readTxtVw;
      public FrameLayout background;
      ImageView cardImage, rotateImageVw, viewImageVw;
      TextView meterStatus;

      public ViewHolder(View convertView) {
         // initialize all view of item layout.
         accNoTxtVw          = (TextView) convertView.findViewById(R.id.accNoTxtVw);
         contractNoTxtVw     = (TextView) convertView.findViewById(R.id.contractNoTxtVw);
         consumerNameTxtVw   = (TextView) convertView.findViewById(R.id.consumerNameTxtVw);
         addressTxtVw        = (TextView) convertView.findViewById(R.id.addressTxtVw);
         meterNoTxtVw        = (TextView) convertView.findViewById(R.id.meterNoTxtVw);
         prevReadTxtVw       = (TextView) convertView.findViewById(R.id.prevReadTxtVw);
         readTxtVw           = (TextView) convertView.findViewById(R.id.readTxtVw);

         background          = (FrameLayout) convertView.findViewById(R.id.background);

         cardImage           = (ImageView) convertView.findViewById(R.id.cardImage);
         rotateImageVw       = (ImageView) convertView.findViewById(R.id.rotateImageVw);
         viewImageVw         = (ImageView) convertView.findViewById(R.id.viewImageVw);
         meterStatus         = (TextView) convertView.findViewById(R.id.meterStatus);
      }
   }

   public ImageAdapter(Context context, ArrayList<ImageModel> models){
      this.context = context;
      this.models = models;
   }

   @Override
   public int getCount() {
     return models.size();
   }

   @Override
   public Object getItem(int position) {
      return models.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The position doubles as the id, so ids stay stable only while the list order does not
      // change.
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder showViewHolder;
      // A null convertView means no row is free for reuse, so a new one is inflated; otherwise the
      // holder saved in its tag is reused and every field below is overwritten.
      if (convertView == null) {

         LayoutInflater inflater = LayoutInflater.from(context);
         // Passing false uses the parent's layout params without adding the row to it; the list
         // view adds the row itself.
         convertView = inflater.inflate(R.layout.item, parent, false);
         showViewHolder = new ViewHolder(convertView);

         convertView.setTag(showViewHolder);
      } else {
         showViewHolder = (ViewHolder) convertView.getTag();
      }

      showViewHolder.accNoTxtVw.setText(models.get(position).getAccountNo());
      showViewHolder.contractNoTxtVw.setText(models.get(position).getContractNo());
      showViewHolder.consumerNameTxtVw.setText(models.get(position).getConsumerName());
      showViewHolder.addressTxtVw.setText(models.get(position).getAddress());
      showViewHolder.meterNoTxtVw.setText(models.get(position).getMeterNo());
      showViewHolder.prevReadTxtVw.setText(models.get(position).getPreviousReadingKWH());
      showViewHolder.readTxtVw.setText(models.get(position).getReadingKWH());
      showViewHolder.meterStatus.setText(models.get(position).getMeterStatus());

      // A recycled row may still be turned from taps made while it showed another record, so
      // rotation goes back to 0 before the new photo loads.
      showViewHolder.cardImage.setRotation(0);
      Glide.with(context)
              .load(models.get(position).getMeterImagePath())
              .into(showViewHolder.cardImage);

      // Listeners are set again on each bind so they act on this row's holder and current
      // position, not those of the record the view last showed.
      showViewHolder.rotateImageVw.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v)
         {
            // Each tap adds 90 degrees, so four taps give 360, which looks the same as 0.
            showViewHolder.cardImage.setRotation(showViewHolder.cardImage.getRotation() + 90);
         }
      });

      showViewHolder.viewImageVw.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ImageModel imageModel = models.get(position);
            // The record is sent under the key "data", so ImageModel must be Serializable or
            // Parcelable for putExtra to accept it.
            context.startActivity(new Intent(context, ImageActivity.class).putExtra("data", imageModel));
         }
      });

      return convertView;
   }

}
