/*
 * Shows a splash screen whose background rotates through twelve images across launches, using a
 * counter kept in the "runs" preferences. A worker thread then fills the progress bar. It copies
 * the bundled "Quotes" database from assets into the app's database folder when the file is absent
 * or the installed version code is higher than the last stored one. Finally it opens MainActivity
 * and closes the splash. The stored version code is updated only after a copy succeeds, so a
 * failed copy is retried on the next launch.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Splash_Screen extends AppCompatActivity {

    SQLiteDatabase db_connect;
    Cursor db_cursor;

    String[] positive_quotes, positive_author;
    String[] life_quotes, life_authot;
    String[] love_quotes, love_author;
    String[] moti_quotes, moti_authot;
    String[] famous_qoutes, famous_author;
    String[] funny_quotes, funny_authot;
    String[] friend_quotes, friend_author;
    String[] inspi_quotes, inspi_authot;
    String[] success_quotes, success_authot;

    /**
     * DATABASE_NAME must match both the asset file and the name the adapter passes to
     * openOrCreateDatabase, whose file getDatabasePath gives.
     */
    private static final String DATABASE_NAME = "Quotes"; // File Name by which you want to name your database copy in the app's databases folder

    int versionCode;


    String PACKAGE_NAME = "com.Alvinex.QuotesCreator.PictureQuotesCreator";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate and setContentView, because a window
        // feature has to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final RelativeLayout main = findViewById(R.id.main_layout);

        // The counter picks the splash image and then advances. Stored 0 shows splah0 and stores
        // 1, and stored 11 shows splash11 and stores 0, so the twelve images repeat in order. A
        // stored value outside 0 to 11 matches no branch, which leaves both the layout's own
        // background and the counter unchanged.
        SharedPreferences splash = getSharedPreferences("runs", Context.MODE_PRIVATE);
        int no_of_runs = splash.getInt("runs", 0);

        if (no_of_runs == 0) {
            main.setBackgroundResource(R.drawable.splah0);
            // commit writes synchronously, so the next value is saved before the screen moves on.
            splash.edit().putInt("runs", 1).commit();
        } else if (no_of_runs == 1) {
            main.setBackgroundResource(R.drawable.splash1);
            splash.edit().putInt("runs", 2).commit();
        } else if (no_of_runs == 2) {
            main.setBackgroundResource(R.drawable.splash2);
            splash.edit().putInt("runs", 3).commit();
        } else if (no_of_runs == 3) {
            main.setBackgroundResource(R.drawable.splash3);
            splash.edit().putInt("runs", 4).commit();
        } else if (no_of_runs == 4) {
            main.setBackgroundResource(R.drawable.splash4);
            splash.edit().putInt("runs", 5).commit();
        } else if (no_of_runs == 5) {
            main.setBackgroundResource(R.drawable.splash5);
            splash.edit().putInt("runs", 6).commit();
        } else if (no_of_runs == 6) {
            main.setBackgroundResource(R.drawable.splash6);
            splash.edit().putInt("runs", 7).commit();
        } else if (no_of_runs == 7) {
            main.setBackgroundResource(R.drawable.splash7);
            splash.edit().putInt("runs", 8).commit();
        } else if (no_of_runs == 8) {
            main.setBackgroundResource(R.drawable.splash8);
            splash.edit().putInt("runs", 9).commit();
        } else if (no_of_runs == 9) {
            main.setBackgroundResource(R.drawable.splash9);
            splash.edit().putInt("runs", 10).commit();
        } else if (no_of_runs == 10) {
            main.setBackgroundResource(R.drawable.splash10);
            splash.edit().putInt("runs", 11).commit();
        } else if (no_of_runs == 11) {
            main.setBackgroundResource(R.drawable.splash11);
            splash.edit().putInt("runs", 0).commit();
        }

        final int currentVersion;
        final int lastVersion;
        PackageInfo info = null;
        try {
            // Reads the version code of the package named by PACKAGE_NAME. Below, it is compared
            // with the code saved after the last database copy.
            info = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = info.versionCode;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This is 0 when nothing has been stored yet, such as after a fresh install.
        lastVersion = prefs.getInt("version_code", 0);


        final ProgressBar pb = findViewById(R.id.progressBar);


        // The copy and the navigation run off the main thread. The loop first moves the bar from
        // 30 to 99 in 70 steps of 15 ms, which takes about a second, before any file work starts.
        Thread th1 = new Thread() {
            public void run() {
                try {
                    for (int i = 30; i < 100; i++) {
                        sleep(15);
                        pb.setProgress(i);
                    }
                    File dbtest = getDatabasePath(DATABASE_NAME);
                    // copy the bundled database on first run or after an app update
                    if (!dbtest.exists() || currentVersion > lastVersion) {
                        try {
                            CopyDataBaseFromAsset();
                            // The stored version only moves forward, and only once the copy is
                            // done. Example: stored 3, installed 4 → the copy runs on this launch
                            // and stored becomes 4. On the next launch both are 4, so no copy.
                            if (currentVersion > lastVersion) {
                                prefs.edit().putInt("version_code", currentVersion).commit();
                            }
                            // Navigation happens only after the copy and the version write, so
                            // MainActivity opens on the freshly copied database.
                            Intent n = new Intent(Splash_Screen.this, MainActivity.class);
                            startActivity(n);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Without the database the list can't open: say so and close, and
                            // the next launch copies again.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The toast and finish are posted to the UI thread because
                                    // this code runs on the worker thread.
                                    Toast.makeText(Splash_Screen.this, "Quotes could not be loaded, please open the app again", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }
                    } else if (dbtest.exists() && currentVersion <= lastVersion) {
                        Intent n = new Intent(Splash_Screen.this, MainActivity.class);
                        startActivity(n);
                        finish();
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the progress loop ends the thread before any copy or
                    // navigation, which leaves the splash on screen.
                    e.printStackTrace();
                }
            }
        };
        th1.start();

    }

    /**
     * Writes the asset of the same name over the database file, first creating the databases
     * folder if needed. FileOutputStream truncates an existing file, so whatever it held is
     * replaced, including rows the app added later, such as favourites.
     */
    public void CopyDataBaseFromAsset() throws IOException {

        InputStream myInput = getAssets().open(DATABASE_NAME);
        Log.e("sample", "Starting copying");
        // Path to the just created empty db
        File outFileName = getDatabasePath(DATABASE_NAME);
        //if the path doesn't exist first, create it
        File f = outFileName.getParentFile();
        if (!f.exists())
            f.mkdirs();
        OutputStream myOutput = null;
        try {
            // Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            // For example, a 2500-byte asset goes over as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            Log.e("sample", "Completed");
            myOutput.flush();
        } finally {
            //Close the streams, also when the copy fails
            if (myOutput != null)
                myOutput.close();
            myInput.close();
        }
    }
}
