/*
 * Exercises the rate prompt under Robolectric. Each test counts main-screen starts and moves the
 * stored first-launch time back, so the day rule can be met without waiting. It first checks that
 * no dialog shows before both limits are reached. It then clicks a button and treats the latest
 * shown dialog as the sign of whether a new prompt was made.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.click;
import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    /**
     * Idling after setup lets work posted during setup finish before a test looks for a dialog.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Moves the stored first launch back, as if the days had passed. */
    private static void daysPass(Context context, int days) {
        SharedPreferences prefs = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // Multiplying by the long DAY_IN_MILLIS widens days, so 3 days subtracts 259200000 ms;
        // commit writes at once, so the next start reads the moved time.
        prefs.edit().putLong("first_launch", prefs.getLong("first_launch", 0) - days * DateUtils.DAY_IN_MILLIS).commit();
    }

    /** Each main-screen start counts; the fifth asks only once three days have passed. */
    @Test
    public void mainScreenAsksAfterFiveStartsAndThreeDays() throws Exception {
        // The launch is start one, so the loop brings the count to five while no days have passed,
        // and no dialog may show.
        LaunchTest.launch();
        for (int start = 2; start <= 5; start++) {
            startMain();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Only now is the day rule met, so the next start shows the prompt.
        daysPass(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = startMain();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        click(rate, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator", market.getDataString());
        // The same dialog staying latest shows that no new prompt followed rating.
        startMain();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    /** "Later" asks again on the next start; "No Thanks" stops the asking for good. */
    @Test
    public void laterAsksAgainAndNoThanksStops() throws Exception {
        MainActivity main = LaunchTest.launch();
        // Days pass before counting here, so the launch plus three calls stay silent and the fifth
        // start asks.
        daysPass(main, 3);
        for (int start = 2; start <= 4; start++) {
            RateApp.app_launched(main);
        }
        assertNull(ShadowDialog.getLatestDialog());

        RateApp.app_launched(main);
        Dialog first = ShadowDialog.getLatestDialog();
        click(first, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(first.isShowing());

        RateApp.app_launched(main);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(second);
        // A distinct dialog proves "Later" led to a fresh prompt rather than the first one again.
        assertNotSame(first, second);
        click(second, DialogInterface.BUTTON_NEGATIVE);

        // Thirty more days and another start must still create no dialog after "No Thanks".
        daysPass(main, 30);
        RateApp.app_launched(main);
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
