/*
 * Shows the result of a submitted send or donation order from a JSON string kept in shared
 * preferences under PrefKeys.ORDER_RESULT. The success extra selects one of three ways of reading
 * the order fields (合作网点, 邮寄快递, 上门收书), while the 捐寄 extra sets the title and tip and, in the 邮寄快递
 * case, the status wording. Each branch fills the text views, shows the status or toasts the
 * message, shows the tag icon when the flag is "1", and lists the ordered books through
 * toDisplayItems. The bottom button opens MainActivity and closes this page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayItem;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：合作网点、邮寄快递、上门收书的提交结果
 */
public class SendBookSucceedActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private TextView statusText;
	private TextView orderText;
	private MyListView bookList;
	private TextView modeText;
	private TextView cityText;
	private TextView addressText;
	private TextView nameText;
	private TextView phoneText;
	private List<AddressRecord> bookItems;
	private TextView titleText;
	private ImageView statusIcon;
	private ImageView tagIcon;
	private String fromType = "";
	/**
	 * The "yes" default is overwritten in onCreate by the 订单号 extra, which is null when that extra
	 * is absent; only the 邮寄快递 branch reads it.
	 */
	private String orderNo = "yes";
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968631);
		Intent intent = getIntent();
		fromType = intent.getStringExtra("捐寄");
		orderNo = intent.getStringExtra("订单号");
		initViews();
		showResult();
		MyApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		initFvByIdClick(this, 2131427804);
		statusText = (TextView) initFvById(this, 2131427794);
		orderText = (TextView) initFvById(this, 2131427795);
		modeText = (TextView) initFvById(this, 2131427798);
		cityText = (TextView) initFvById(this, 2131427799);
		addressText = (TextView) initFvById(this, 2131427800);
		nameText = (TextView) initFvById(this, 2131427801);
		phoneText = (TextView) initFvById(this, 2131427802);
		titleText = (TextView) initFvById(this, 2131427791);
		statusIcon = (ImageView) initFvById(this, 2131427793);
		tagIcon = (ImageView) initFvById(this, 2131427796);
		tipText = (TextView) initFvById(this, 2131427803);
		bookList = (MyListView) initFvById(this, 2131427797);
		initFvByIdClick(this, 2131427804);
		// Only the exact value 捐 selects the donation wording; any other value, null included,
		// gets the sending wording.
		if ("捐".equals(fromType)) {
			titleText.setText("捐书成功");
			tipText.setText("温馨提示：平台收到图书后将立即为您增加爱心点。");
		} else {
			titleText.setText("寄书成功");
			tipText.setText("温馨提示：平台收到图书后将立即为您增加爱心点/积分。");
		}
	}

	private void showResult() {
		sp = getSharedPreferences(PrefKeys.ORDER_RESULT, Context.MODE_PRIVATE);
		String json = sp.getString(PrefKeys.ORDER_RESULT, "");
		// The success extra must be present because equals is called on it directly; a value
		// matching none of the three labels leaves every field unset.
		String from = getIntent().getStringExtra("success");
		if (from.equals("合作网点")) {
			// Any JSON error, such as a missing key, abandons the rest of the branch: views set
			// before it keep their values and the book list stays empty.
			try {
				JSONObject object = new JSONObject(json)
						.getJSONObject("order_info");
				orderText.setText(object.getString("m_order"));
				modeText.setText(object.getString("mode"));
				cityText.setText(object.getString("m_city"));
				addressText.setText(object.getString("m_address"));
				nameText.setText(object.getString("m_name"));
				phoneText.setText(object.getString("m_phone"));

				// Status, message and flag are read through ResponseParser from the whole
				// response, not from order_info.
				String status = ResponseParser.getStatus(json, this);
				String errorInfo = ResponseParser.getMessage(json, this);
				String tag = ResponseParser.getFlag(json, this);
				if ("true".equals(status)) {
					statusText.setText("订单提交成功");
				} else {
					ToastUtil.show(this, errorInfo);
				}
				// The tag icon is only ever made visible here, never hidden, so it keeps its
				// initial visibility when the flag is not "1".
				if ("1".equals(tag)) {
					tagIcon.setVisibility(View.VISIBLE);
				}
				A = "m_name";
				B = "m_pic";
				C = "m_author";
				D = "m_press";
				E = "m_count";
				F = "m_send_donation";
				ARid = 2131428161;
				BRid = 2131428160;
				CRid = 2131428162;
				DRid = 2131428163;
				ERid = 2131428165;
				FRid = 2131428164;
				bookItems = jxjsondata(new AddressRecord(), json, "book");
				publicCarriedOutAdapter(this, toDisplayItems(bookItems),
						2130968704, bookList, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (from.equals("邮寄快递")) {
			try {
				JSONObject object = new JSONObject(json)
						.getJSONObject("order_info");
				orderText.setText(object.getString("m_order"));
				modeText.setText(object.getString("mode"));
				// In this mode the city and address views are reused for the courier company and
				// the tracking number, each with a label prepended.
				cityText.setText("快递公司：" + object.getString("m_company"));
				addressText.setText("快递单号："
						+ object.getString("m_express_number"));
				nameText.setText(object.getString("m_name"));
				phoneText.setText(object.getString("m_phone"));
				String status = ResponseParser.getStatus(json, this);
				String errorInfo = ResponseParser.getMessage(json, this);
				String tag = ResponseParser.getFlag(json, this);
				if ("1".equals(tag)) {
					tagIcon.setVisibility(View.VISIBLE);
				}
				// The 捐 and other paths differ only in the saved-order text: with status "true",
				// an 订单号 extra of "yes" shows the submitted message and any other value, null
				// included, shows the saved message with a different icon.
				if ("捐".equals(fromType)) {
					if ("true".equals(status)) {
						if ("yes".equals(orderNo)) {
							statusText.setText("订单提交成功");
							statusIcon
									.setImageResource(2130903174);
						} else {
							statusText.setText("捐书订单已保存");
							statusIcon
									.setImageResource(2130903173);
						}
					} else {
						ToastUtil.show(this, errorInfo);
					}

				} else {
					if ("true".equals(status)) {
						if ("yes".equals(orderNo)) {
							statusText.setText("订单提交成功");
							statusIcon
									.setImageResource(2130903174);
						} else {
							statusText.setText("寄书订单已保存");
							statusIcon
									.setImageResource(2130903173);
						}
					} else {
						ToastUtil.show(this, errorInfo);
					}

				}
				A = "m_name";
				B = "m_pic";
				C = "m_author";
				D = "m_press";
				E = "m_count";
				F = "m_send_donation";
				ARid = 2131428161;
				BRid = 2131428160;
				CRid = 2131428162;
				DRid = 2131428163;
				ERid = 2131428165;
				FRid = 2131428164;
				bookItems = jxjsondata(new AddressRecord(), json, "book");
				publicCarriedOutAdapter(this, toDisplayItems(bookItems),
						2130968704, bookList, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (from.equals("上门收书")) {
			try {
				// Unlike the other two branches, m_order is read from the top level of the
				// response rather than from order_info.
				JSONObject object = new JSONObject(json);
				JSONObject object2 = object.getJSONObject("order_info");
				modeText.setText(object2.getString("mode"));
				cityText.setText("收书区域：" + object2.getString("m_city"));
				addressText.setText("详细地址：" + object2.getString("m_site"));
				nameText.setText(object2.getString("m_name"));
				phoneText.setText(object2.getString("m_phone"));
				// This icon is set whatever the status turns out to be, as long as the fields
				// above parsed.
				statusIcon.setImageResource(2130903079);
				String status = ResponseParser.getStatus(json, this);
				String errorInfo = ResponseParser.getMessage(json, this);
				String errorTag = ResponseParser.getFlag(json, this);
				orderText.setText(object.getString("m_order"));
				if ("true".equals(status)) {
					statusText.setText("订单已提交，等待收书员抵达");
				} else {
					ToastUtil.show(this, errorInfo);
				}
				if ("1".equals(errorTag)) {
					tagIcon.setVisibility(View.VISIBLE);
				}
				A = "m_name";
				B = "m_pic";
				C = "m_author";
				D = "m_press";
				E = "m_count";
				F = "m_send_donation";
				ARid = 2131428161;
				BRid = 2131428160;
				CRid = 2131428162;
				DRid = 2131428163;
				ERid = 2131428165;
				FRid = 2131428164;
				bookItems = jxjsondata(new AddressRecord(), json, "book");
				publicCarriedOutAdapter(this, toDisplayItems(bookItems),
						2130968704, bookList, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the six values of each AddressRecord into a new DisplayItem, prefixing the value from
	 * getE with ×, e.g. "2" becomes "×2". A null or empty list yields an empty list, never null.
	 */
	public List<DisplayItem> toDisplayItems(List<AddressRecord> list) {
		List<DisplayItem> items = new ArrayList<DisplayItem>();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				DisplayItem one = new DisplayItem();
				one.setA(list.get(i).getA());
				one.setB(list.get(i).getB());
				one.setC(list.get(i).getC());
				one.setD(list.get(i).getD());
				one.setE("×" + list.get(i).getE());
				one.setF(list.get(i).getF());
				items.add(one);
			}
		}
		return items;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427804:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
