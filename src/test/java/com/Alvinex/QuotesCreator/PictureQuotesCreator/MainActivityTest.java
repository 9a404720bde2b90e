/*
 * Exercises the main screen against the database copied at launch. It covers category and author
 * drawer items, favourites, search, the share dialog, back handling and the drawer's links. Each
 * test starts through LaunchTest.launch, drives the screen through the NavigationView menu,
 * toolbar menu and row buttons, and runs idle after each step. Lists are checked by comparing the
 * adapter's quotes and author arrays with direct SQL on the same Quotes database, in newest-first
 * order.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.click;
import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's jobs, run from the app's start on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void launch() throws Exception {
        main = LaunchTest.launch();
    }

    /** Draws frames, as the screen does, so that the drawer's slide runs to its end. */
    private void settleDrawer() {
        // Draws the whole window into an off-screen bitmap after each 50 ms step. Twenty frames
        // give the drawer's slide one simulated second to reach its end.
        View window = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    private MenuItem drawerItem(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /**
     * performIdentifierAction fires the drawer's selection listener just as a tap would.
     */
    private void select(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private MainActivity_Adapter list() {
        return (MainActivity_Adapter) ((RecyclerView) main.findViewById(R.id.main_list)).getAdapter();
    }

    private View row(int position) {
        return ((RecyclerView) main.findViewById(R.id.main_list)).getChildAt(position);
    }

    private int noFav() {
        return main.findViewById(R.id.no_fav).getVisibility();
    }

    /**
     * Returns the first column of each row, in cursor order, from the app's own Quotes database.
     * The cursor is closed, so this helper adds nothing to the CloseGuard count.
     */
    private String[] column(String sql) {
        SQLiteDatabase db = main.openOrCreateDatabase("Quotes", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values.toArray(new String[0]);
    }

    /** Cursors not closed yet, as Android's CloseGuard counts them. */
    private static long openCursors() {
        // Counts CloseGuard reports whose message mentions Cursor. The search test expects zero
        // once its searches are done.
        return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("Cursor")).count();
    }

    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachCategoryListsItsTableLastRowFirstWithItsTitleAndBackground() {
        // The banner is checked both before and after every category is opened, and must stay
        // gone.
        assertEquals(View.GONE, main.findViewById(R.id.adViewBanner).getVisibility());
        // items, backgrounds and main.dbs are matched by index: item i must open table dbs[i] with
        // background i. Reordering one array means reordering the others.
        int[] items = {R.id.inspi, R.id.moti, R.id.life, R.id.funny, R.id.love, R.id.success, R.id.famous, R.id.positive, R.id.friendship};
        int[] backgrounds = {R.drawable.inspirational, R.drawable.motivational, R.drawable.life, R.drawable.funny, R.drawable.love,
                R.drawable.success, R.drawable.famous, R.drawable.positive, R.drawable.friendship};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            String table = main.dbs[i];
            // "order by rowid desc" states that the newest row is listed first. Quotes and authors
            // are compared separately, but must line up row for row.
            assertArrayEquals(table, column("select quotes from " + table + " order by rowid desc"), list().quotes);
            assertArrayEquals(table, column("select author from " + table + " order by rowid desc"), list().author);
            assertEquals(drawerItem(items[i]).getTitle(), main.getSupportActionBar().getTitle());
            assertEquals(backgrounds[i], resId(main.findViewById(R.id.content_main)));
        }
        assertEquals(View.GONE, main.findViewById(R.id.adViewBanner).getVisibility());
    }

    @Test
    public void emptyFavouritesShowTheMessageUntilAnotherListOpens() {
        // Favourites is reopened before each switch, so every other list is opened from the empty
        // state and must hide the no_fav message.
        int[] others = {R.id.nav_ali, R.id.famous, R.id.einstein, R.id.friendship};
        for (int other : others) {
            select(R.id.favourite);
            assertEquals(0, list().getItemCount());
            assertEquals(View.VISIBLE, noFav());
            assertEquals("Favourites", main.getSupportActionBar().getTitle());
            select(other);
            assertEquals(View.GONE, noFav());
            assertTrue(list().getItemCount() > 0);
        }
    }

    @Test
    public void favouriteToggleAddsAndAfterConfirmRemovesTheRow() {
        String quote = list().quotes[0];
        View favourite = row(0).findViewById(R.id.favouriteBtn);
        // On an ordinary list, the heart adds the quote at once with a toast and turns filled.
        // Removing it, below, goes through a confirm dialog.
        favourite.performClick();
        assertEquals("Quote is Added to Your Favourites List", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourite, resId(favourite));
        select(R.id.favourite);
        assertArrayEquals(new String[]{quote}, list().quotes);
        assertEquals(View.GONE, noFav());

        row(0).findViewById(R.id.favouriteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The negative button cancels, and the row stays in the favourite table.
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, column("select quotes from favourite").length);

        row(0).findViewById(R.id.favouriteBtn).performClick();
        // Confirming deletes the row. Reopening favourites through another list then checks that
        // the deletion reached the table, not just the adapter.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(R.drawable.unfavourite, resId(row(0).findViewById(R.id.favouriteBtn)));
        assertEquals(0, column("select quotes from favourite").length);
        select(R.id.famous);
        select(R.id.favourite);
        assertEquals(0, list().getItemCount());
    }

    @Test
    public void eachAuthorItemListsThatAuthorsQuotesGroupedInTableOrder() {
        // A drawer item's title must appear inside every author string on its list. Using contains
        // allows stored names that are longer than the title.
        int[] authors = {R.id.nav_share, R.id.nav_send, R.id.nav_ali, R.id.einstein, R.id.buddha, R.id.william_shakespeare,
                R.id.winston_churchill, R.id.martin_luther, R.id.abraham, R.id.mark_twain, R.id.confucius, R.id.maya_angelou,
                R.id.friedrich_nietzsche, R.id.oscar_wilde, R.id.rumi, R.id.aristotle, R.id.Muhammad_Ali};
        for (int id : authors) {
            select(id);
            String name = drawerItem(id).getTitle().toString();
            assertEquals(name, main.getSupportActionBar().getTitle());
            assertTrue(name, list().getItemCount() > 0);
            for (String author : list().author) {
                assertTrue(author, author.contains(name));
            }
        }
        // One exact check pins down the order of an author's quotes, not only the filter.
        select(R.id.einstein);
        assertArrayEquals(new String[]{
                "Two things are infinite: the universe and human stupidity; and I'm not sure about the universe.",
                "Try not to become a man of success, but rather try to become a man of value.",
                "Imagination is more important than knowledge."}, list().quotes);
    }

    @Test
    public void searchFiltersByQuoteTextOrAfterSearchByAuthorByAuthor() {
        // The search starts from the empty favourites list, yet returns quotes from other tables
        // and hides no_fav. "LIFE" matching lowercase text shows the match ignores case.
        select(R.id.favourite);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();

        search.setQuery("LIFE", false);
        assertEquals(View.GONE, noFav());
        assertArrayEquals(new String[]{
                "In the end, it's not the years in your life that count. It's the life in your years.",
                "The unexamined life is not worth living.",
                "The better part of one's life consists of his friendships."}, list().quotes);

        // search_author switches matching to author names, and it stays that way until
        // search_quotes switches it back.
        menu.performIdentifierAction(R.id.search_author, 0);
        search.setQuery("rumi", false);
        assertArrayEquals(new String[]{"Rumi", "Rumi"}, list().author);

        menu.performIdentifierAction(R.id.search_quotes, 0);
        search.setQuery("friend", false);
        // Back on quote text, "friend" must give exactly the friendship table's quotes, newest
        // first.
        assertArrayEquals(column("select quotes from friendship order by rowid desc"), list().quotes);
        // Pending work is run before CloseGuard is read, so every cursor opened by the three
        // searches must be closed by then.
        idle();
        assertEquals(0, openCursors());
    }

    /**
     * Opens row 0's share dialog and sets its checkbox to each tick in turn, so (true, false) ends
     * unticked. It then presses the button and returns the activity that press started.
     */
    private Intent share(int button, boolean... ticks) {
        row(0).findViewById(R.id.button_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.checkbox);
        for (boolean tick : ticks) {
            box.setChecked(tick);
        }
        click(dialog, button);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shareTextSendsTheQuoteAndTheAuthorOnlyWhenTheBoxIsTicked() {
        String quote = list().quotes[0], author = list().author[0];
        Intent plain = share(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SEND, plain.getAction());
        assertEquals("text/plain", plain.getType());
        assertEquals(quote, plain.getStringExtra(Intent.EXTRA_TEXT));

        Intent ticked = share(DialogInterface.BUTTON_NEGATIVE, true);
        // With the box ticked, the author follows the quote after a blank line.
        assertEquals(quote + "\n\n" + author, ticked.getStringExtra(Intent.EXTRA_TEXT));

        Intent unticked = share(DialogInterface.BUTTON_NEGATIVE, true, false);
        assertEquals(quote, unticked.getStringExtra(Intent.EXTRA_TEXT));

        // The box is ticked and the dialog cancelled without a button press. The next dialog must
        // start unticked, so the cancelled choice is not carried over.
        row(0).findViewById(R.id.button_share).performClick();
        Dialog left = ShadowDialog.getLatestDialog();
        ((CheckBox) left.findViewById(R.id.checkbox)).setChecked(true);
        left.cancel();
        Intent after = share(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(quote, after.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithImageOpensTheEditorWithTheQuote() {
        String quote = list().quotes[0], author = list().author[0];
        // The positive button opens the editor, passing the same text, with the author when
        // ticked, in the "quote" extra.
        Intent plain = share(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Edit_Image.class.getName(), plain.getComponent().getClassName());
        assertEquals(quote, plain.getStringExtra("quote"));

        Intent ticked = share(DialogInterface.BUTTON_POSITIVE, true);
        assertEquals(quote + "\n\n" + author, ticked.getStringExtra("quote"));
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExiting() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it counts as open once the looper
        // idles.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back only closes it and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        // In the exit dialog, negative dismisses it and keeps the activity, neutral opens the
        // store page built from the package name, and positive finishes the activity.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerLinksOpenTheirPagesAndCloseTheDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[] links = {R.id.share, R.id.rate_us, R.id.more_apps};
        // Each link must start ACTION_VIEW with its address and close the drawer. The first link
        // passes the app's store page to a web share address.
        String[] pages = {
                "https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator",
                "market://details?id=com.Alvinex.QuotesCreator.PictureQuotesCreator",
                "market://search?q=pub:Example Publisher"};
        for (int i = 0; i < links.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            select(links[i]);
            settleDrawer();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }
}
