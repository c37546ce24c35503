package com.landalix.display;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * DisplayAdapter under the accessor names the lin screens use: getData() and getItems() are
 * getList(); a click on the clickable column (the clickNumber letter) goes to the listener set by
 * setProcessListener or setOnSubViewClickListener, as PublicDisplayAdapter.setCallback does, with
 * the clicked view and the row position. The screens mark that column's value with "CLICK" only to
 * have it wired; its view keeps the label its layout gives (解冻, 取消收藏).
 */
public class ListAdapter extends DisplayAdapter {
	private final int clickResId;

	/** Listener for the clickable column (DepositUnfreezeActivity: 解冻). */
	public interface ProcessListener extends Callback {
	}

	/** Listener for the clickable column (MyCollectActivity: 取消收藏). */
	public interface OnSubViewClickListener extends Callback {
	}

	public ListAdapter(Context context, int layout, String clickNumber, int columnAResId,
			int columnBResId, int columnCResId, int columnDResId, int columnEResId,
			int columnFResId, int columnGResId, int columnHResId, int columnIResId,
			int columnJResId, int columnKResId, int columnLResId, int columnMResId,
			int columnNResId, int columnOResId) {
		super(context, layout, clickNumber, columnAResId, columnBResId, columnCResId, columnDResId,
				columnEResId, columnFResId, columnGResId, columnHResId, columnIResId, columnJResId,
				columnKResId, columnLResId, columnMResId, columnNResId, columnOResId);
		int column = clickNumber == null || clickNumber.length() != 1 ? -1 : "ABCDEFGHIJKLMNO".indexOf(clickNumber);
		clickResId = column < 0 ? 0 : new int[] {columnAResId,
				columnBResId, columnCResId, columnDResId, columnEResId, columnFResId, columnGResId, columnHResId,
				columnIResId, columnJResId, columnKResId, columnLResId, columnMResId, columnNResId, columnOResId}[column];
	}

	@Override
	public void onInitView(View view, int position) {
		View clickable = clickResId == 0 ? null : view.findViewById(clickResId);
		TextView button = clickable instanceof TextView ? (TextView) clickable : null;
		CharSequence label = button == null ? null : button.getText();
		super.onInitView(view, position);
		if (button != null && button.getText().toString().endsWith("CLICK")) {
			button.setText(label);
		}
	}

	public List<PublicDisplayEntity> getData() {
		return getList();
	}

	public List<PublicDisplayEntity> getItems() {
		return getList();
	}

	public void setProcessListener(ProcessListener listener) {
		setCallback(listener);
	}

	public void setOnSubViewClickListener(OnSubViewClickListener listener) {
		setCallback(listener);
	}
}
