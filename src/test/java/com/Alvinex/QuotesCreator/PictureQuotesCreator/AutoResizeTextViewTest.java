/*
 * Checks AutoResizeTextView with native graphics, so text is measured from real glyph widths. A
 * long quote must shrink below its 80 px cap to fit a 300 by 120 box. A short one must return to
 * the cap.
 */
package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    /**
     * Measures at exactly the given width with no height limit, so the height returned is what the
     * text needs at its current size.
     */
    private static int measuredHeightAt(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void shrinksLongTextUntilItFitsAndGrowsBackForShortText() {
        AutoResizeTextView text = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        text.setLayoutParams(new ViewGroup.LayoutParams(300, 120));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        text.setText("The journey of a thousand miles begins with one step.");
        // layout gives the view bounds, which fires onSizeChanged and the first real fit. Before
        // this the width is zero and resizeText returns at once.
        text.layout(0, 0, 300, 120);
        assertTrue(text.getTextSize() < 80);
        assertTrue(measuredHeightAt(text, 300) <= 120);

        text.setText("Hi");
        // "Hi" fits at maxTextSize on the first try, so the size is set straight back to 80.
        assertEquals(80, text.getTextSize(), 0.5f);
    }
}
