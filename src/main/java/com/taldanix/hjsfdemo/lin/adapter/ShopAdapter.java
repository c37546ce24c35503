/*
 * Lists partner shops in lin_item_shop rows and marks the chosen one with a check. The chosen shop
 * is an int position, read on every bind from the SharedPreferences passed to the constructor
 * under key cf_chosse. Writing that key and refreshing the list therefore moves the check mark.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.ShopItem;

import java.util.List;

/**
 * 合作网点列表：名称、地址、电话；选中的网点（偏好 cf_chosse 记的位置，默认第一个）打勾。
 */
public class ShopAdapter extends BaseAdapter<ShopItem> {

	private SharedPreferences sp;

	public ShopAdapter(Context context, SharedPreferences sp) {
		super(context);
		this.sp = sp;
	}

	public void setData(List<ShopItem> data) {
		addWithClear(data);
	}

	public List<ShopItem> getData() {
		return getList();
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_shop;
	}

	@Override
	public void onInitView(View view, int position) {
		// The check shows when the stored position equals this row's position. With no stored
		// value it defaults to 0, so the first row is checked. The address is the city and address
		// joined with no space.
		ShopItem shop = getItem(position);
		((TextView) get(view, R.id.shop_item_name)).setText(shop.getName());
		((TextView) get(view, R.id.shop_item_address)).setText(shop.getCity() + shop.getAddress());
		((TextView) get(view, R.id.shop_item_phone)).setText(shop.getPhone());
		get(view, R.id.shop_item_check).setVisibility(sp.getInt("cf_chosse", 0) == position ? View.VISIBLE : View.GONE);
	}
}
