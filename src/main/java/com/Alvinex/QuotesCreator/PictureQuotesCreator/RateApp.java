/*
 * Decides when to ask the user for a rating, using counters kept in the "rate_app" preferences
 * file. Each call to app_launched counts one launch and records the time of the first call. Once
 * at least five calls and three days have passed, it shows a dialog. "Rate" and "No Thanks" both
 * set dont_show_again, which ends all later counting and prompting. "Later" stores nothing, so the
 * prompt returns on the next call.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Counts the launches of the main screen and, once the app has been opened often enough and for
 * long enough, asks the user to rate it. "Rate" opens the store page and "No Thanks" stops the
 * asking; "Later" asks again on a later launch.
 */
public class RateApp {

    /**
     * The launch count is compared with >=, so the fifth call is the first one that can prompt.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dont_show_again", false)) {
            return;
        }
        // The count is incremented and committed before the check, so the call that shows the
        // dialog is itself counted.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        long first_launch = prefs.getLong("first_launch", 0);
        // A stored 0 means no first launch has been recorded yet. The first call stores its own
        // time, and that value is kept from then on.
        if (first_launch == 0) {
            first_launch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launch_count).putLong("first_launch", first_launch).commit();

        // The day limit becomes a long of milliseconds: 3 * 86,400,000 = 259,200,000 ms after the
        // first launch.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= first_launch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        AlertDialog.Builder rate = new AlertDialog.Builder(context);
        rate.setTitle("Rate " + context.getString(R.string.app_name));
        rate.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!");
        rate.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Future prompts are stopped before the store is opened, so the flag is set even
                // when no app handles the market link and only the toast appears.
                prefs.edit().putBoolean("dont_show_again", true).commit();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No App Store Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rate.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Because nothing is stored here, once both limits have been passed the very next
                // call prompts again.
                dialog.dismiss();
            }
        });
        rate.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dont_show_again", true).commit();
            }
        });
        rate.create().show();
    }
}
