/*
 * Covers 林's delivery addresses. The receipt-address list opens address management, which starts
 * the add and edit screens for a result, and each result is fed back by hand so that the list
 * reloads. Backend rows are checked after every step, including which address is the default. One
 * test picks an address from the settlement screen and checks that it reaches the placed order;
 * the last test checks the add form's validation.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.IntentNameList;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Delivery addresses (list, add, edit, default, delete, pick). */
public class DeliveryAddressTest extends CartTestCase {

	/**
	 * These are the addresses stored for 林, in insertion order, with the seeded one at index 0.
	 */
	private static List<Store.Row> addresses() {
		return Store.get().addresses.where("user", Store.account(LIN).s("id"));
	}

	/** Opens the screen that from started for a result. */
	private static <T extends Activity> T forResult(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		// Fails fast if the started screen is not the expected one, then builds it from the very
		// intent the app sent.
		return open(type, r.intent);
	}

	@Test
	public void listAddEditDefaultAndDelete() {
		login(LIN);
		SettingReceiptAddressActivity list = Robolectric.buildActivity(SettingReceiptAddressActivity.class).setup().get();
		idle();
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_setting_receipt_address)).getAdapter().getCount());
		click(list, R.id.public_tv_bobo);
		SettingAddressActivity manage = forResult(list, SettingAddressActivity.class);
		ListView rows = (ListView) manage.findViewById(R.id.setting_address_lv_address);
		assertEquals("林小姐", text(listRow(rows, 0), R.id.item_setting_address_tv_name));

		click(manage, R.id.setting_address_rl_add);
		AddAddressActivity add = forResult(manage, AddAddressActivity.class);
		// The add form starts with the signed-in phone already filled in.
		assertEquals(LIN, ((EditText) add.findViewById(R.id.add_address_et_phone)).getText().toString());
		((EditText) add.findViewById(R.id.add_address_et_name)).setText("林先生");
		((EditText) add.findViewById(R.id.add_address_et_address)).setText("体育西路2号");
		click(add, R.id.add_address_tv_city);
		// Confirms the city picker with its initial choice; the test only requires that some city
		// was saved and that it matches what the form shows.
		popup().findViewById(R.id.btn_myinfo_sure).performClick();
		click(add, R.id.add_address_bt_closs);
		assertToast("添加成功");
		assertTrue(add.isFinishing());
		// Returns the add screen's result to the manager, which reloads to two rows and sets
		// SATOAA as its own result.
		shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		assertEquals(IntentNameList.SATOAA, shadowOf(manage).getResultCode());
		assertEquals(2, rows.getAdapter().getCount());
		Store.Row added = addresses().get(1);
		assertEquals("林先生", added.s("m_name"));
		assertEquals(text(add, R.id.add_address_tv_city), added.s("m_city"));
		assertTrue(added.s("m_city").length() > 0);

		listRow(rows, 1).findViewById(R.id.item_setting_address_ll_edit).performClick();
		EditAddressActivity edit = forResult(manage, EditAddressActivity.class);
		assertEquals("体育西路2号", ((EditText) edit.findViewById(R.id.add_address_et_address)).getText().toString());
		((EditText) edit.findViewById(R.id.add_address_et_phone)).setText("15900000000");
		click(edit, R.id.add_address_bt_closs);
		assertToast("修改成功");
		// The edit changed the same row that added refers to: the phone is new and the street is
		// unchanged.
		assertEquals("15900000000", added.s("m_phone"));
		assertEquals("体育西路2号", added.s("m_address"));

		listRow(rows, 1).findViewById(R.id.item_setting_address_ll_setdef).performClick();
		idle();
		assertToast("设置默认地址成功");
		assertEquals("1", added.s("m_default"));
		// Making row 1 the default clears the flag on the seeded address.
		assertEquals("0", addresses().get(0).s("m_default"));

		listRow(rows, 0).findViewById(R.id.item_setting_address_ll_delete).performClick();
		// Delete asks for confirmation in an alert, and its positive button performs the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertToast("删除成功");
		assertEquals(1, addresses().size());
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void pickedAddressGoesBackToTheOrder() {
		Store.get().addresses.add("user", Store.account(LIN).s("id"), "m_name", "林先生", "m_phone", "15900000000",
				"m_city", "广东省 广州市 越秀区", "m_address", "北京路3号", "m_default", "0");
		SettlementActivity buy = buyNow();
		click(buy, R.id.rl_select_address);
		ShadowActivity.IntentForResult r = shadowOf(buy).getNextStartedActivityForResult();
		SettingReceiptAddressActivity pick = Robolectric.buildActivity(SettingReceiptAddressActivity.class, r.intent).setup().get();
		idle();
		// Row 1 is the extra address added above; picking it finishes the list screen with a
		// result.
		tapListRow((ListView) pick.findViewById(R.id.lv_setting_receipt_address), 1);
		assertTrue(pick.isFinishing());
		shadowOf(buy).receiveResult(r.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		idle();
		assertEquals("林先生", text(buy, R.id.tv_address_name));
		// The shown address joins the city and the street with nothing between them.
		assertEquals("广东省 广州市 越秀区北京路3号", text(buy, R.id.tv_address_address));
		click(buy, R.id.bt_payment);
		// Placing the order stores the picked address rather than the seeded default.
		assertEquals("广东省 广州市 越秀区北京路3号", Store.get().orders.find("user", Store.account(LIN).s("id")).s("m_addr"));
	}

	@Test
	public void wrongPhoneOrEmptyFieldIsNotSaved() {
		login(LIN);
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		((EditText) add.findViewById(R.id.add_address_et_name)).setText("林先生");
		((EditText) add.findViewById(R.id.add_address_et_phone)).setText("1380000");
		// A seven-digit phone is rejected even though the address field is also empty, so the
		// phone check comes first.
		click(add, R.id.add_address_bt_closs);
		assertToast("请输入正确的手机号码~");
		((EditText) add.findViewById(R.id.add_address_et_phone)).setText(LIN);
		click(add, R.id.add_address_bt_closs);
		assertToast("内容不能为空喔~");
		// Neither attempt adds a row, so 林 still has only the seeded address.
		assertEquals(1, addresses().size());
	}
}
