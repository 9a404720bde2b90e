/*
 * Lists fonts by display name, drawing each name in its own typeface, from two index-matched
 * arrays: asset file names under "fonts/" and the names shown. The cell count follows the file
 * array, so the name array must have at least as many entries.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Fonts_Color_Adapter extends BaseAdapter{
    Activity context;
    String[] fonts, fonts_names;

    public Fonts_Color_Adapter(Activity context, String[] fonts, String[] fonts_name) {
        this.context=context;
        this.fonts=fonts;
        this.fonts_names=fonts_name;

    }

    @Override
    public int getCount() {
        return  fonts.length;
    }

    @Override
    public Object getItem(int pos) {
        // The item is the asset file name, e.g. "doodle.ttf", while the id is just the position.
        return fonts[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Holds the cell's TextView in the view's tag so recycled cells skip findViewById.
     */
    public class ViewHolder {
        TextView fonts;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater fonts_inflater = (LayoutInflater)
                context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = fonts_inflater.
                    inflate(R.layout.fonts_color_items, null);

            holder = new ViewHolder();
            holder.fonts= convertView.findViewById(R.id.fonts_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fonts.setText(fonts_names[pos]);

        // The typeface is built from the asset each time a cell is bound.
        holder.fonts.setTypeface(getFont(pos));

        return convertView;
    }

    public Typeface getFont( int pos)
    {
        // Loads "fonts/" plus the file name from assets, e.g. position 0 with "normal.ttf" reads
        // fonts/normal.ttf.
        return Typeface.createFromAsset(context.getAssets(), "fonts/"+fonts[pos]);
    }

}
