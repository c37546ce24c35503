package com.landalix.display;

import android.content.Context;

import java.util.List;

/**
 * DisplayAdapter under the accessor names the lin screens use: getData() and getItems() are
 * getList(); a click on the clickable column (the clickNumber letter) goes to the listener set by
 * setProcessListener or setOnSubViewClickListener, as PublicDisplayAdapter.setCallback does, with
 * the clicked view and the row position.
 */
public class ListAdapter extends DisplayAdapter {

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
