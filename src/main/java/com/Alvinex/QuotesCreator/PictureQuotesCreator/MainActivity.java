/*
 * Shows a scrollable list of quote and author pairs read from a local SQLite database named
 * Quotes. A navigation drawer switches between category tables, a favourite table and per-author
 * views, and a toolbar search box filters the list. Every view change follows one path: a fetch
 * method replaces the shared author and quotes arrays, then a new MainActivity_Adapter is built
 * over them and set on the RecyclerView. The search flag, set from the options menu, decides
 * whether typed text is matched against the author column or the quote column across the nine
 * category tables. Banner and interstitial ads from the Google Mobile Ads library load alongside,
 * and the back key opens an exit dialog unless the drawer is open.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Main screen activity. It is also the listener for its own navigation drawer, so every drawer tap
 * arrives at onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Parallel arrays holding the current list, where author[i] belongs with quotes[i]. Each fetch
     * method assigns new arrays of exactly the result size, so a length of 0 means no rows.
     */
    String[] quotes, author;
    /**
     * When true, search text is matched against authors; when false (the starting value), it is
     * matched against quote text.
     */
    boolean search = false;
    /**
     * When true, back skips the exit dialog and goes to the default back handling.
     */
    boolean doubleBackToExitPressedOnce = false;
    RecyclerView recyclerView;
    /**
     * content_main is the container whose background image changes per category; no_fav is the
     * overlay made visible when a table has no rows.
     */
    RelativeLayout content_main ,no_fav;
    /**
     * Holds the toolbar title of the last tapped author item, which is used as the filter for
     * fetch_authors.
     */
    String author_name;
    MainActivity_Adapter adapter;
    /**
     * Replaced by a new instance on each drawer choice that shows an interstitial. The load
     * listener calls show on whatever this field holds at the moment the ad finishes loading.
     */
    InterstitialAd mInterstitial;

    /**
     * Category table names searched by fetch_authors, one query per name in this order, so results
     * come grouped by table in this order.
     */
    String[] dbs = {"inspirational", "motivational", "life", "funny", "love", "success", "famous", "positive", "friendship"};
    /**
     * The same nine table names, used by fetch_search for quote text. The favourite table is in
     * neither list, so searches never include it.
     */
    String[] dbsearch = {"inspirational", "motivational", "life", "funny", "love", "success", "famous", "positive", "friendship"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before fetch_quotes, because fetch_quotes looks up the no_fav
        // view to show it when the table is empty.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Famous Quotes");
        // Loads the famous table into author and quotes before the adapter below is built from
        // them, matching the title set just above.
        fetch_quotes("famous");
        no_fav = findViewById(R.id.no_fav);
        content_main = findViewById(R.id.content_main);
        recyclerView = findViewById(R.id.main_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the arrays filled by fetch_quotes. Later fetches assign new arrays
        // to the fields, so each view change builds a new adapter rather than reusing this one.
        adapter = new MainActivity_Adapter(MainActivity.this, author, quotes);
        recyclerView.setAdapter(adapter);

        RateApp.app_launched(this);
        final AdView adViewBanner = findViewById(R.id.adViewBanner);
        // The banner stays hidden until an ad actually loads, so no empty ad space is shown.
        adViewBanner.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adViewBanner.loadAd(adRequest);
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Made visible only once an ad has been delivered.
                adViewBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hidden again on any load failure; the error code is not inspected.
                adViewBanner.setVisibility(View.GONE);
            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer button to the drawer. syncState then sets the icon
        // to match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Passing null removes the default tint, so menu icons show in their own colours.
        navigationView.setItemIconTintList(null);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes priority: back only closes it, and the activity stays.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            AlertDialog.Builder exit_app = new AlertDialog.Builder(MainActivity.this);
            // Not cancelable, so touching outside or pressing back does not dismiss it; the user
            // must choose one of the three buttons.
            exit_app.setCancelable(false);
            exit_app.setMessage("Are You Sure, Want to exit the app?");
            exit_app.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish closes only this activity.
                    MainActivity.this.finish();

                }
            });
            exit_app.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses the dialog and leaves the list as it was.
                    dialog.dismiss();
                }
            });
            exit_app.setNeutralButton("Rate App", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the app's store page through the market scheme. When no app can handle
                    // it, startActivity throws ActivityNotFoundException, which is caught below to
                    // show a toast instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "No App Store Found", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            AlertDialog exit = exit_app.create();
            exit.show();
            // The flag is set to false after the dialog is shown, so the next back press shows the
            // dialog again.
            doubleBackToExitPressedOnce = false;


        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity, menu);
        // The search item's action view must be a support-library SearchView, or this cast fails.
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets the SearchView apply its default submit behaviour; the
                // results are already updated as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Hides the empty overlay before showing search results, so a search with no
                // matches shows an empty list without the overlay.
                no_fav.setVisibility(View.GONE);
                // The flag is read on each change of text, so switching mode in the options menu
                // takes effect at the next keystroke.
                if (search) {
                    // In author mode the text is matched as a substring of the author column in
                    // all nine tables. For example, typing "an" matches any author containing
                    // "an", and clearing the box gives the pattern "%%", which matches every row
                    // with a non-null author.
                    fetch_authors(newText);
                    MainActivity_Adapter author_search = new MainActivity_Adapter(MainActivity.this, author, quotes);
                    recyclerView.setAdapter(author_search);

                } else {

                    // Quote mode works the same way, but on the quotes column.
                    fetch_search(newText);
                    MainActivity_Adapter quote_search = new MainActivity_Adapter(MainActivity.this, author, quotes);
                    recyclerView.setAdapter(quote_search);

                }
                // Returning false means the listener does not claim the event as fully handled.
                return false;
            }
        });


        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choose whether the search box filters by author or by quote text.
        int id = item.getItemId();
        // Only these two items change the flag; any other item leaves it unchanged and falls
        // through to the default handling.
        if (id == R.id.search_author) {
            search = true;
        } else if (id == R.id.search_quotes) {
            search = false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item fills the list from a table or an author filter, may first start an
     * interstitial, sets the title, and then falls through to the common drawer close at the end.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Starts an interstitial and reads the favourite table. Unlike the category branches, it
        // neither hides no_fav first nor changes the background; fetch_quotes shows the overlay if
        // the table is empty.
        if (id == R.id.favourite) {
            // A new InterstitialAd is made per tap. The listener shows it as soon as loading
            // completes, so the ad can appear over the list after the list has already changed.
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // show runs only from the load callback, so nothing is shown when loading
                    // fails.
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            // Reads every row of the favourite table, last row first.
            fetch_quotes("favourite");
            MainActivity_Adapter favourite = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(favourite);
            // The title comes from the tapped menu item's label.
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.famous) {

            // Category branches all follow one pattern: set the category background, hide no_fav,
            // load that table, swap in a new adapter and set the title. Some of them also start an
            // interstitial first.
            content_main.setBackgroundResource(R.drawable.famous);
            // Hidden before fetching so that a non-empty category clears an overlay left by an
            // empty favourites list; fetch_quotes shows it again if this table is empty.
            no_fav.setVisibility(View.GONE);
            fetch_quotes("famous");
            MainActivity_Adapter famous = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(famous);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.inspi) {
            // The inspirational, life, funny, love and friendship branches also load an
            // interstitial; the famous, motivational, success and positive branches do not.
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            content_main.setBackgroundResource(R.drawable.inspirational);
            no_fav.setVisibility(View.GONE);
            // Each table name passed here matches an entry in dbs and dbsearch.
            fetch_quotes("inspirational");
            MainActivity_Adapter inspi = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(inspi);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.moti) {

            content_main.setBackgroundResource(R.drawable.motivational);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("motivational");
            MainActivity_Adapter moti = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(moti);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.life) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            content_main.setBackgroundResource(R.drawable.life);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("life");
            MainActivity_Adapter life = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(life);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.funny) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            content_main.setBackgroundResource(R.drawable.funny);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("funny");
            MainActivity_Adapter funny = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(funny);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.success) {

            content_main.setBackgroundResource(R.drawable.success);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("success");
            MainActivity_Adapter success = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(success);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.love) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            content_main.setBackgroundResource(R.drawable.love);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("love");
            MainActivity_Adapter love = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(love);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.positive) {
            content_main.setBackgroundResource(R.drawable.positive);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("positive");
            MainActivity_Adapter positive = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(positive);
            getSupportActionBar().setTitle(item.getTitle());
        } else if (id == R.id.friendship) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            content_main.setBackgroundResource(R.drawable.friendship);
            no_fav.setVisibility(View.GONE);
            fetch_quotes("friendship");
            MainActivity_Adapter friendship = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(friendship);
            getSupportActionBar().setTitle(item.getTitle());

        } else if (id == R.id.nav_share) {
            // In the author branches, the item label becomes the title, and that title text is
            // read back as the filter. The label must therefore appear within the stored author
            // values for rows to match; for example, a label X gives the pattern %X% across all
            // nine tables.
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            // getTitle returns the title just set, so author_name equals the tapped item's label.
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter socrates = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(socrates);

        } else if (id == R.id.nav_send) {

            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter lao_tzu = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(lao_tzu);
        } else if (id == R.id.nav_ali) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter ali = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(ali);
        } else if (id == R.id.einstein) {
            // Some author items also show an interstitial, built the same way as in the category
            // branches.
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter einstein = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(einstein);
        } else if (id == R.id.buddha) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter buddha = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(buddha);
        } else if (id == R.id.william_shakespeare) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter william_shakespeare = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(william_shakespeare);
        } else if (id == R.id.winston_churchill) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter winston_churchill = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(winston_churchill);
        } else if (id == R.id.martin_luther) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter martin_luther = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(martin_luther);
        } else if (id == R.id.abraham) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter abraham = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(abraham);
        } else if (id == R.id.mark_twain) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitial.show();
                    super.onAdLoaded();
                }
            });
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter mark_twain = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(mark_twain);
        } else if (id == R.id.confucius) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter confucius = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(confucius);
        } else if (id == R.id.maya_angelou) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter maya_angelou = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(maya_angelou);
        } else if (id == R.id.friedrich_nietzsche) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter friedrich_nietzsche = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(friedrich_nietzsche);
        } else if (id == R.id.oscar_wilde) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter oscar_wilde = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(oscar_wilde);
        } else if (id == R.id.rumi) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter rumi = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(rumi);
        } else if (id == R.id.aristotle) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter aristotle = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(aristotle);
        } else if (id == R.id.Muhammad_Ali) {
            no_fav.setVisibility(View.GONE);
            getSupportActionBar().setTitle(item.getTitle());
            author_name = getSupportActionBar().getTitle().toString();
            fetch_authors(author_name);
            MainActivity_Adapter muhammad_ali = new MainActivity_Adapter(MainActivity.this, author, quotes);
            recyclerView.setAdapter(muhammad_ali);
        } else if (id == R.id.share) {
            // Opens, in a browser view, a web share page for the app's store listing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator"));
            startActivity(intent);
        } else if (id == R.id.rate_us) {
            // Uses the same store link and the same fallback toast as the exit dialog's Rate App
            // button.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Store Found", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.more_apps) {
            // Opens a store search for the publisher's apps, with the same fallback toast when no
            // store app is present.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Store Found", Toast.LENGTH_SHORT).show();
            }
        }

        // Reached for every item, including the share and rating links, so the drawer always
        // closes after a tap.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Loads all rows of one table into author and quotes, walking the cursor from the last row to
     * the first so the last row ends up at index 0. For example, rows A, B, C give quotes = [C, B,
     * A].
     */
    public void fetch_quotes(String quote_cat) {
        // openOrCreateDatabase opens the app-private Quotes database, creating an empty one if it
        // is absent. The query then needs the named table to exist, or rawQuery throws
        // SQLiteException.
        SQLiteDatabase db_connect = openOrCreateDatabase("Quotes", MODE_PRIVATE, null);
        // The table name is joined into the SQL text because SQLite parameters cannot stand for
        // table names. Callers pass only the fixed names used in this class.
        Cursor db_cursor = db_connect.rawQuery("select * from " + quote_cat, null);
        int i = 0;
        // The arrays are sized from getCount, so each row gets exactly one slot and a table with
        // no rows gives arrays of length zero.
        author = new String[db_cursor.getCount()];
        quotes = new String[db_cursor.getCount()];
        // moveToLast returns false only for an empty cursor, so the loop runs only when there is
        // at least one row.
        if (db_cursor.moveToLast()) {
            do {
                // The column index is looked up for each row, and the table must have author and
                // quotes columns.
                author[i] = db_cursor.getString(db_cursor.getColumnIndex("author"));
                quotes[i] = db_cursor.getString(db_cursor.getColumnIndex("quotes"));
                i++;
            } while (db_cursor.moveToPrevious());
        } else if (db_cursor.getCount() == 0) {
            // A fresh lookup rather than the field, because onCreate calls this method before the
            // no_fav field is assigned.
            RelativeLayout no_fav = findViewById(R.id.no_fav);
            no_fav.setVisibility(View.VISIBLE);
        }

        // The cursor and database are closed only after copying; the arrays keep the strings.
        db_cursor.close();
        db_connect.close();

    }

    /**
     * Collects every row from the nine category tables whose author contains filter, in two
     * passes: first it runs all queries and adds up their counts, then it sizes the arrays once
     * and copies the rows in. For example, counts of 2, 0 and 3 with zeros elsewhere give
     * totalResults 5: indexes 0–1 come from the first table and 2–4 from the third, each table's
     * rows last to first.
     */
    public void fetch_authors(String filter) {
        SQLiteDatabase db_connect = openOrCreateDatabase("Quotes", MODE_PRIVATE, null);

        // All cursors stay open between the two passes, so counting and copying read the same
        // results.
        Cursor[] cursors = new Cursor[dbs.length];
        int totalResults = 0;
        for (int i = 0; i < cursors.length; i++) {
            // The filter is passed as a bound argument, so its text is never parsed as SQL, though
            // % and _ in it still act as LIKE wildcards. SQLite's LIKE ignores ASCII letter case
            // by default, so abc also matches ABC.
            cursors[i] = db_connect.rawQuery("select * from " + dbs[i] + " where author like ?", new String[]{"%" + filter + "%"});
            totalResults += cursors[i].getCount();
        }
        author = new String[totalResults];
        quotes = new String[totalResults];
        // count runs across all tables, giving each table's rows the slots after the previous
        // table's rows.
        int count = 0;

        for (int i = 0; i < cursors.length; i++) {
            if (cursors[i].moveToLast()) {
                do {
                    author[count] = cursors[i].getString(cursors[i].getColumnIndex("author"));
                    quotes[count] = cursors[i].getString(cursors[i].getColumnIndex("quotes"));
                    count++;
                } while (cursors[i].moveToPrevious());
            }
            // Each cursor is closed after its rows are copied, including empty ones.
            cursors[i].close();
        }
        db_connect.close();
    }


    /**
     * Uses the same two-pass gathering as fetch_authors, but over dbsearch and matching filter
     * against the quotes column. With no matches the arrays are empty, and no_fav is not shown.
     */
    public void fetch_search(String filter) {
        SQLiteDatabase db_connect = openOrCreateDatabase("Quotes", MODE_PRIVATE, null);

        Cursor[] cursors = new Cursor[dbsearch.length];
        int totalResults = 0;
        for (int i = 0; i < cursors.length; i++) {
            // For example, the filter life becomes %life%, which matches any quote containing that
            // text anywhere.
            cursors[i] = db_connect.rawQuery("select * from " + dbsearch[i] + " where quotes like ?", new String[]{"%" + filter + "%"});
            totalResults += cursors[i].getCount();
        }
        author = new String[totalResults];
        quotes = new String[totalResults];
        int count = 0;

        // Fills the arrays in table order, with rows within each table running last to first.
        for (int i = 0; i < cursors.length; i++) {
            if (cursors[i].moveToLast()) {
                do {
                    author[count] = cursors[i].getString(cursors[i].getColumnIndex("author"));
                    quotes[count] = cursors[i].getString(cursors[i].getColumnIndex("quotes"));
                    count++;
                } while (cursors[i].moveToPrevious());
            }
            cursors[i].close();
        }
        // The database is closed only after every cursor has been closed in the loop above.
        db_connect.close();
    }

}
