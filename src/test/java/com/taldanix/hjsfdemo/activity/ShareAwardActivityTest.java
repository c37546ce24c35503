/*
 * Follows LIN through the invite-sharing and channel-promotion screens reached from the award
 * entry on the "me" tab. The invite link is checked three ways: the URL handed to the share
 * library, then the text decoded from each of the two QR pictures the server returns, first for
 * the invite and later for the approved promotion. status() reopens the application-status screen,
 * whose visible panel shows the review state. CommunityApi.reviewPromotion changes that state
 * between calls, so status() is called again after each review to see the new panel.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;

import backend.CommunityApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Share the invite link from "me", apply for channel promotion and follow the review. */
public class ShareAwardActivityTest extends CommunityTestCase {
	/**
	 * The status screen is started for a result, so its intent comes from the shadow's
	 * started-for-result record.
	 */
	private static SubmitApplicationActivity status(ShareAwardActivity award) {
		click(award, R.id.fra5_rl_qdtg);
		return open(shadowOf(award).getNextStartedActivityForResult().intent);
	}

	/** The text of the QR code in the picture at url, read with zxing core's decoder. */
	private static String qrText(String url) throws Exception {
		// getRGB fills a packed ARGB array row by row (offset 0, scan width w), the layout
		// RGBLuminanceSource reads. HybridBinarizer turns it into the black-and-white bitmap that
		// the QR reader decodes, and decode throws if no code is found.
		BufferedImage img = ImageIO.read(new URL(url));
		int w = img.getWidth(), h = img.getHeight();
		RGBLuminanceSource pixels = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(pixels))).getText();
	}

	@Test
	public void shareTheInviteAndApplyForPromotion() throws Exception {
		MainActivity main = Fragment5Test.me(LIN);
		click(main, R.id.fra5_award);
		ShareAwardActivity award = open(nextStarted(main, ShareAwardActivity.class));
		click(award, R.id.fra5_rl_fxyj);
		ShareAwardDetailActivity detail = open(nextStarted(award, ShareAwardDetailActivity.class));
		assertEquals("书友小林", text(detail, R.id.tv_share_name));
		click(detail, R.id.public_tv_bobo);
		// The invite link ends with LIN's phone number, the same 13800000001 that the promotion
		// form later prefills.
		String invite = "http://www.bookshare.example/index.php/Home/Activity/register_login/phone/13800000001";
		assertEquals(invite, OnekeyShare.lastShown.get("url"));
		String token = profile().getString("m_token", "");
		// The QR endpoint answers with a picture URL under obj.m_pic, and decoding that picture
		// must give back the shared link.
		assertEquals(invite, qrText(postForm(CommonConnection.GetORCODEPATH, "m_token", token).optJSONObject("obj").optString("m_pic")));

		SubmitApplicationActivity none = status(award);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_submit_un).getVisibility());
		click(none, R.id.bt_backs);
		ChannelPromotionActivity form = open(nextStarted(none, ChannelPromotionActivity.class));
		assertEquals("13800000001", text(form, R.id.et_channel_promotion_phone));
		// The reason is left empty first, so the submit is refused as incomplete; next, a mail
		// address without a domain is refused; only the full form is accepted.
		typeText(form, R.id.et_channel_promotion_postbox, "lin@example.com");
		typeText(form, R.id.et_channel_promotion_address, "天河路100号");
		click(form, R.id.channel_promotion);
		assertEquals("请输入完整的信息", lastToast());
		typeText(form, R.id.et_channel_promotion_reason, "朋友多");
		typeText(form, R.id.et_channel_promotion_postbox, "lin");
		click(form, R.id.channel_promotion);
		assertEquals("请输入正确的邮箱地址", lastToast());
		typeText(form, R.id.et_channel_promotion_postbox, "lin@example.com");
		click(form, R.id.channel_promotion);
		assertEquals("提交成功", lastToast());
		assertTrue(form.isFinishing());
		SubmitApplicationActivity waiting = open(nextStarted(form, SubmitApplicationActivity.class));
		// After submitting, the status screen shows the rl_submit_passed panel while the Store row
		// reads 审核中.
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.rl_submit_passed).getVisibility());
		assertEquals("审核中", Store.get().promotes.find("user", id(Store.account(LIN))).s("m_status"));

		// A rejection shows rl_submit_unpassed and an approval shows rl_submit_passeds; the
		// promotion endpoint then returns the picture URL directly as obj.
		CommunityApi.reviewPromotion(LIN, false);
		assertEquals(View.VISIBLE, status(award).findViewById(R.id.rl_submit_unpassed).getVisibility());
		CommunityApi.reviewPromotion(LIN, true);
		SubmitApplicationActivity passed = status(award);
		assertEquals(View.VISIBLE, passed.findViewById(R.id.rl_submit_passeds).getVisibility());
		assertEquals(invite, qrText(postForm(CommonConnection.PROMOTINFOEPATH, "m_token", token).optString("obj")));
		click(passed, R.id.bt_back_pass);
		// The request intent is rebuilt with the same component so that it matches the earlier
		// started-for-result request; the back result from the approved screen makes the award
		// screen finish too.
		shadowOf(award).receiveResult(new Intent(RuntimeEnvironment.getApplication(), SubmitApplicationActivity.class),
				shadowOf(passed).getResultCode(), shadowOf(passed).getResultIntent());
		assertTrue(award.isFinishing());
	}
}
