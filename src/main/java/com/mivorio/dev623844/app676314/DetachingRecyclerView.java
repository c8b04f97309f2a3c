/*
 * RecyclerView subclass whose only added behaviour is in onDetachedFromWindow; the three
 * constructors pass straight through, so it can be created in code or inflated from XML.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that automatically detaches its adapter when it is detached from its window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true makes RecyclerView remove and recycle its current item views as the adapter
        // is dropped.
        swapAdapter(null, true);
    }

}
