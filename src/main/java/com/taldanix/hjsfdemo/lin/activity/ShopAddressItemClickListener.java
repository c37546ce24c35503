/*
 * Returns the tapped pickup store to the calling screen and closes. It flags the choice as changed
 * and sets take_way to the store option. It sends name and phone from A and B, the address as D
 * followed by C, and E under "address".
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.landalix.display.DisplayItem;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

/**
 * 选择体验店自提：把提货人、电话、体验店地址和 id 返回给结算页（take_way 为体验店）。
 */
public class ShopAddressItemClickListener implements AdapterView.OnItemClickListener {

	private final ReceiveAddressActivity activity;

	public ShopAddressItemClickListener(ReceiveAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DisplayItem item = (DisplayItem) activity.commonAdapter.getList().get(position);
		Intent intent = new Intent();
		intent.putExtra("change", "1");
		intent.putExtra("take_way", "体验店");
		intent.putExtra("name", item.getA());
		intent.putExtra("phone", item.getB());
		// The two parts are joined with no separator, so D "City" and C "Road 1" give "CityRoad
		// 1".
		intent.putExtra("add", item.getD() + item.getC());
		intent.putExtra("address", item.getE());
		// setResult comes before finish so that the result reaches the caller.
		activity.setResult(ResultCodes.ADDRESS, intent);
		activity.finish();
	}
}
