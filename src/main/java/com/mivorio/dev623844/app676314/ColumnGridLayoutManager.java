/*
 * Grid layout manager that chooses its column count from the RecyclerView's width each time it is
 * attached to a window. On attach it keeps a weak reference to the view and applies
 * calculateSpanCount, always starting from the constructor's count. If the view has no width yet,
 * a one-shot global layout listener repeats the calculation after layout. When ScreenUtils allows
 * adaptive columns, it keeps the column count whose width is closest to the reference width
 * divided by the base count. Detaching clears the reference, so later calculations return the base
 * count unchanged.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly so the manager does not keep a detached view alive; while it is empty,
     * calculateSpanCount returns its argument.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * setSpanCount only updates the superclass, so this field keeps the constructor value.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // The constructor's count, so each recalculation starts from it, not from the count that
        // the previous one chose.
        this.spanCount = spanCount;
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Calculations made after detach fall back to the default count.
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * defaultValue must be at least 1, because the adaptive branch divides by it and by counts
     * derived from it.
     */
    protected final int calculateSpanCount(int defaultValue) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultValue;
        }
        int width = recyclerView.getWidth();
        if (width == 0) {
            // Not laid out yet; recompute once the layout pass is done
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SpanChangeListener(recyclerView));
            return defaultValue;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int referenceWidth = ScreenUtils.getReferenceWidth(context);
            // Example: a reference width of 1080 and a default of 3 give a target column width of
            // 360.
            int targetColumnWidth = referenceWidth / defaultValue;

            int bestDifference = Integer.MAX_VALUE;
            int bestColumns = defaultValue;
            // Holds the last step's difference so the search can stop once widths start to move
            // away from the target.
            int previousDifference = Integer.MAX_VALUE;

            // Try up to nine column counts and keep the one whose column width is closest to the target
            for (int i = 0; i < 9; i++) {
                // Example: width 1440, default 3, target 360: 3 columns give 480 (difference 120),
                // 4 give 360 (0, best), and 5 give 288 (72, larger than 0), so 4 is returned.
                int spanCount = defaultValue + i;
                int columnWidth = width / spanCount;
                int difference = Math.abs(columnWidth - targetColumnWidth);
                if (difference < bestDifference) {
                    bestDifference = difference;
                    bestColumns = spanCount;
                } else if (difference > previousDifference) {
                    return bestColumns;
                }
                previousDifference = difference;
            }

            return bestColumns;
        } else {
            return defaultValue;
        }
    }

    /**
     * Fires on the first global layout after registration, then unregisters itself, so each
     * zero-width calculation schedules exactly one retry.
     */
    protected final class SpanChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanChangeListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // The new count goes to whichever GridLayoutManager the view holds when layout
            // completes, computed again from the constructor's count.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
