/*
 * Feeds a list or grid with one image cell per drawable resource id in the array it is given. Cell
 * views are recycled through a holder kept in each view's tag, and Picasso loads each resource
 * into the cell's ImageView.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Default_Images_Adapter extends BaseAdapter {
    Activity context;
    int[] defaultImages;

    public Default_Images_Adapter(Activity context, int[] Images) {
        this.context = context;
        defaultImages = Images;
    }
    @Override
    public int getCount() {
        // There is one cell per id, so an empty array shows no cells.
        return defaultImages.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the image; the resource id is reached through getItemId
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the drawable resource id at that position, e.g. position 2 gives
        // defaultImages[2].
        return  defaultImages[position];
    }


    /**
     * Caches the cell's ImageView in the view's tag so recycled cells skip findViewById.
     */
    public class ViewHolder {
        ImageView default_images;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater image_inflater = (LayoutInflater)
                context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = image_inflater.
                    inflate(R.layout.default_image_items, null);
            holder = new ViewHolder();
            holder.default_images= convertView.findViewById(R.id.defaul_imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, recycled cells included, so a reused cell gets the image for its new
        // position.
        Picasso
                .with(context)
                .load(defaultImages[position])
                .into(holder.default_images);

        return convertView;
    }
}
