/*
 * AdapterView that, on every layout pass, discards its children and asks the adapter for a fresh
 * view per item. It places them side by side from the left edge, aligned to the top. Each child's
 * height is bounded by the view's own height, and children without their own click listener are
 * wired to performItemClick. The data-set observer only requests a layout, which repeats this
 * rebuild.
 */
package com.obtazo.sdk.sdk_core.genneral.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays every item of its adapter in one row, left to right (no scrolling, no recycling).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so changes in an old adapter no longer trigger
        // layouts here.
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null)
            mAdapter.registerDataSetObserver(mObserver);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // removeAllViewsInLayout clears the children without requesting another layout, which
        // would otherwise loop, since layout is already running.
        removeAllViewsInLayout();
        if (mAdapter == null)
            return;
        int left = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null)
                lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addViewInLayout(child, -1, lp, true);
            // Width is unbounded, so each item takes its natural width. Height gets an AT_MOST
            // spec of the view's own height, so with b - t = 120 a wrap-content item is at most
            // 120 pixels tall.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.AT_MOST), 0, lp.height));
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            // This check keeps any click listener that the adapter set in getView.
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(child, position, mAdapter.getItemId(position));
                    }
                });
            }
        }
        invalidate();
    }
}
