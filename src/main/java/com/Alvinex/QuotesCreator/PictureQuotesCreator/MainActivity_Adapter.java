/*
 * Binds parallel quote and author arrays into list rows, each with a favourite button and a share
 * button. Favourite state lives in the "favourite" table of the "Quotes" SQLite database and is
 * matched on quote text. Each bind looks the quote up to choose the icon, and the favourite button
 * either inserts a row or, after confirmation, deletes it. The share button opens a dialog whose
 * checkbox decides whether the author is appended, then either starts Edit_Image with the text or
 * sends it through an ACTION_SEND intent. The db_connect field and the author_name_checkbox flag
 * are shared between a click handler and the dialog callbacks it creates.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity_Adapter  extends RecyclerView.Adapter<MainActivity_Adapter.ViewHolder> implements View.OnClickListener{

    Activity context;
    String quotes[], author[];
    View view;

    /**
     * Opened in the favourite click handler and closed later by whichever path finishes that
     * click, so it can stay open after the handler returns.
     */
    SQLiteDatabase db_connect;
    Cursor db_cursor;

    String[] fav;

    /**
     * Shared by every row. It follows the author checkbox of the share dialog now open, which
     * starts unticked.
     */
    boolean author_name_checkbox = false;
    Bitmap image;
    InterstitialAd mInterstitial;

    /**
     * The two arrays are parallel: row i shows quotes[i] and author[i]. The row count comes from
     * quotes alone, so author needs at least as many entries.
     */
    public MainActivity_Adapter(Activity context, String author[], String quotes[]) {
        super();
        this.context = context;
        this.author = author;
        this.quotes = quotes;
        fav = quotes;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.places_items, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Each bind opens its own local connection and closes it before returning, so it never
        // replaces the db_connect that a pending remove dialog still holds.
        SQLiteDatabase bind_connect = context.openOrCreateDatabase("Quotes", Context.MODE_PRIVATE, null);
        Cursor bind_cursor = bind_connect.rawQuery("select * from favourite where quotes=?", new String[]{quotes[i]});

        viewHolder.tv_title.setText(quotes[i]);
        viewHolder.tv_title.setShadowLayer(10, 2, 2, Color.BLACK);
        viewHolder.text_author.setText(author[i]);

        // moveToFirst is true only if at least one row holds exactly this quote text, and that is
        // all the icon needs.
        if (bind_cursor.moveToFirst()) {
            viewHolder.favourite.setBackgroundResource(R.drawable.favourite);
        } else {
            viewHolder.favourite.setBackgroundResource(R.drawable.unfavourite);
        }
        bind_cursor.close();
        bind_connect.close();

        viewHolder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db_connect = context.openOrCreateDatabase("Quotes", Context.MODE_PRIVATE, null);
                db_cursor = db_connect.rawQuery("select * from favourite where quotes=?", new String[]{quotes[i]});
                if (db_cursor.moveToFirst()) {
                    db_cursor.close();
                    AlertDialog.Builder remove_favorit = new AlertDialog.Builder(context);
                    // The dialog is not cancelable, so it can end only through Remove or Cancel.
                    // Both of those paths close db_connect.
                    remove_favorit.setCancelable(false);
                    remove_favorit.setMessage("Do You Want To Delete Quote From Favourites List?");
                    remove_favorit.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The delete matches on quote text alone, as the lookups do.
                                    db_connect.delete("favourite", "quotes=?", new String[]{quotes[i]});
                                    db_connect.close();
                                    viewHolder.favourite.setBackgroundResource(R.drawable.unfavourite);
                                    // Rebinding every row queries each row's favourite state
                                    // again, so every row that shows this quote text gets the
                                    // unfavourite icon.
                                    notifyDataSetChanged();
                                }
                            }
                    );
                    remove_favorit.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            db_connect.close();
                        }
                    });
                    AlertDialog alertDialog = remove_favorit.create();
                    alertDialog.show();
                } else {
                    db_cursor.close();
                    // The insert is positional: the table's first column receives the author and
                    // the second receives the quote. The second column is the one the lookups and
                    // the delete match on.
                    db_connect.execSQL("insert into favourite values(?,?); ", new Object[]{author[i], quotes[i]});
                    db_connect.close();
                    Toast.makeText(context, "Quote is Added to Your Favourites List", Toast.LENGTH_SHORT).show();
                    viewHolder.favourite.setBackgroundResource(R.drawable.favourite);
                }
            }
        });

        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                View checkbox_view = View.inflate(context,R.layout.checkbox,null);
                // The checkbox view is inflated fresh and unticked on each open. The shared flag,
                // however, can still be true from an earlier dialog that closed without sharing,
                // so it is reset here.
                author_name_checkbox = false;
                CheckBox author_name_check = checkbox_view.findViewById(R.id.checkbox);
                author_name_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        author_name_checkbox = isChecked;
                    }
                });
                AlertDialog.Builder share_options = new AlertDialog.Builder(v.getContext());
                share_options.setTitle("Select an option")
                        .setView(checkbox_view)
                        .setPositiveButton("Share With Image", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The two branches differ only in the text sent in the "quote"
                                // extra. With the box ticked, the author follows a blank line, so
                                // quote "Be kind" and author "Anon" give "Be kind\n\nAnon".
                                if(!author_name_checkbox){
                                    Intent intent = new Intent(context, Edit_Image.class);
                                    intent.putExtra("quote",quotes[i]);
                                    context.startActivity(intent);
                                }else if (author_name_checkbox) {
                                    Intent intent = new Intent(context, Edit_Image.class);
                                    intent.putExtra("quote",quotes[i]+"\n\n"+author[i]);
                                    context.startActivity(intent);
                                    author_name_checkbox = false;
                                }
                            }

                        });
                share_options.setNegativeButton("Share Text", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Follows the same rule for the text as Share With Image. The text/plain
                        // type lets any app that accepts shared plain text receive it.
                        if(!author_name_checkbox) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, quotes[i]);
                            shareIntent.setType("text/plain");
                            context.startActivity(shareIntent);
                        }else if(author_name_checkbox){
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, quotes[i]+"\n\n"+author[i]);
                            shareIntent.setType("text/plain");
                            context.startActivity(shareIntent);
                            author_name_checkbox = false;
                        }
                    }
                });


                AlertDialog share_dialog = share_options.create();
                share_dialog.show();
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_title,text_author;
        Button favourite,share;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_places);
            text_author = itemView.findViewById(R.id.text_author);
            share = itemView.findViewById(R.id.button_share);
            favourite = itemView.findViewById(R.id.favouriteBtn);
        }


    }


    @Override
    public int getItemCount() {
        return quotes.length;
    }

    @Override
    public void onClick(View v) {

    }


}
