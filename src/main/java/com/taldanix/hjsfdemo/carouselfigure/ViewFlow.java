/*
 * Carousel container that holds at most one child: the adapter's view for the current position,
 * sized to fill the whole area. Every change of position ends in showCurrent, which rebuilds the
 * child and tells the indicator. Such changes come from setSelection, a swipe, a tick of the
 * auto-flow runnable, or a change in the adapter's data. The auto-flow runnable reposts itself on
 * the main-thread handler until stopAutoFlowTimer or detachment removes it. The side buffer is
 * only stored here for the indicator to read.
 */
package com.taldanix.hjsfdemo.carouselfigure;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播图: shows one page of its adapter at a time, full size. A horizontal swipe moves to the next
 * or previous page, the auto-flow timer moves on every timeSpan ms, and each switch is reported to
 * the flow indicator. The side buffer is the number of real pictures, which the indicator shows
 * as dots.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Told the page and its position after every switch.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int current;
	private int mSideBuffer;
	private long timeSpan = 3000;
	private FlowIndicator indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private float downX;

	/**
	 * Any data change rebuilds the shown page. If the adapter shrinks below the current position,
	 * showCurrent resets it to 0.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showCurrent();
		}

		@Override
		public void onInvalidated() {
			showCurrent();
		}
	};

	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			if (getViewsCount() > 0) {
				// Wraps from the last page to the first: with 3 pages, position 2 goes to 0.
				setSelection((current + 1) % getViewsCount());
			}
			// Reposting from inside run keeps the timer going until its callbacks are removed.
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		current = 0;
		showCurrent();
	}

	public int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setmSideBuffer(int sideBuffer) {
		this.mSideBuffer = sideBuffer;
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		current = position;
		showCurrent();
	}

	public void startAutoFlowTimer() {
		// Removing the pending tick first means repeated starts never queue more than one tick.
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	public void stopAutoFlowTimer() {
		handler.removeCallbacks(autoFlow);
	}

	private void showCurrent() {
		removeAllViewsInLayout();
		int count = getViewsCount();
		if (count == 0) {
			requestLayout();
			return;
		}
		if (current < 0 || current >= count) {
			current = 0;
		}
		// No view is offered for reuse, so the adapter is asked for a fresh page on every switch.
		View child = adapter.getView(current, null, this);
		addViewInLayout(child, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(child, current);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured at exactly this view's own size, so every page fills the carousel.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Only a horizontal move wider than the touch slop is taken from the children, so taps
		// still reach the page. The downX recorded here is what onTouchEvent compares against,
		// because after interception this view never sees the DOWN event.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				int count = getViewsCount();
				float dx = ev.getX() - downX;
				// With 4 pages at position 0, a right swipe gives (0 - 1 + 4) % 4 = 3, the last
				// page.
				if (count > 0 && Math.abs(dx) > touchSlop) {
					// A swipe to the left shows the next page, to the right the previous one.
					setSelection(dx < 0 ? (current + 1) % count : (current - 1 + count) % count);
				}
				break;
			default:
				break;
		}
		// Returning true keeps the rest of the gesture coming here, so the UP event reaches the
		// swipe check.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting timer so it does not go on running for a detached view.
		handler.removeCallbacks(autoFlow);
	}
}
