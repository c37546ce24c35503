/*
 * Rows come from the caller's adapter wrapped in MenuAdapter, which adds menu buttons to whichever
 * row openPosition names, so at most one row shows a menu and openMenu or closeMenu only change
 * that index and redraw. Gestures are judged on ACTION_UP from the down point: a mostly sideways
 * swipe opens or closes a menu, a long downward pull at the top starts a refresh, and the scroll
 * listener starts load-more at the bottom. Refresh and load-more share the busy flag, so neither
 * fires again until complete() is called.
 */
package com.taldanix.hjsfdemo.lin.rightdel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 可左滑删除的列表：行左滑（或长按）露出由 SwipeMenuCreator 创建的菜单，点菜单项回调
 * OnMenuItemClickListener；在顶部下拉回调 onRefresh，滑到底部回调 onLoadMore，处理完后调用 complete()。
 */
public class RefreshSwipeMenuListView extends ListView {

	/** 列表模式：0 下拉刷新和上拉加载，1 只下拉刷新，2 只上拉加载，3 都不用 */
	public static final int BOTH = 0;
	public static final int HEADER = 1;
	public static final int FOOTER = 2;
	public static final int NONE = 3;

	/** 菜单项点击回调：行位置、该行菜单、菜单项序号 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnRefreshListener refreshListener;
	private int listViewMode = BOTH;
	/**
	 * -1 means no row shows its menu; setAdapter and closeMenu put it back to -1.
	 */
	private int openPosition = -1;
	private float downX, downY;
	private int touchSlop;
	private boolean busy;
	private MenuAdapter menuAdapter;

	public RefreshSwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// These two listeners carry the long-press menu and load-more; this class does not
		// override the setters, so a later setOnItemLongClickListener or setOnScrollListener call
		// on the list replaces them.
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(position);
				return true;
			}
		});
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires only when the last row has come into view, its bottom reaches the inner
				// bottom edge, and first > 0 so the list has been scrolled; for example 20 rows
				// with first 12 and visible 8 gives 12 + 8 >= 20. canLoadMore also ensures
				// refreshListener is set.
				if (total > 0 && first + visible >= total && canLoadMore() && !busy
						&& getChildCount() > 0 && getChildAt(getChildCount() - 1).getBottom() > getHeight()
						- getPaddingBottom() - 1 && first > 0) {
					busy = true;
					refreshListener.onLoadMore();
				}
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setListViewMode(int mode) {
		listViewMode = mode;
	}

	/** 刷新或加载结束 */
	public void complete() {
		busy = false;
	}

	private boolean canRefresh() {
		return refreshListener != null && (listViewMode == BOTH || listViewMode == HEADER);
	}

	private boolean canLoadMore() {
		return refreshListener != null && (listViewMode == BOTH || listViewMode == FOOTER);
	}

	/** 露出某一行的菜单（其他行的菜单收起） */
	public void openMenu(int position) {
		openPosition = position;
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	public void closeMenu() {
		openPosition = -1;
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		// A new wrapper is made for each adapter, so an open menu does not carry over; with a null
		// adapter there is no wrapper and openMenu only records the position.
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// With a touch slop of 8 px a swipe needs more than 24 px sideways, and more sideways
			// than vertical movement.
			if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
				// The row is taken from where the finger went down, not where it lifted.
				int position = pointToPosition((int) downX, (int) downY);
				if (dx < 0 && position != INVALID_POSITION) {
					openMenu(position);
				} else {
					closeMenu();
				}
				// A handled swipe returns here, so this up event never reaches ListView's own
				// handling and no pull-to-refresh is checked for it.
				return true;
			}
			// A pull counts when the finger moved down more than six slops (48 px at a slop of 8)
			// while the first row is visible.
			if (dy > touchSlop * 6 && getFirstVisiblePosition() == 0 && canRefresh() && !busy) {
				busy = true;
				refreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 把每一行包成「内容 + 菜单」 */
	private class MenuAdapter extends android.widget.BaseAdapter {

		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View oldContent = null;
			// A recycled row is known by its tag holding the content view, which goes back to the
			// inner adapter for reuse.
			if (convertView instanceof LinearLayout && convertView.getTag() instanceof View) {
				row = (LinearLayout) convertView;
				oldContent = (View) row.getTag();
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
			}
			View content = inner.getView(position, oldContent, row);
			// Clearing first drops the buttons of a row that was open when it was last drawn.
			row.removeAllViews();
			row.setTag(content);
			// Zero width with weight 1 lets the content fill whatever the fixed-width buttons
			// leave.
			row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (position == openPosition && menuCreator != null) {
				final SwipeMenu menu = new SwipeMenu(parent.getContext());
				menuCreator.create(menu);
				List<SwipeMenuItem> items = menu.getMenuItems();
				for (int i = 0; i < items.size(); i++) {
					final int index = i;
					SwipeMenuItem item = items.get(i);
					TextView button = new TextView(parent.getContext());
					button.setText(item.getTitle());
					button.setTextColor(item.getTitleColor());
					button.setBackgroundColor(item.getBackground());
					button.setGravity(Gravity.CENTER);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener returning true keeps the menu open; false or no
							// listener closes it.
							boolean keepOpen = menuItemClickListener != null
									&& menuItemClickListener.onMenuItemClick(position, menu, index);
							if (!keepOpen) {
								closeMenu();
							}
						}
					});
					row.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}
	}
}
