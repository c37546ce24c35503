/*
 * Binds each AddressBean to a read-only row showing name and phone. The address is one line joined
 * from province, city, area and street with no separator, and the default marker shows only when
 * m_default is "1".
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.bean.AddressBean;

import java.util.List;

/**
 * 收货地址列表（选择收货地址）：姓名、电话、完整地址，默认地址有标记。
 */
public class AddressAdapter extends BaseAdapter<AddressBean> {

	public AddressAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Replaces the whole list through addWithClear rather than appending.
	 */
	public void setData(List<AddressBean> data) {
		addWithClear(data);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_address;
	}

	@Override
	public void onInitView(View view, int position) {
		AddressBean bean = getItem(position);
		((TextView) get(view, R.id.address_item_name)).setText(bean.m_name);
		((TextView) get(view, R.id.address_item_phone)).setText(bean.m_phone);
		((TextView) get(view, R.id.address_item_address)).setText(bean.m_province + bean.m_city
				+ bean.m_area + bean.m_address);
		get(view, R.id.address_item_default).setVisibility("1".equals(bean.m_default) ? View.VISIBLE : View.GONE);
	}
}
