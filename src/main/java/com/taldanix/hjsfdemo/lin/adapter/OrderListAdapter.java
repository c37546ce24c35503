/*
 * Shows the user's orders and routes two kinds of taps. Each row gets the order number, a status
 * label, the joined book names, the total and the time. statusText and actionText map the m_status
 * code to the label and to the button text. Row taps go to the ItemListener and button taps to the
 * ActionListener, both set through overloads of setListener.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookItem;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;

import java.util.List;

/**
 * 我的订单列表：订单号、状态、书名、合计和时间。点整行交给 ItemListener（看详情），
 * 行内的操作按钮交给 ActionListener；按钮只在设了 ActionListener 时显示，文字由订单状态决定。
 */
public class OrderListAdapter extends BaseAdapter<OrderInfo> {

	/** 订单状态（m_status）：1 待付款，2 待发货，4 待收货，5 已完成 */
	public static final String STATUS_UNPAID = "1";
	public static final String STATUS_UNSHIPPED = "2";
	public static final String STATUS_RECEIVING = "4";
	public static final String STATUS_DONE = "5";

	/** 点订单 */
	public interface ItemListener {
		void onItemClick(OrderInfo order, int position);
	}

	/** 点订单的操作按钮 */
	public interface ActionListener {
		void onAction(OrderInfo order, int position);
	}

	/**
	 * Both listeners are read when a click happens, not at bind time, so setting one later still
	 * reaches rows already shown. The action button's visibility, though, is fixed when the row is
	 * bound.
	 */
	private ItemListener itemListener;
	private ActionListener actionListener;

	public OrderListAdapter(Activity activity) {
		super(activity);
	}

	public void setOrders(List<OrderInfo> orders) {
		addWithClear(orders);
	}

	public void appendOrders(List<OrderInfo> orders) {
		addAll(orders);
	}

	public List<OrderInfo> getOrders() {
		return getList();
	}

	public void setListener(ItemListener listener) {
		itemListener = listener;
	}

	public void setListener(ActionListener listener) {
		actionListener = listener;
	}

	/** 操作按钮的文字：待付款、待发货可取消，待收货可确认收货，已完成看物流 */
	public static String actionText(String status) {
		// Unpaid and unshipped orders share 取消订单. Any other code, null included, gives an empty
		// string, and that hides the button in onInitView.
		if (STATUS_UNPAID.equals(status) || STATUS_UNSHIPPED.equals(status)) {
			return "取消订单";
		} else if (STATUS_RECEIVING.equals(status)) {
			return "确认收货";
		} else if (STATUS_DONE.equals(status)) {
			return "查看物流";
		}
		return "";
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_order;
	}

	@Override
	public void onInitView(View view, final int position) {
		final OrderInfo order = getItem(position);
		((TextView) get(view, R.id.order_item_number)).setText("订单号：" + order.getOrderNumber());
		((TextView) get(view, R.id.order_item_status)).setText(statusText(order.getStatus()));
		// Book names are joined with 、 and no leading separator, so A, B, C become "A、B、C". An
		// empty book list gives an empty line.
		StringBuilder names = new StringBuilder();
		for (BookItem book : order.getBooks()) {
			names.append(names.length() == 0 ? "" : "、").append(book.getName());
		}
		((TextView) get(view, R.id.order_item_books)).setText(names.toString());
		((TextView) get(view, R.id.order_item_total)).setText("共" + order.getBookCount() + "本  "
				+ order.getTotalIntegral() + "积分+￥" + order.getTotalMoney());
		((TextView) get(view, R.id.order_item_time)).setText(order.getTime());
		// The listener captures the order and position of this bind. A recycled view gets a fresh
		// listener on its next bind, so the captured values match the row on screen.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(order, position);
				}
			}
		});
		TextView action = get(view, R.id.order_item_action);
		String text = actionText(order.getStatus());
		action.setText(text);
		// The button shows only when an ActionListener is set and the status has action text. For
		// example, status "4" with a listener shows 确认收货, while status "3" stays gone.
		action.setVisibility(actionListener != null && text.length() > 0 ? View.VISIBLE : View.GONE);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onAction(order, position);
				}
			}
		});
	}

	/**
	 * Unknown codes fall through and display as the raw code, so "3" shows as "3".
	 */
	private static String statusText(String status) {
		if (STATUS_UNPAID.equals(status)) {
			return "待付款";
		} else if (STATUS_UNSHIPPED.equals(status)) {
			return "待发货";
		} else if (STATUS_RECEIVING.equals(status)) {
			return "待收货";
		} else if (STATUS_DONE.equals(status)) {
			return "已完成";
		}
		return status;
	}
}
