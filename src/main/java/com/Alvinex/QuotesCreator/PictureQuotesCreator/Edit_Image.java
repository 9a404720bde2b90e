/*
 * Lets the user place a quote over a picture and turn both into one image. The picture comes from
 * the gallery through the crop library or from a built-in set, and the quote sits in a draggable
 * AutoResizeTextView inside a container whose size, font, opacity, color and shadow are changed
 * through popups and color pickers. The done_editing menu item snapshots the picture and the text
 * container, draws the container at its offset from the picture, and shows the merged bitmap. The
 * save item writes that bitmap to external storage after a permission check, and sharing goes
 * through MediaStore; both need the merged image first and show a toast otherwise.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Also serves as the click listener of the fonts list, handled in onItemClick.
 */
public class Edit_Image extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Button gallery_button;
    Button default_button;
    /**
     * Copy of the picture's drawing cache made in done_editing, recycled once merged.
     */
    Bitmap bitmap = null;
    ImageView picture;
    ImageView doneImage;
    private ViewGroup _textViewcontainer;

    /**
     * Window coordinates of the text container (x, y) and of the picture (i_x, i_y), plus the
     * container's offset from the picture (r_x, r_y); all are set by getLocation.
     */
    int i_x,i_y,r_x,r_y,x,y ;

    /**
     * Result of done_editing; it stays null until then, and save and share check it.
     */
    Bitmap mergedImages;
    /**
     * Null until the size popup is first opened, which lets recreateTextView skip sizing before
     * that.
     */
    private SeekBar textview_width, textview_height;

    int seekText_progress=18;
    int seekOpacity_progress=100;

    String quote;

    /**
     * Offset between the dragged view's position and the finger's raw screen point, taken on
     * ACTION_DOWN.
     */
    float dX, dY;

    AutoResizeTextView textView;


    /**
     * Font file names in the assets "fonts" folder
     * **/
    String[] txt_font = {
            "normal.ttf",
            "art_class.ttf",
            "bungasai.ttf",
            "cemong.ttf",
            "digitalt.ttf",
            "doodle.ttf",
            "font_linda_sciutto.ttf",
            "foul_fiend.ttf",
            "futurespore.ttf",
            "geldoticalightf.ttf",
            "geldoticaplainlowercase.ttf",
            "gelpenupright.ttf",
            "good_night.ttf",
            "grafika_type2.ttf",
            "hamster.otf",
            "ifti.ttf",
            "kampung_zombie.ttf",
            "kid_on_the_mountain.ttf",
            "le_dantes_super_special_font.ttf",
            "lemon_cookie_sans.ttf",
            "leyfont.ttf",
            "midnight_constellations.ttf",
            "morsal.ttf",
            "olivessans_imiento_light.ttf",
            "part_two.ttf",
            "phobo.ttf",
            "raven_song.ttf",
            "semi_casual.ttf",
            "semringah.ttf",
            "shine_star_curls.ttf",
            "silkremington_sbold.ttf",
            "simpleness.otf",
            "supercomputer.ttf",
            "werewolf_moon.ttf",
            "zero.ttf"

    };
    /**
     * Shown names, matched by index to txt_font; both hold 35 entries, and onItemClick uses the
     * list position to pick from txt_font.
     */
    String[] txt_font_names = {
            "Normal",
            "Art Class",
            "Bungasai",
            "Cemong",
            "Digitalt",
            "Doodle",
            "Linda Sciutto",
            "Foul Fiend",
            "Futurespore",
            "geldoticalightf",
            "Geldotical Plain Lowercase",
            "Gelpen Upright",
            "Good Night",
            "Grafika 2",
            "Hamster",
            "Ifti",
            "Kampung Zombie",
            "Kid On Mountain",
            "Le-Dantes",
            "Lemon Cookie Sans",
            "Leyfont",
            "Midnight Constellations",
            "Morsal",
            "Olivessans Imiento Light",
            "Part Two",
            "Phobo",
            "Raven Song",
            "Semi Casual",
            "Semringah",
            "Shine Star Curls",
            "Silkremington Bold",
            "Simpleness",
            "Supercomputer",
            "Werewolf Moon",
            "Zero"
    };



    /**
     * Last size-bar progress, kept so a reopened size popup starts where it was left.
     */
    int seekTxtWidth=50, seekTxtHeight=50;
    /**
     * Starting color offered by both color pickers.
     */
    int color=0xffffff;
    InterstitialAd mInterstitial;
    LinearLayout option_layout;
    /**
     * done is set once the merge step has run and save once the save dialog has shown;
     * onCreateOptionsMenu hides the matching menu item for each.
     */
    boolean done;
    boolean save;
    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 200;
    Fonts_Color_Adapter font_adapter , color_adapter;
    String author;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setContentView(R.layout.activity_select__image);
            Toolbar myToolbar = findViewById(R.id.my_toolbar);
            setSupportActionBar(myToolbar);



          // Created in code rather than in the layout; recreateTextView adds it to the container.
          textView = new AutoResizeTextView(this);
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Example: a view at x 100 touched at raw x 150 gives dX -50; moving
                            // the finger to raw 200 then places the view at 150, so the grip point
                            // stays under the finger.
                            dX = view.getX() - motionEvent.getRawX();
                            dY = view.getY() - motionEvent.getRawY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // A zero duration moves the view at once on each move event.
                            view.animate()
                                    .x(motionEvent.getRawX() + dX)
                                    .y(motionEvent.getRawY() + dY)
                                    .setDuration(0)
                                    .start();
                            break;

                        default:
                            // Other actions, such as ACTION_UP, are not consumed.
                            return false;
                    }
                    return true;
                }
            });


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            gallery_button = findViewById(R.id.button_gallery);
            default_button = findViewById(R.id.button_default);
            doneImage = findViewById(R.id.done_picture);
            doneImage.setVisibility(View.GONE);
            picture = findViewById(R.id.picture);
            // Quote text passed in by the starting Intent under "quote"; it is null if absent.
            quote = getIntent().getStringExtra("quote");

            _textViewcontainer = findViewById(R.id.container);
            textView.setTextColor(Color.WHITE);
            // Recomputed in done_editing before the offsets are used for merging.
            getLocation();
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            // The interstitial is shown as soon as it loads, whenever that happens.
            mInterstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });

            option_layout = findViewById(R.id.spinners_layout);

            // The container has no size until it is laid out, so the text view is first built just
            // before the first draw, when getWidth and getHeight are known.
            runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {

                public void run() {
                    recreateTextView();

                }
            });

        }
    }

    /**
     * Runs r once on the next pre-draw pass of view, then removes the listener so later frames
     * don't run it again; returning true lets that frame draw.
     */
    public static void runJustBeforeBeingDrawn(final View view, final Runnable r) {
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {


            public boolean onPreDraw() {
                r.run();
                final ViewTreeObserver observer = view.getViewTreeObserver();
                observer.removeOnPreDrawListener(this);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    protected void recreateTextView() {

        // Removing first keeps textView from being added twice, since addView throws for a child
        // that already has a parent.
        _textViewcontainer.removeAllViews();

        int maxWidth = _textViewcontainer.getWidth();
        int maxHeight = _textViewcontainer.getHeight();

        textView.setGravity(Gravity.CENTER);

if( textview_height!=null&&  textview_width!=null) {
        // Bar progress scales the container size, e.g. progress 50 of max 100 on an 800 px wide
        // container gives 400 px; multiplying before dividing keeps integer precision.
        int textViewWidth = (textview_width.getProgress() * maxWidth) / textview_width.getMax();
        int textViewHeight = (textview_height.getProgress() * maxHeight) / textview_height.getMax();


        textView.setLayoutParams(new ViewGroup.LayoutParams(
                textViewWidth, textViewHeight));
    }
        // The container height, taken as dp and converted to pixels for the screen density, is
        // passed as the text size.
        textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        maxHeight,
        getResources().getDisplayMetrics()));

        // Text that doesn't fit is cut with an ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(quote);

        _textViewcontainer.addView(textView);
    }



    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The menu is rebuilt from these flags, so each finished step hides its own item.
        if(done)
        {
            MenuItem item=menu.findItem(R.id.done_editing);

            item.setVisible(false);
        }
        if(save)
        {
            MenuItem item=menu.findItem(R.id.done_button);
            item.setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
            return true;
        }

        switch (item.getItemId()) {
            case R.id.done_editing:
                // Offsets are refreshed because the text may have been dragged since onCreate.
                getLocation();
                // The drawing caches of both views supply their on-screen pixels.
                _textViewcontainer.setDrawingCacheEnabled(true);

                picture.setDrawingCacheEnabled(true);
                picture.buildDrawingCache();
                if ((picture.getDrawable()) != null)
                {
                    // Copies are taken so they can be recycled right after the merge, independent
                    // of the views' caches.
                    bitmap = Bitmap.createBitmap(picture.getDrawingCache());
                    Bitmap bmp= Bitmap.createBitmap(_textViewcontainer.getDrawingCache());
                    mergedImages=createSingleImageFromMultipleImages(bitmap,bmp );
                    doneImage.setVisibility(View.VISIBLE);
                    doneImage.setImageBitmap(mergedImages);
                    picture.setVisibility(View.GONE);
                    _textViewcontainer.setVisibility(View.GONE);
                    // Safe to release because mergedImages was drawn into its own new bitmap.
                    bitmap.recycle();
                    bmp.recycle();

                } else {
                    Toast.makeText(this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                }
                // Set even when no picture was chosen.
                done=true;
                return true;
            case R.id.done_button:
            {

                if(mergedImages!=null) {
                    // Without the permission, the write waits for onRequestPermissionsResult; with
                    // it, the file is written at once.
                    int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    {
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                            } else {
                                createDirectoryAndSaveFile(mergedImages, "image");
                            }

                    }

                    // The dialog offers sharing, opening the save folder, or closing.
                    final AlertDialog.Builder saved_options = new AlertDialog.Builder(this);
                    saved_options.setCancelable(true);
                    saved_options.setTitle("Image has been saved to /sdcard/Quotes Images/");
                    saved_options.setMessage("Want to share Image?");
                    saved_options.setPositiveButton("Share Image", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Share_Image(mergedImages);

                        }

                    });
                    saved_options.setNegativeButton("Show", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            openFolder();
                        }

                    });
                    saved_options.setNeutralButton("Cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog saved_dialog = saved_options.create();
                    saved_dialog.show();
                    // Asks for the menu to be rebuilt so onCreateOptionsMenu can hide the save
                    // item once save is set.
                    invalidateOptionsMenu();
                    save=true;
                }
                else
                {
                    Toast.makeText(this, "Please Apply Editing then Save", Toast.LENGTH_SHORT).show();

                }
            }
            break;


            case R.id.share_button:
                if(mergedImages!=null) {
                    Share_Image(mergedImages);
                }
                else
                {
                    Toast.makeText(this, "Please Edit Image Then Click Share!!!", Toast.LENGTH_SHORT).show();
                }

                break;

        }
        // Items that break out of the switch, and any not handled above, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults array counts as not granted, and nothing is saved then.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createDirectoryAndSaveFile(mergedImages, "image");
                }
                return;
            }

        }
    }
    /**
     * Inserts the bitmap into MediaStore to get a content Uri other apps can read, then opens a
     * share chooser. A refused insert, e.g. without the storage permission, gives no path.
     */
    public void Share_Image( Bitmap bitmap){
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"Image I want to share", null);
        if (path == null) {
            Toast.makeText(this, "Image Could Not Be Shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
    /**
     * Builds a bitmap the size of firstImage, draws that image at the origin, then draws
     * secondBitmap over it at the offset (r_x, r_y) from getLocation, so the text lands where it
     * sat on screen relative to the picture; any part past the edges is clipped.
     */
    private Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondBitmap) {

        int width = firstImage.getWidth();
        int height = firstImage.getHeight();
        // ARGB_8888 keeps an alpha channel, so the text layer's transparent areas show the picture
        // beneath.
        Bitmap combineImages = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(combineImages);

        //Scale first Image as Per Image size

        Bitmap scaledFirstBitmap= Bitmap.createScaledBitmap(firstImage, width, height, true);
        comboImage.drawBitmap(scaledFirstBitmap, 0f, 0f, null);

        //Draw View as bitmap

        comboImage.drawBitmap(secondBitmap ,r_x,r_y, null);

        comboImage.save(Canvas.ALL_SAVE_FLAG);
        comboImage.restore();
        return combineImages;
    }

    /**
     * Turns both views' window positions into the container's offset from the picture, e.g. a
     * container at (40, 300) and a picture at (0, 200) give r_x 40 and r_y 100.
     */
    public void getLocation()
    {
        int[] location = new int[2];
        _textViewcontainer .getLocationInWindow(location);
        x = location[0];
        y = location[1];

        int[] image_location = new int[2];
        picture .getLocationInWindow(image_location);
        i_x = image_location[0];
        i_y = image_location[1];

        r_x=x-i_x;
        r_y=y-i_y;

    }


    public void Gallery_Button(View arg0) {
        // Cleared before picking, so if the pick or crop is cancelled, no picture remains.
        picture.setImageDrawable(null);//Clear Previous Image

        Crop.pickImage(this);//Find image from gallery
    }

    public void Default_Button(View arg0) {
        // The result comes back under request code 0 and is read from the "picture" extra in
        // onActivityResult.
        Intent galleryIntent = new Intent(this, Images_Default.class);
        startActivityForResult(galleryIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        switch (requestCode) {
            case 0:
                if (requestCode == 0) // get Image from Default Adapter
                {

                    if (null != returnedIntent) // get Image from Default Adapter
                    {
                        // resultCode is not checked here; only a null Intent counts as no
                        // selection, and a missing extra yields 0.
                        int id = returnedIntent.getIntExtra("picture", 0);
                        picture.setImageResource(id);
                    } else {
                        Toast.makeText(this, "Image Not Selected", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Crop flow: REQUEST_PICK returns the gallery Uri, beginCrop starts cropping, and
            // REQUEST_CROP hands the cropped file to handleCrop.
            case Crop.REQUEST_CROP:{
                if (requestCode == Crop.REQUEST_CROP) {
                    handleCrop(resultCode, returnedIntent);
                }
            }
            break;
            case Crop.REQUEST_PICK: {
                if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                    beginCrop(returnedIntent.getData());
                }
            }
            break;

        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file "cropped", replacing the last one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            picture.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a JPEG at quality 100 into the "Quotes Images" folder that openFolder opens. If image.jpg already exists, it is
     * first kept under the name plus the Date's text, and then image.jpg is written. The newest
     * image is therefore always in image.jpg. Write errors are only printed.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The same folder path that openFolder opens.
        String folder = Environment.getExternalStorageDirectory().getPath() + "/Quotes Images/";

        File direct = new File(folder);

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = new File(direct, fileName + ".jpg");
        if (file.exists()) //if file exists, keep the earlier image under a dated name
        {
            // The Date's text comes from Date.toString, so the kept file's name includes spaces
            // and colons.
            fileName = fileName + date;
            File newFile = new File(direct, fileName + ".jpg");
            // file still refers to image.jpg, so the write below goes there, not to the dated
            // name.
            file.renameTo(newFile);

        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Asks an app that handles ACTION_GET_CONTENT to open at the save folder; the path is parsed
     * as a Uri with no scheme.
     */
    public void openFolder() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Quotes Images/");
        intent.setDataAndType(uri, "*/*");
        startActivity(Intent.createChooser(intent, "Open folder"));
    }

    public void SeekBar_Button(View v) {
        // The picker starts at the color field; the picked value arrives as onOk's parameter,
        // which hides the field, so the field keeps its first value.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {


            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Shadow with radius 1 and offset 2 right and 2 down, in the picked color.
                textView.setShadowLayer(1, 2, 2, color);


            }
        });
        dialog.show();
    }


    /**
     * Shows the width and height bars and assigns them to the shared fields, which turns on sizing
     * in recreateTextView.
     */
    private void displaySizePopupWindow(View docLayoutView) {
        final PopupWindow popup = new PopupWindow(this);
        View layout = getLayoutInflater().inflate(R.layout.popup_content, null);
        popup.setContentView(layout);

        textview_width = layout.findViewById(R.id.widthSeekBar);
        textview_height = layout.findViewById(R.id.heightSeekBar);

        // Progress is set before the listeners are attached, so restoring values doesn't rebuild
        // the text view.
        textview_height.setProgress(seekTxtHeight);
        textview_width.setProgress(seekTxtWidth);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progresValue, boolean fromUser) {
                // Rebuilds using both bars' current values, then stores the changed bar's progress
                // for the next opening.
                recreateTextView();


                if (seekBar == textview_height) {
                    seekTxtHeight=textview_height.getProgress();
                }  else if (seekBar == textview_width) {
                    seekTxtWidth=textview_width.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        textview_height.setOnSeekBarChangeListener(listener);
        textview_width.setOnSeekBarChangeListener(listener);

        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touched outside of it
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Show anchored to the button
        popup.showAsDropDown(docLayoutView);

    }

    private void displayFontsPopupWindow(View docLayoutView) {


        final PopupWindow popup = new PopupWindow(this);
        View layout = getLayoutInflater().inflate(R.layout.fonts_popup, null);
        popup.setContentView(layout);

        ListView text_font = layout.findViewById(R.id.fonts_list);
        // A new adapter is built each time the popup opens, from the two index-matched font
        // arrays.
        font_adapter = new Fonts_Color_Adapter(this, txt_font, txt_font_names);
        text_font.setAdapter(font_adapter);//Set Fonts adapter
        // Clicks reach onItemClick, which loads the font at the clicked position.
        text_font.setOnItemClickListener(this);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(docLayoutView);
    }

    public void SeekBar_Resize(View v){
        // Opens the opacity popup anchored to the pressed view.
        displayOpacityPopupWindow(v);
    }
    private void displayOpacityPopupWindow(View docLayoutView) {


        final PopupWindow popup = new PopupWindow(this);
        View layout = getLayoutInflater().inflate(R.layout.rsize_popup, null);
        popup.setContentView(layout);

        SeekBar text_opacity = layout.findViewById(R.id.seekBar_width);


        // Restores the last opacity so the bar matches the text's current alpha.
        text_opacity.setProgress(seekOpacity_progress);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        text_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Alpha is progress over max, e.g. 50 of 100 gives 0.5.
                textView.setAlpha((float) text_opacity.getProgress() / seekBar.getMax());
                seekOpacity_progress=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(docLayoutView);
    }

    public void textFonts(View v) {
        displayFontsPopupWindow(v);

    }

    public void textColor(View v)
    {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The picked color goes straight to the text; the color field is not changed.
                textView.setTextColor(color);

            }
        });
        dialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long l) {
        // Only clicks from the fonts list are handled; the position indexes txt_font, which lines
        // up with the names shown.
        if(parent.getId() == R.id.fonts_list) {
            // A new Typeface is created from assets/fonts/ on each click.
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/" + txt_font[postion]);
            textView.setTypeface(tf);
        }

    }

    public void Adjust_Text(View v)
    {
        // Opens the width and height popup anchored to the pressed view.
        displaySizePopupWindow(v);
    }


}
