package com.Alvinex.QuotesCreator.PictureQuotesCreator;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose size given by setTextSize is the largest it may take: the text is shrunk until
 * all of it fits the view's width and height, again whenever the text, the size or the bounds
 * change.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 1;

    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText();
    }

    /**
     * Finds by halving the largest size, up to maxTextSize, at which the text fits. Before the
     * view has bounds there is nothing to fit, and the size stays as it is.
     */
    private void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        float low = MIN_TEXT_SIZE, high = maxTextSize;
        if (fits(high, width, height)) {
            low = high;
        }
        while (high - low > 0.5f) {
            float middle = (low + high) / 2;
            if (fits(middle, width, height)) {
                low = middle;
            } else {
                high = middle;
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    private boolean fits(float size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return layout.getHeight() <= height;
    }
}
