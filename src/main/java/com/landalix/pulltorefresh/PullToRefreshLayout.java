package com.landalix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器. Its content is a child implementing Pullable: a pull down while the
 * content can pull down asks the listener to refresh, a pull up while it can pull up asks it to
 * load more. The listener reports the end with refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends LinearLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * 刷新和加载更多的回调
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private boolean busy;
	private float downY;
	private final int distance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		distance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束, state SUCCEED or FAIL **/
	public void refreshFinish(int refreshResult) {
		busy = false;
	}

	/** 加载结束, state SUCCEED or FAIL **/
	public void loadmoreFinish(int refreshResult) {
		busy = false;
	}

	private Pullable content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Pullable) {
				return (Pullable) child;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy) {
			float dy = ev.getY() - downY;
			Pullable pullable = content();
			if (pullable != null && dy > distance && pullable.canPullDown()) {
				busy = true;
				listener.onRefresh(this);
			} else if (pullable != null && -dy > distance && pullable.canPullUp()) {
				busy = true;
				listener.onLoadMore(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
