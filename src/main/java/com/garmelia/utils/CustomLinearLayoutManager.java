/*
 * Measures the RecyclerView to fit its content by measuring every adapter item in onMeasure.
 * measureChild binds each item through the recycler, measures it with margins, writes the result
 * into the shared childSizes array and hands the view back. Along the orientation the sizes are
 * summed, across it the first item's size is used, and an EXACTLY spec overrides either total.
 */
package com.garmelia.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CustomLinearLayoutManager";
    /**
     * Scratch buffer of width then height, overwritten for each item and read right after each
     * measureChild call.
     */
    private int[] childSizes = new int[2];

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every item is bound and measured on each pass, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSizes);

            // 0 is the horizontal orientation
            if (getOrientation() == 0) {
                // Example: three items 100, 120 and 80 wide give a width of 300, with the height
                // taken from the first item only.
                width = width + childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                height = height + childSizes[1];
                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }

        // If the width mode is exact, use the parent "width" available
        // otherwise use the "width" calculated for the view to be displayed
        width = (widthMode == View.MeasureSpec.EXACTLY) ? widthSize : width;
        // AT_MOST and UNSPECIFIED both keep the computed content size.
        height = (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        // Use a recycled view, if available
        try {
            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The width spec subtracts no padding, while the vertical padding is subtracted
                // from the height available to the child.
                child.measure(
                        ViewGroup.getChildMeasureSpec(widthSpec, 0, p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

                // Measured size plus margins
                dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                recycler.recycleView(child);
            }
        } catch (Exception e) {
            // Failures are printed and skipped, leaving childSizes with the previous item's
            // values.
            e.printStackTrace();
        }
    }

}
