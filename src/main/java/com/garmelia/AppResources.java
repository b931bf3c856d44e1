package com.garmelia;

/**
 * Names under which the custom views in ui.widget read their layout attributes.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleables {
        /** Index 0: typeface, an ordinal of ui.widget.Typeface. */
        public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;
        /** Index 0: maxWidth, a dimension. */
        public static final int[] MaxWidthLinearLayout = R.styleable.MaxWidthLinearLayout;

        private Styleables() {
        }
    }
}
