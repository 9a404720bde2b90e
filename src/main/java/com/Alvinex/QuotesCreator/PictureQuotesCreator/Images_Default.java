/*
 * Shows a grid of 23 built-in drawables and hands the one tapped back to the activity that
 * launched this screen. onCreate binds default_images to a Default_Images_Adapter on the grid and
 * registers this class as the click listener. onItemClick turns the tapped position into a
 * drawable id and passes it to returnPicture, which puts the id in the result and closes the
 * screen.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class Images_Default extends AppCompatActivity implements GridView.OnItemClickListener {

    // drawable ids shown in the grid
    int[] default_images = {R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,R.drawable.f,R.drawable.g,R.drawable.h,R.drawable.i,R.drawable.j,R.drawable.k,R.drawable.l,R.drawable.m,R.drawable.n,R.drawable.o,R.drawable.p,R.drawable.q,R.drawable.r,R.drawable.s,R.drawable.t,R.drawable.u,R.drawable.v,R.drawable.w};


    // gridView for displaying the image   
    GridView default_image_grid;

    Default_Images_Adapter default_images_adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default__images);


        default_image_grid = findViewById(R.id.defaul_imageGrid);
        // The adapter receives this same array, so the order of default_images is the order the
        // branches in onItemClick rely on when they map a position back to an id.
        default_images_adapter = new Default_Images_Adapter(this,default_images);
        default_image_grid.setAdapter(default_images_adapter);

        default_image_grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch returns the drawable at the same index in default_images, so position 3
        // gives R.drawable.d. A position above 22 matches no branch, so no result is set and the
        // screen stays open.
        if(position ==0){
            returnPicture(R.drawable.a);
        }
        else   if(position ==1){
            returnPicture(R.drawable.b);
        }
        else   if(position ==2){
            returnPicture(R.drawable.c);
        }
        else   if(position ==3){
            returnPicture(R.drawable.d);
        }
        else   if(position ==4){
            returnPicture(R.drawable.e);
        }
        else   if(position ==5){
            returnPicture(R.drawable.f);
        }
        else   if(position ==6){
            returnPicture(R.drawable.g);
        }
        else   if(position ==7){
            returnPicture(R.drawable.h);
        }
        else   if(position ==8){
            returnPicture(R.drawable.i);
        }
        else   if(position ==9){
            returnPicture(R.drawable.j);
        }
        else   if(position ==10){
            returnPicture(R.drawable.k);
        }
        else   if(position ==11){
            returnPicture(R.drawable.l);
        }
        else   if(position ==12){
            returnPicture(R.drawable.m);
        }
        else   if(position ==13){
            returnPicture(R.drawable.n);
        }
        else   if(position ==14){
            returnPicture(R.drawable.o);
        }
        else   if(position ==15){
            returnPicture(R.drawable.p);
        }
        else   if(position ==16){
            returnPicture(R.drawable.q);
        }
        else   if(position ==17){
            returnPicture(R.drawable.r);
        }
        else   if(position ==18){
            returnPicture(R.drawable.s);
        }
        else   if(position ==19){
            returnPicture(R.drawable.t);
        }
        else   if(position ==20){
            returnPicture(R.drawable.u);
        }
        else   if(position ==21){
            returnPicture(R.drawable.v);
        }
        else   if(position ==22){
            returnPicture(R.drawable.w);
        }

    }

    // returns the chosen drawable id to the calling activity
    public void returnPicture(int id){
        // The intent that launched this activity is reused as the result, so any extras it arrived
        // with are sent back together with "picture".
        Intent intent = getIntent();
        intent.putExtra("picture",id);
        // The result is set before finish so that it is delivered. The caller gets RESULT_OK and
        // reads the drawable id from the "picture" extra.
        setResult(RESULT_OK,intent);
        finish();

    }
}
