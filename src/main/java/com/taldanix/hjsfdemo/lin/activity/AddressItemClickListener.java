/*
 * Turns a tap on a saved address into the picker's result and closes the picker. The extras sent
 * back are the delivery way, recipient, phone, a joined address line and the address id.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.AddressBean;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

/**
 * 选择快递收货地址：把地址返回给结算页（take_way 为快递，address 为地址 id）。
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

	private final ReceiveAddressActivity activity;

	public AddressItemClickListener(ReceiveAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tap position is used directly as the adapter index.
		AddressBean bean = activity.addressAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("change", "1");
		intent.putExtra("take_way", "快递");
		intent.putExtra("name", bean.m_name);
		intent.putExtra("phone", bean.m_phone);
		// The four parts are concatenated with no separator between them.
		intent.putExtra("add", bean.m_province + bean.m_city + bean.m_area + bean.m_address);
		intent.putExtra("address", bean.m_id);
		// setResult must come before finish so the caller receives ResultCodes.ADDRESS together
		// with these extras.
		activity.setResult(ResultCodes.ADDRESS, intent);
		activity.finish();
	}
}
