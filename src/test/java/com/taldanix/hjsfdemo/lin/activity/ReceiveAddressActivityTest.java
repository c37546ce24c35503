/*
 * A Robolectric test walks one full round of the delivery-address screens. The picker opens the
 * settings list, the list opens the add and edit forms, and each form's result is handed back with
 * returnTo before the list is checked. Store rows are checked beside the screen, because the
 * default flag, name and city are written there.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

import java.util.List;

/** Delivery addresses: pick, add, edit, set default, delete (ReceiveAddress, SettingAddress, AddAddress, EditAddress). */
public class ReceiveAddressActivityTest extends LinOrderTestCase {

	/**
	 * Returns all address rows of the LIN account in Store order; index 1 is the one this test
	 * adds.
	 */
	static List<Store.Row> addresses() {
		return Store.get().addresses.where("user", Store.account(LIN).s("id"));
	}

	/** Hands the result activity set to the screen that started it, as finishing it would. */
	static void returnTo(Activity caller, Activity done) {
		returnTo(caller, shadowOf(caller).getNextStartedActivityForResult().intent, done);
	}

	@Test
	public void managesAndPicksAddresses() {
		linSignIn(LIN, "123456");
		ReceiveAddressActivity receive = open(ReceiveAddressActivity.class, new Intent());
		assertEquals(1, list(receive, R.id.lv_address).getAdapter().getCount());
		assertEquals("[越秀合作网点]", listRowText(list(receive, R.id.lv_shop_address), 1, R.id.tv_shop));
		click(receive, R.id.public_tv_bobo);
		SettingAddressActivity setting = open(SettingAddressActivity.class,
				shadowOf(receive).peekNextStartedActivityForResult().intent);

		click(setting, R.id.activity_setting_address_addlayout);
		AddAddressActivity add = open(AddAddressActivity.class,
				shadowOf(setting).peekNextStartedActivityForResult().intent);
		assertEquals(LIN, text(add, R.id.add_address_phone_value));
		typeText(add, R.id.add_address_name_value, "林先生");
		typeText(add, R.id.add_address_address, "中山路5号");
		click(add, R.id.btn_add_address_ok);
		// With name and street filled but no area picked, the form refuses. Confirming the area
		// popup fills the missing field.
		assertEquals("内容不能为空咯~", lastToast());
		click(add, R.id.add_address_area_value);
		tap(popup(), R.id.btn_myinfo_sure);
		click(add, R.id.btn_add_address_ok);
		assertEquals("添加成功", lastToast());
		returnTo(setting, add);
		// The same adapter object is read again after the default, edit and delete steps, so the
		// screen must update it in place.
		Adapter list = list(setting, R.id.activity_setting_address_list).getAdapter();
		assertEquals(2, list.getCount());
		Store.Row added = addresses().get(1);
		assertEquals("林先生", added.s("m_name"));
		// The area popup writes m_city as three space-separated parts.
		assertEquals(3, added.s("m_city").split(" ").length);
		assertEquals("0", added.s("m_default"));

		tap(row(list, 1), R.id.address_edit_default);
		assertEquals("设置默认地址成功", lastToast());
		// Making the new address the default clears the flag on the old one, so only one row holds
		// "1".
		assertEquals("1", added.s("m_default"));
		assertEquals("0", addresses().get(0).s("m_default"));

		tap(row(list, 1), R.id.address_edit_modify);
		EditAddressActivity edit = open(EditAddressActivity.class,
				shadowOf(setting).peekNextStartedActivityForResult().intent);
		assertEquals("中山路5号", text(edit, R.id.edit_address));
		typeText(edit, R.id.edit_name, "林小明");
		click(edit, R.id.save_address);
		assertEquals("修改成功", lastToast());
		assertEquals("林小明", added.s("m_name"));
		returnTo(setting, edit);

		// Row 0 is the original address. Deleting it leaves one row, both on screen and in the
		// Store.
		tap(row(list, 0), R.id.address_edit_delete);
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getCount());
		assertEquals(1, addresses().size());

		returnTo(receive, setting);
		// Picking the remaining address returns ADDRESS with the delivery way, the edited name,
		// and the row's id as the address.
		tapListRow(list(receive, R.id.lv_address), 0);
		Intent picked = shadowOf(receive).getResultIntent();
		assertEquals(ResultCodes.ADDRESS, shadowOf(receive).getResultCode());
		assertEquals("快递", picked.getStringExtra("take_way"));
		assertEquals("林小明", picked.getStringExtra("name"));
		assertEquals(added.s("id"), picked.getStringExtra("address"));
	}
}
