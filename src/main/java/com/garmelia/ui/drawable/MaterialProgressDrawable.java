package com.garmelia.ui.drawable;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The material indeterminate spinner (the one of SwipeRefreshLayout) for an ImageView. The parent
 * is the view that shows it.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
    }
}
