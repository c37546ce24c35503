/*
 * Binds editable address rows. Editing is handled here by starting EditAddressActivity for a
 * result, while delete and set-default are left to listeners the page installs. The delete
 * listener is called during every bind so the page can wire that row's views. The default listener
 * is only called when the checkbox is clicked, and it is read at click time.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.activity.EditAddressActivity;
import com.taldanix.hjsfdemo.lin.bean.AddressBean;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import java.util.List;

/**
 * 可编辑的收货地址列表：设为默认（勾选框）、编辑（打开编辑收货地址页）、删除。
 * 删除和设为默认交给页面设置的监听。
 */
public class AddressAdapter2 extends BaseAdapter<AddressBean> {

	/** 每一行绑定时回调，页面在删除按钮上设置点击 */
	public interface SetOnDeleteListen {
		/**
		 * Receives the row, its content view, the row again, the delete image, and the bean, so
		 * the page can attach its own delete handling to them.
		 */
		void onSetDeleteListen(View parentView, View addressView, View deleteView, View imgDelete,
				AddressBean addressBean);
	}

	/** 点击设为默认 */
	public interface setOnDefaultListen {
		void onSetDefaultListen(View deleteView, CheckBox checkBox, AddressBean addressBean);
	}

	/**
	 * Kept so the edit button can start EditAddressActivity for a result on this activity.
	 */
	private Activity activity;
	private SetOnDeleteListen deleteListener;
	private setOnDefaultListen defaultListener;

	public AddressAdapter2(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setData(List<AddressBean> data) {
		addWithClear(data);
	}

	public List<AddressBean> getData() {
		return getList();
	}

	public void setOnDeleteListener(SetOnDeleteListen listener) {
		deleteListener = listener;
	}

	public void setOnDefaultListener(setOnDefaultListen listener) {
		defaultListener = listener;
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_address_edit;
	}

	@Override
	public void onInitView(final View view, int position) {
		final AddressBean bean = getItem(position);
		((TextView) get(view, R.id.address_edit_name)).setText(bean.m_name);
		((TextView) get(view, R.id.address_edit_phone)).setText(bean.m_phone);
		((TextView) get(view, R.id.address_edit_address)).setText(bean.m_province + bean.m_city
				+ bean.m_area + bean.m_address);
		final CheckBox checkBox = get(view, R.id.address_edit_default);
		// The old click handler is dropped before the checked state is restored, and that state is
		// taken from m_default on each bind so a recycled row never keeps the previous address's
		// tick.
		checkBox.setOnClickListener(null);
		checkBox.setChecked("1".equals(bean.m_default));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (defaultListener != null) {
					// The checkbox has already toggled by the time this click handler runs, so the
					// listener gets the box itself to read or revert its state.
					defaultListener.onSetDefaultListen(view, checkBox, bean);
				}
			}
		});
		get(view, R.id.address_edit_modify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes every field the edit page shows, plus the address id. The result comes
				// back to the activity under ADDRESS_EDITED.
				Intent intent = new Intent(activity, EditAddressActivity.class);
				intent.putExtra("name", bean.m_name);
				intent.putExtra("phone", bean.m_phone);
				intent.putExtra("address", bean.m_address);
				intent.putExtra("province", bean.m_province);
				intent.putExtra("city", bean.m_city);
				intent.putExtra("area", bean.m_area);
				intent.putExtra("address_id", bean.m_id);
				activity.startActivityForResult(intent, ResultCodes.ADDRESS_EDITED);
			}
		});
		if (deleteListener != null) {
			// The row view is passed twice, once as parentView and once as deleteView.
			deleteListener.onSetDeleteListen(view, get(view, R.id.address_edit_content), view,
					get(view, R.id.address_edit_delete), bean);
		}
	}
}
