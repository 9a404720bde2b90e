/*
 * Shared launch helpers and splash-screen tests. launch builds the splash activity, waits for its
 * background thread to start the next screen, then builds MainActivity from that intent. The other
 * test classes import launch, idle and click statically, so every test starts the app the way the
 * launcher does. The tests here cover the splash image cycle, the database copy on first start and
 * after a version rise, and a failed copy.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Opens the app from its launcher activity as a user does, and prints what the main screen shows.
 * The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Advances the paused main looper by one simulated second. Every message and delayed runnable
     * due in that time runs, so the results of clicks become visible.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses a button of the shown dialog, a support library one or a platform one. */
    static void click(Dialog dialog, int button) {
        // The app's dialogs come from both the support and the platform AlertDialog classes. Each
        // has its own getButton, hence one cast per type.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }

    /** Waits for the splash thread to fill the bar, copy the database and open the next screen. */
    static Intent awaitNext(Splash_Screen splash) throws InterruptedException {
        Intent next = null;
        // The splash thread runs in real time, outside the paused looper, so this polls every 20
        // ms for up to 500 tries, about ten seconds. It returns null if nothing was started by
        // then.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    static MainActivity launch() throws InterruptedException {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        Intent next = awaitNext(splash);
        // Checking the class here fails launch at once if the splash opened anything other than
        // the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Reads the resource id the background drawable was created from, which is how the tests tell
     * the twelve splash images apart.
     */
    private static int splashImage(Splash_Screen splash) {
        return shadowOf(splash.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashCopiesTheDatabaseAndOpensTheFamousQuotes() throws Exception {
        MainActivity main = launch();
        assertTrue(main.getDatabasePath("Quotes").exists());
        RecyclerView list = main.findViewById(R.id.main_list);
        // These printed lines are the output the start command shows. The assertions below check
        // the same list.
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView quote = list.getChildAt(i).findViewById(R.id.tv_places);
            TextView author = list.getChildAt(i).findViewById(R.id.text_author);
            System.out.println((i + 1) + ". " + quote.getText() + " - " + author.getText());
        }
        assertEquals("Famous Quotes", main.getSupportActionBar().getTitle());
        // The opening famous-quotes list has five rows from the bundled database, and the first is
        // the quote checked below.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_places);
        assertEquals("Be yourself; everyone else is already taken.", first.getText().toString());
    }

    /** Each launch shows the next of the twelve images, wrapping from 11 back to 0, and fills the bar. */
    @Test
    public void splashImageAdvancesEachLaunchAndWraps() throws Exception {
        Splash_Screen first = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertEquals(R.drawable.splah0, splashImage(first));
        awaitNext(first);
        assertEquals(99, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());

        Splash_Screen second = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertEquals(R.drawable.splash1, splashImage(second));
        awaitNext(second);

        // Setting the stored run counter to 11 makes the next launch show the last image.
        // Afterwards the counter must read 0, which proves the wrap.
        first.getSharedPreferences("runs", Context.MODE_PRIVATE).edit().putInt("runs", 11).commit();
        Splash_Screen last = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertEquals(R.drawable.splash11, splashImage(last));
        awaitNext(last);
        assertEquals(0, first.getSharedPreferences("runs", Context.MODE_PRIVATE).getInt("runs", -1));
    }

    /** The database is copied again only when the version rises, so favourites survive a relaunch. */
    @Test
    public void databaseIsCopiedAgainOnlyAfterAVersionRise() throws Exception {
        MainActivity main = launch();
        // A favourite is written straight into the copied database, so a later recopy would show
        // up as its loss.
        main.openOrCreateDatabase("Quotes", Context.MODE_PRIVATE, null)
                .execSQL("insert into favourite values('Rumi', 'What you seek is seeking you.')");

        // A relaunch with the stored version unchanged must keep the row.
        launch();
        main.fetch_quotes("favourite");
        assertEquals(1, main.quotes.length);

        // Zeroing version_code makes the next launch see a higher version and copy the bundled
        // database over the old one, leaving no favourites.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("version_code", 0).commit();
        launch();
        main.fetch_quotes("favourite");
        assertEquals(0, main.quotes.length);
    }

    /** A copy that fails says so and closes the splash instead of leaving it up for good. */
    @Test
    public void aFailedCopyClosesTheSplashWithAMessage() throws Exception {
        File database = RuntimeEnvironment.getApplication().getDatabasePath("Quotes");
        // A directory created at the database's path makes the copy fail, because a file cannot be
        // written where a directory stands.
        assertTrue(database.mkdirs());
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Unlike awaitNext, this loop also idles the looper, so work the splash posts to the main
        // thread, such as the toast and finish, can run.
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Quotes could not be loaded, please open the app again", ShadowToast.getTextOfLatestToast());
    }
}
