/*
 * Every change rebuilds all rows through buildItems: visibleItems rows centred on currentItem,
 * with empty items before the first and after the last item. setCurrentItem is the one path that
 * moves the selection and tells changing listeners, and drags and taps both go through it. The
 * adapter's data observer keeps currentItem in range, and onInterceptTouchEvent takes vertical
 * drags from the row views so onTouchEvent can turn them into steps.
 */
package com.taldanix.hjsfdemo.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.taldanix.hjsfdemo.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件: shows the adapter's items around the current one (the middle row, highlighted).
 * Dragging up or down moves the current item one step per item height; tapping a row selects it.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * buildItems shows visibleItems / 2 rows on each side of the current one, so an even count
     * shows one extra: 4 gives 5 rows.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the adapter shrinks below the selection it moves to the last item, or 0 when
            // empty, without telling the changing listeners.
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts at item 0, also without telling the listeners.
        currentItem = 0;
        buildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index (ignored outside the adapter's range) and tells the changing
     * listeners when it differs from the current one.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so they already see the new rows.
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void buildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // With currentItem 0 and 5 visible, i runs from -2 to 2 and the first two rows are empty
        // items.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i < 0 || i >= viewAdapter.getItemsCount()) {
                item = viewAdapter.getEmptyItem(null, this);
                if (item == null) {
                    item = new View(getContext());
                }
            } else {
                // No view is recycled: each rebuild asks the adapter for new item views.
                item = viewAdapter.getItem(i, null, this);
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the current row changes nothing but still tells the click
                        // listeners.
                        setCurrentItem(index);
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                });
            }
            item.setBackgroundColor(i == currentItem ? Color.parseColor("#DDF5E5") : Color.TRANSPARENT);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        // Measures the first row, which may be an empty item; before layout it is 0 and 40 px is
        // used.
        int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        return h > 0 ? h : 40;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the slop takes the gesture from the row views, which keep plain
                // taps.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Returning true keeps the gesture's later events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                float dy = event.getY() - lastY;
                // With 40 px rows, a 95 px drag down gives 2 steps: item 5 becomes 3 and lastY
                // moves 80 px, keeping the 15 px remainder toward the next step.
                int steps = (int) (dy / itemHeight());
                if (steps != 0) {
                    lastY += steps * itemHeight();
                    // dragging down shows earlier items
                    int target = Math.max(0, Math.min(currentItem - steps, viewAdapter == null ? 0 : viewAdapter.getItemsCount() - 1));
                    // The target is clamped to the adapter's range; without an adapter it is 0 and
                    // setCurrentItem ignores it.
                    setCurrentItem(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finished is reported only after a move has reported started.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
