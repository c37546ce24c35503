package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job L20: delivery addresses: pick, add, edit, set default, delete (ReceiveAddress, SettingAddress, AddAddress, EditAddress). */
public class ReceiveAddressActivityTest extends LinOrderTestCase {

	static List<Store.Row> addresses() {
		return Store.get().addresses.where("user", Store.account(LIN).s("id"));
	}

	/** Hands the result activity set to the screen that started it, as finishing it would. */
	static void returnTo(Activity caller, Activity done) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	@Test
	public void managesAndPicksAddresses() {
		linSignIn(LIN, "123456");
		ReceiveAddressActivity receive = Robolectric.buildActivity(ReceiveAddressActivity.class).setup().get();
		idle();
		assertEquals(1, ((ListView) receive.findViewById(R.id.lv_address)).getAdapter().getCount());
		assertEquals("[越秀合作网点]", rowText(((ListView) receive.findViewById(R.id.lv_shop_address)).getAdapter(), 1, R.id.tv_shop));
		click(receive, R.id.public_tv_bobo);
		SettingAddressActivity setting = Robolectric.buildActivity(SettingAddressActivity.class,
				shadowOf(receive).peekNextStartedActivityForResult().intent).setup().get();
		idle();

		click(setting, R.id.activity_setting_address_addlayout);
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(setting).peekNextStartedActivityForResult().intent).setup().get();
		assertEquals(LIN, text(add, R.id.add_address_phone_value));
		type(add, R.id.add_address_name_value, "林先生");
		type(add, R.id.add_address_address, "中山路5号");
		click(add, R.id.btn_add_address_ok);
		assertEquals("内容不能为空咯~", toast());
		click(add, R.id.add_address_area_value);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_myinfo_sure).performClick();
		click(add, R.id.btn_add_address_ok);
		assertEquals("添加成功", toast());
		returnTo(setting, add);
		Adapter list = ((ListView) setting.findViewById(R.id.activity_setting_address_list)).getAdapter();
		assertEquals(2, list.getCount());
		Store.Row added = addresses().get(1);
		assertEquals("林先生", added.s("m_name"));
		assertEquals(3, added.s("m_city").split(" ").length);
		assertEquals("0", added.s("m_default"));

		row(list, 1).findViewById(R.id.address_edit_default).performClick();
		idle();
		assertEquals("设置默认地址成功", toast());
		assertEquals("1", added.s("m_default"));
		assertEquals("0", addresses().get(0).s("m_default"));

		row(list, 1).findViewById(R.id.address_edit_modify).performClick();
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
				shadowOf(setting).peekNextStartedActivityForResult().intent).setup().get();
		assertEquals("中山路5号", text(edit, R.id.edit_address));
		type(edit, R.id.edit_name, "林小明");
		click(edit, R.id.save_address);
		assertEquals("修改成功", toast());
		assertEquals("林小明", added.s("m_name"));
		returnTo(setting, edit);

		row(list, 0).findViewById(R.id.address_edit_delete).performClick();
		idle();
		assertEquals("删除成功", toast());
		assertEquals(1, list.getCount());
		assertEquals(1, addresses().size());

		returnTo(receive, setting);
		tapRow(receive, R.id.lv_address, 0);
		Intent picked = shadowOf(receive).getResultIntent();
		assertEquals(ResultCodes.ADDRESS, shadowOf(receive).getResultCode());
		assertEquals("快递", picked.getStringExtra("take_way"));
		assertEquals("林小明", picked.getStringExtra("name"));
		assertEquals(added.s("id"), picked.getStringExtra("address"));
	}
}
