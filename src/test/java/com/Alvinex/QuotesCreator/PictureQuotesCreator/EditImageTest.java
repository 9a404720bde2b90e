/*
 * Drives the picture editor the way the app reaches it. It launches the app, taps row 0's share
 * button, chooses the dialog's positive button, and builds Edit_Image from the intent that was
 * started. Helpers press the editor's toolbar items, bottom buttons, popups and colour dialogs.
 * Results from the bundled-image grid and the crop screen are handed back to the editor by hand
 * with receiveResult. The tests cover picking a background, fitting and styling the quote, merging
 * picture and text, saving to external storage, sharing and closing.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.click;
import static com.Alvinex.QuotesCreator.PictureQuotesCreator.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The picture editor's jobs, opened from a quote row's "Share With Image" as the app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageTest {

    /**
     * Kept so tests can read its quote list and open more editors from the same screen.
     */
    private MainActivity main;
    private Edit_Image edit;

    @Before
    public void openFromAQuoteRow() throws Exception {
        main = LaunchTest.launch();
        edit = openEditor();
    }

    /**
     * The first row's share button opens a dialog, and its positive button starts the editor.
     */
    private Edit_Image openEditor() {
        ((RecyclerView) main.findViewById(R.id.main_list)).getChildAt(0).findViewById(R.id.button_share).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The started intent carries the quote text, so building the editor from it gives the same
        // starting state as in the app.
        Edit_Image editor = Robolectric.buildActivity(Edit_Image.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    /** Lets background threads (Picasso's, the crop's) finish and post their results. */
    private static void settle() throws InterruptedException {
        // Twenty-five rounds of a 20 ms sleep and a looper idle give about half a second of real
        // time. That lets work on other threads post its results, and then runs them.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * performIdentifierAction runs the editor's options-item handling just as tapping the toolbar
     * item would.
     */
    private void menu(Edit_Image editor, int id) {
        ((Toolbar) editor.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Clicks the editor's bottom button that shows this word. */
    private void press(String word) {
        // Buttons are matched by their label, not their position. A word with no matching button
        // fails with that word as the message.
        ViewGroup buttons = edit.findViewById(R.id.spinners_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(word)) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(word);
    }

    private static View popup() {
        // Only the latest popup is returned, and it must still be showing, so each call reads the
        // popup opened by the last press.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private AutoResizeTextView text() {
        // The quote view is taken to be the container's first child. Several tests and the merge
        // check rely on that.
        return (AutoResizeTextView) ((ViewGroup) edit.findViewById(R.id.container)).getChildAt(0);
    }

    private static Bitmap shown(ImageView view) {
        // Casts to BitmapDrawable, so the view must be holding a bitmap drawable when this is
        // called.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Drags the open colour dialog's square to saturation s and value 1 - v, then presses OK. */
    private static void pickColour(float s, float v) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On the square, x is saturation and y runs from value 1 at the top to 0 at the bottom,
        // with hue left at 0. Touching at (s*width, v*height) therefore picks value 1 - v; for
        // example, pickColour(1, 0.25) gives saturation 1 and value 0.75.
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                s * square.getWidth(), v * square.getHeight(), 0));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the bundled grid from this editor, taps one cell and hands the result back. */
    private Intent pickBundled(Edit_Image editor, int position) {
        // The grid is started for a result. The request is captured so the grid's result can be
        // fed back together with the same intent.
        editor.findViewById(R.id.button_default).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Images_Default grid = Robolectric.buildActivity(Images_Default.class, request.intent).setup().get();
        GridView cells = grid.findViewById(R.id.defaul_imageGrid);
        // performItemClick runs the grid's item listener, which must set RESULT_OK and finish the
        // grid.
        cells.performItemClick(cells.getChildAt(position), position, cells.getItemIdAtPosition(position));
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // receiveResult calls the editor's result handling with the grid's result intent, as
        // happens once the grid closes.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        idle();
        return shadowOf(grid).getResultIntent();
    }

    @Test
    public void bundledBackgroundIsPickedFromTheGridOfTwentyThreeImages() throws Exception {
        edit.findViewById(R.id.button_default).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Images_Default.class.getName(), request.intent.getComponent().getClassName());
        Images_Default grid = Robolectric.buildActivity(Images_Default.class, request.intent).setup().get();
        GridView cells = grid.findViewById(R.id.defaul_imageGrid);
        // The adapter holds 23 images. settle gives the image loader time to fill the first cell
        // before it is checked.
        assertEquals(23, cells.getAdapter().getCount());
        settle();
        assertNotNull(((ImageView) cells.getChildAt(0)).getDrawable());

        Intent picked = pickBundled(edit, 5);
        // Cell 5 maps to drawable f, and the "picture" extra carries that resource id back to the
        // editor.
        assertEquals(R.drawable.f, picked.getIntExtra("picture", 0));
        ImageView picture = edit.findViewById(R.id.picture);
        Bitmap f = ((BitmapDrawable) edit.getResources().getDrawable(R.drawable.f)).getBitmap();
        // Matching one pixel of the shown bitmap against the resource's bitmap confirms the chosen
        // drawable was loaded.
        assertEquals(f.getPixel(0, 0), shown(picture).getPixel(0, 0));

        edit.findViewById(R.id.button_default).performClick();
        // A cancelled pick with no data only shows a toast. The picture is not changed.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Image Not Selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryImageIsCroppedAndShown() throws Exception {
        // A solid 60 by 40 PNG is written to the cache, so any crop of it keeps the colour
        // 0x336699, which is checked later.
        File source = new File(edit.getCacheDir(), "gallery.png");
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(source)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        edit.findViewById(R.id.button_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // Gallery starts a GET_CONTENT pick under the crop library's pick request code. The reply
        // carries a file Uri to the PNG.
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        // Receiving the picked Uri makes the editor start the crop screen. resolveActivity finds
        // that screen only if the manifest declares it.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertNotNull(edit.getPackageManager().resolveActivity(crop.intent, 0));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen loads and saves its image off the main thread, so it is settled both
        // before and after done is pressed.
        settle();
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        int shown = shown((ImageView) edit.findViewById(R.id.picture)).getPixel(0, 0);
        // The cropped image is decoded again, so each channel is allowed to differ by 2.
        assertEquals(0x33, Color.red(shown), 2);
        assertEquals(0x66, Color.green(shown), 2);
        assertEquals(0x99, Color.blue(shown), 2);

        // A RESULT_ERROR reply that carries a throwable under "error" must show that throwable's
        // message as a toast.
        shadowOf(edit).receiveResult(crop.intent, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new IllegalStateException("Image too large")));
        assertEquals("Image too large", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteIsFittedInItsBoxAndTakesTheChosenFontAndColours() {
        AutoResizeTextView text = text();
        ViewGroup container = edit.findViewById(R.id.container);
        // The editor's text must equal the first quote of the list it was opened from.
        assertEquals(((MainActivity_Adapter) ((RecyclerView) main.findViewById(R.id.main_list)).getAdapter()).quotes[0],
                text.getText().toString());
        // The fitted layout is no taller than the container, and its last line has no ellipsis, so
        // no words are cut off.
        assertTrue(text.getLayout().getHeight() <= container.getHeight());
        assertEquals(0, text.getLayout().getEllipsisCount(text.getLineCount() - 1));

        press("Font");
        ListView fonts = popup().findViewById(R.id.fonts_list);
        // The font list has 35 entries, and each entry previews its own typeface. Entry 1 is bold,
        // so choosing it must make the quote bold.
        assertEquals(35, fonts.getAdapter().getCount());
        assertFalse(((TextView) fonts.getChildAt(0)).getTypeface().isBold());
        assertTrue(((TextView) fonts.getChildAt(1)).getTypeface().isBold());
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        assertTrue(text.getTypeface().isBold());

        press("Colour");
        pickColour(0.5f, 0.5f);
        // Touching the middle of the square gives HSV (0, 0.5, 0.5), which becomes the text colour
        // after OK.
        assertEquals(Color.HSVToColor(new float[]{0, 0.5f, 0.5f}), text.getCurrentTextColor());

        press("Shadow");
        // Touching a quarter of the way down gives value 0.75. The shadow also gets radius 1 and
        // an offset of (2, 2).
        pickColour(1f, 0.25f);
        assertEquals(Color.HSVToColor(new float[]{0, 1f, 0.75f}), text.getShadowColor());
        assertEquals(1, text.getShadowRadius(), 0);
        assertEquals(2, text.getShadowDx(), 0);
        assertEquals(2, text.getShadowDy(), 0);
    }

    @Test
    public void opacityAndSizeBarsAndDraggingChangeTheText() {
        press("Opacity");
        SeekBar opacity = popup().findViewById(R.id.seekBar_width);
        // The opacity bar starts at 100, and alpha follows progress / 100, so 40 gives 0.4.
        assertEquals(100, opacity.getProgress());
        opacity.setProgress(40);
        assertEquals(0.4f, text().getAlpha(), 0.001f);

        press("Size");
        SeekBar width = popup().findViewById(R.id.widthSeekBar);
        // The size bar sets the text's width as a percentage of the container's width, while the
        // height stays at 50 percent. For a container 1000 px wide, 60 gives 600.
        width.setProgress(60);
        idle();
        ViewGroup container = edit.findViewById(R.id.container);
        assertEquals(60 * container.getWidth() / 100, text().getWidth());
        assertEquals(50 * container.getHeight() / 100, text().getHeight());

        AutoResizeTextView text = text();
        float x = text.getX(), y = text.getY();
        // A down at (10, 10) followed by a move to (40, 50) must shift the view by the difference,
        // (30, 40).
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
        idle();
        assertEquals(x + 30, text.getX(), 0.5f);
        assertEquals(y + 40, text.getY(), 0.5f);
    }

    @Test
    public void doneEditingMergesThePictureAndTheTextIntoOneImage() throws Exception {
        // With no picture chosen, done_editing only shows a toast and leaves the merged view
        // hidden.
        menu(edit, R.id.done_editing);
        assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, edit.findViewById(R.id.done_picture).getVisibility());

        // A new editor is used for the merge, with drawable a as the background from grid cell 0.
        Edit_Image editor = openEditor();
        pickBundled(editor, 0);
        ImageView picture = editor.findViewById(R.id.picture);
        Bitmap background = shown(picture);
        View text = ((ViewGroup) editor.findViewById(R.id.container)).getChildAt(0);
        menu(editor, R.id.done_editing);
        // After merging, the picture and the container are hidden. done_picture shows one bitmap
        // the size of the picture view.
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.done_picture).getVisibility());
        Bitmap merged = shown((ImageView) editor.findViewById(R.id.done_picture));
        assertEquals(picture.getWidth(), merged.getWidth());
        assertEquals(picture.getHeight(), merged.getHeight());

        // The text is drawn at the container's offset from the picture: every changed pixel
        // lies in the text's box moved by (r_x, r_y), and some are changed.
        Rect box = new Rect(text.getLeft(), text.getTop(), text.getRight(), text.getBottom());
        // r_x and r_y are the editor's own offset of the container from the picture. Adding them
        // moves the text's box into the merged bitmap's coordinates.
        box.offset(editor.r_x, editor.r_y);
        int changed = 0;
        // A pixel counts as changed when it differs from the background's top-left pixel. The
        // check therefore needs the background to be one colour across the picture.
        for (int x = 0; x < merged.getWidth(); x++) {
            for (int y = 0; y < merged.getHeight(); y++) {
                if (merged.getPixel(x, y) != background.getPixel(0, 0)) {
                    changed++;
                    assertTrue(x + "," + y, box.contains(x, y));
                }
            }
        }
        assertTrue(changed > 0);
    }

    @Test
    public void saveWritesImageJpgAndADatedCopyOnceItExists() throws Exception {
        // Saving before any merge only shows a toast.
        menu(edit, R.id.done_button);
        assertEquals("Please Apply Editing then Save", ShadowToast.getTextOfLatestToast());

        // Saved images go to a "Quotes Images" folder at the root of external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Quotes Images");
        pickBundled(edit, 0);
        menu(edit, R.id.done_editing);
        menu(edit, R.id.done_button);
        // Without the permission, saving requests WRITE_EXTERNAL_STORAGE and shows a dialog.
        // Granting it through onRequestPermissionsResult finishes the save, leaving image.jpg as
        // the only file.
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folder.list().length);
        assertTrue(new File(folder, "image.jpg").exists());

        // With the permission already granted, the second save goes straight through. The existing
        // image.jpg is kept under a dated name and the new merge takes image.jpg, giving two
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Edit_Image editor = openEditor();
        // Cell 22, the last of the 23, is drawable w, and cell 0 is a. The two saved files are
        // told apart by their top-left colours.
        pickBundled(editor, 22);
        menu(editor, R.id.done_editing);
        menu(editor, R.id.done_button);
        assertEquals(2, folder.list().length);
        int saved = BitmapFactory.decodeFile(new File(folder, "image.jpg").getPath()).getPixel(0, 0);
        int w = ((BitmapDrawable) editor.getResources().getDrawable(R.drawable.w)).getBitmap().getPixel(0, 0);
        // JPEG encoding shifts colours slightly, so channels are compared within 2.
        assertEquals(Color.red(w), Color.red(saved), 2);
        assertEquals(Color.blue(w), Color.blue(saved), 2);
        // The earlier image is kept under the dated name.
        File[] dated = folder.listFiles((dir, name) -> !name.equals("image.jpg"));
        int kept = BitmapFactory.decodeFile(dated[0].getPath()).getPixel(0, 0);
        int a = ((BitmapDrawable) editor.getResources().getDrawable(R.drawable.a)).getBitmap().getPixel(0, 0);
        assertEquals(Color.red(a), Color.red(kept), 2);
        assertEquals(Color.blue(a), Color.blue(kept), 2);

        // The dialog shown after saving. Its negative button starts a chooser whose inner intent
        // is GET_CONTENT.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent show = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) show.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void shareImageSendsTheMergedImageThroughTheMediaStore() {
        menu(edit, R.id.share_button);
        // Sharing before a merge only shows a toast and starts no activity.
        assertEquals("Please Edit Image Then Click Share!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        pickBundled(edit, 3);
        menu(edit, R.id.done_editing);
        menu(edit, R.id.share_button);
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The media store refuses the insert, as it does without the storage permission.
        long next = ContentUris.parseId(send.getParcelableExtra(Intent.EXTRA_STREAM)) + 1;
        // Each share inserts a new row, so the next insert gets the last id plus one. Making that
        // row's output stream throw means the second share must fail with a toast.
        shadowOf(edit.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next), () -> {
                    throw new SecurityException("no storage permission");
                });
        menu(edit, R.id.share_button);
        assertEquals("Image Could Not Be Shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowAndBackCloseTheEditor() {
        Toolbar toolbar = edit.findViewById(R.id.my_toolbar);
        // The up arrow is the toolbar's ImageButton child. Clicking it must finish the editor.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(edit.isFinishing());

        Edit_Image editor = openEditor();
        // A back press on a freshly opened editor must finish it as well.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
