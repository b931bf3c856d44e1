/*
 * Maps each constant to a font file under the assets fonts folder, loads it into an android
 * Typeface on first request and caches it in the constant. The span and text helpers both go
 * through getTypeface, so either one triggers that load, and FontSpan applies the font to both
 * measuring and drawing.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public enum Typeface {
    /**
     * Order matters: the view init methods pick a constant by its position in values(), so
     * inserting or reordering constants changes the font that existing layouts resolve to.
     */
    TRADE_GOTHIC_LIGHT("TradeGothic-Light.ttf"),
    TRADE_GOTHIC_LT_BD2("TradeGothicLTPro-Bd2.otf"),
    TRADE_GOTHIC_LT_LIGHT_OBL("TradeGothicLTPro-LightObl.otf"),
    TRADE_GOTHIC_LT_LIGHT("TradeGothicLTPro-Light.otf");

    private final String fileName;
    private android.graphics.Typeface typeface;

    private Typeface(String fileName) {
        this.fileName = fileName;
    }

    public android.graphics.Typeface getTypeface(Context context) {
        if (typeface == null)
            typeface = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
        return typeface;
    }

    public Object createTypefaceSpan(Context context) {
        return new FontSpan(getTypeface(context));
    }

    public SpannableString decorateText(Context context, CharSequence text) {
        if (text == null)
            return null;
        SpannableString sBuilder = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE over the whole text means text later inserted at the start takes the
        // font, while text appended at the end does not.
        sBuilder.setSpan(createTypefaceSpan(context), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sBuilder;
    }

    public static class FontSpan extends MetricAffectingSpan {
        private final android.graphics.Typeface typeface;

        public FontSpan(android.graphics.Typeface typeface) {
            this.typeface = typeface;
        }

        private void setPaint(TextPaint p) {
            p.setTypeface(typeface);
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            setPaint(tp);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            setPaint(ds);
        }

    }

}
