/*
 * Covers merchant certification from the "me" tab. It applies with the form's checks in order,
 * then reopens the tile after each review step and expects the tile to lead to the waiting,
 * refused or accepted screen. A refused application can be sent again from the status screen. A
 * second test shows that a pending application blocks a new one. merchantTile cycles MainActivity
 * through its lifecycle so the status reloads before each tap.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.taldanix.hjsfdemo.R;

import backend.CommunityApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Apply for merchant certification from "me", follow the review, re-apply when refused. */
public class MerchantCertificationActivityTest extends CommunityTestCase {
	/**
	 * Types the four form fields; the phone varies so tests can trigger the phone check or send a
	 * second, different application.
	 */
	private static void fill(MerchantCertificationActivity form, String phone) {
		typeText(form, R.id.et_merchat_company, "小林书屋");
		typeText(form, R.id.et_merchat_contact, "林小姐");
		typeText(form, R.id.et_merchat_phone, phone);
		typeText(form, R.id.et_merchat_address, "天河路100号");
	}

	/** Taps 确定 on the dialog the form shows after sending. */
	private static String confirmDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the button is clicked, since the click closes the dialog.
		String message = String.valueOf(shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return message;
	}

	/** Back on "me" (the tab restarts and reloads the status), then the merchant tile. */
	private static Intent merchantTile(ActivityController<MainActivity> main) {
		// Pausing, stopping and restarting the activity makes the tab reload the merchant status,
		// so each tap reflects the latest state in the store.
		main.pause().stop().restart().start().resume();
		idle();
		click(main.get(), R.id.fra5_ll_merchant);
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void applyThenFollowTheReview() {
		Intent next = shadowOf(signIn(LIN, "123456")).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle();
		Intent toForm = merchantTile(main);
		assertEquals(MerchantCertificationActivity.class.getName(), toForm.getComponent().getClassName());
		MerchantCertificationActivity form = open(toForm);
		click(form, R.id.tv_merchant_agreement);
		WebView terms = (WebView) follow(form, HsbDevelopmentActivity.class).findViewById(R.id.common_webview);
		// The terms page is fetched from the URL the web view last loaded, and it must include the
		// fee line.
		assertTrue(fetch(shadowOf(terms).getLastLoadedUrl()).contains("平台收取服务费0元"));
		// The checks run in order: company name first, then the agreement tick, then the phone
		// format.
		click(form, R.id.bt_merchant_apply);
		assertEquals("请输入公司名称", lastToast());
		fill(form, "12345");
		click(form, R.id.bt_merchant_apply);
		assertEquals("请勾选合作协议", lastToast());
		click(form, R.id.iv_merchat_agree);
		click(form, R.id.bt_merchant_apply);
		assertEquals("请输入正确的手机号码", lastToast());
		typeText(form, R.id.et_merchat_phone, "13900000000");
		click(form, R.id.bt_merchant_apply);
		assertEquals("您的申请已提交，我们将在24小时内审核，请关注短信提醒。", confirmDialog());
		// After a sent application the form finishes with result code 7.
		assertEquals(7, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		Store.Row app = Store.get().merchants.find("user", id(Store.account(LIN)));
		assertEquals("在审核中", app.s("business_ischeck"));
		assertEquals("13900000000", app.s("business_phone"));

		MerchantStatusActivity waiting = open(merchantTile(main));
		assertEquals("小林书屋", text(waiting, R.id.tv_merchant_status_store));
		assertEquals(View.GONE, waiting.findViewById(R.id.bt_merchant_apply_again).getVisibility());

		// refused: the status screen offers a new application, which closes it when sent
		CommunityApi.reviewMerchant(LIN, false);
		MerchantStatusActivity refused = open(merchantTile(main));
		assertEquals("审核失败", text(refused, R.id.tv_merchant_status_result));
		click(refused, R.id.bt_merchant_apply_again);
		// The retry is started for a result, so the form's result is returned to the status screen
		// below.
		Intent again = shadowOf(refused).getNextStartedActivityForResult().intent;
		MerchantCertificationActivity form2 = open(again);
		fill(form2, "13900000001");
		click(form2, R.id.iv_merchat_agree);
		click(form2, R.id.bt_merchant_apply);
		confirmDialog();
		// Returning the new form's result closes the status screen.
		shadowOf(refused).receiveResult(again, shadowOf(form2).getResultCode(), shadowOf(form2).getResultIntent());
		assertTrue(refused.isFinishing());
		// The new application is kept alongside the refused one, not in its place.
		assertEquals(2, Store.get().merchants.where("user", id(Store.account(LIN))).size());

		// passed: the merchant card with the nickname
		CommunityApi.reviewMerchant(LIN, true);
		MerchantSuccessActivity card = open(merchantTile(main));
		assertEquals("书友小林", text(card, R.id.tv_merchant_success_name));
		click(card, R.id.iv_merchat_service);
		// The service icon on the merchant card starts a phone dial.
		assertEquals(Intent.ACTION_DIAL, shadowOf(card).getNextStartedActivity().getAction());
	}

	@Test
	public void aPendingApplicationCannotBeSentAgain() {
		signIn(LIN, "123456");
		MerchantCertificationActivity form = Robolectric.buildActivity(MerchantCertificationActivity.class).setup().get();
		fill(form, "13900000000");
		click(form, R.id.iv_merchat_agree);
		click(form, R.id.bt_merchant_apply);
		confirmDialog();
		// A second form is opened while the first application is still pending review.
		MerchantCertificationActivity second = Robolectric.buildActivity(MerchantCertificationActivity.class).setup().get();
		fill(second, "13900000002");
		click(second, R.id.iv_merchat_agree);
		click(second, R.id.bt_merchant_apply);
		assertEquals("您已提交过申请", confirmDialog());
		// The refused second send adds no row, so the store still holds one application.
		assertEquals(1, Store.get().merchants.rows.size());
	}
}
