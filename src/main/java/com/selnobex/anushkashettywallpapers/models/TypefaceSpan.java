/*
 * A span that puts its typeface on the paint both when text is measured and when it is drawn, so
 * widths and glyphs agree. The font is loaded once per span, in the constructor.
 */
package com.selnobex.anushkashettywallpapers.models;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the text in a typeface loaded from the app's assets under fonts/.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // The name is resolved under fonts/ in assets: for example, "x.ttf" reads fonts/x.ttf.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
