package com.pelvedex.wheresweed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that draws text with a custom Typeface
 */
public final class StyledTypefaceSpan
        extends TypefaceSpan {
    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * Sets the typeface on the paint, faking bold or italic where the paint's
     * current style asks for one the new typeface lacks.
     */
    private static void applyStyle(Paint paint, Typeface type) {
        Typeface typeface = paint.getTypeface();
        // Finds styles the paint's old typeface had but the new one lacks. Example: old
        // BOLD_ITALIC (3), new ITALIC (2) gives 3 & ~2 = 1, so only bold is faked.
        int fake = (typeface == null ? 0 : typeface.getStyle()) & (~type.getStyle());
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew leans glyphs right to imitate italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(type);
    }

    /**
     * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // The same style is applied for drawing and measuring, so measured widths match the drawn
        // text.
        applyStyle(tp, this.typeface);
    }

    /**
     * @see android.text.style.TypefaceSpan#updateMeasureState(android.text.TextPaint)
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        // This must mirror updateDrawState, or layout would measure with a different typeface than
        // the one drawn.
        applyStyle(paint, this.typeface);
    }


}
