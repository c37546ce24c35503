/*
 * Lists the user's bank cards through the same two-step chain as the other screens: a user-info
 * request, a hashed token, then the card-list request. showCards checks that the "data" array
 * exists, parses it, masks each card number through toDisplayItems and binds the list. The
 * add-card button opens AddBankCardActivity with request code 456. onActivityResult either closes
 * with result 123 or reloads the cards.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constants.ApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.JsonResolve;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCardActivity extends PublicDisplayActivity implements OnClickListener {
	
	/**
	 * Matched in updateSuccessjson so that the user-info response leads to requestCards.
	 */
	private String accountRequestId = "";		// 请求获取用户信息ID
	private String cardsRequestId = "";			// 请求获取卡列表ID
	/**
	 * Empty until the user-info response is handled, so requestCards depends on that order.
	 */
	private String token = "";					// 密钥
	
	private MyListView cardListView;			// 卡列表
	private LinearLayout emptyLayout;			// 无卡时隐藏的容器

	private List<AddressRecord> cards;			// 卡列表数据
	ListAdapter cardAdapter;
	/**
	 * Holds the full number of the record being converted. After toDisplayItems finishes, it holds
	 * the last card's number.
	 */
	private String lastCardNo = "";
	/**
	 * toDisplayItems appends the unmasked numbers here in list order. The list is never cleared,
	 * so each reload after result 789 appends the cards again.
	 */
	List<String> cardNumbers = new ArrayList<String>();	// 卡号集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard);
		
		initViews();
		
		requestAccount();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "银行卡", null);
		MyApplication.getInstance().addActivity(this);
		initFvByIdClick(this, R.id.addcard_btn);
		emptyLayout =(LinearLayout)initFvById(this, R.id.showblack_linear);
		cardListView =(MyListView)initFvById(this, R.id.card_list);
		cardListView.setOnItemClickListener(new CardItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.addcard_btn:	// 添加银行卡
			// 456 is also the resultCode that onActivityResult checks for.
			startActivityForResult(new Intent(BankCardActivity.this,AddBankCardActivity.class), 456);
			break;
		}
		
	}
	
	/**
	 * 请求获取用户信息
	 */
	private void requestAccount() {
		List<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(postList);
		request.setUrl(ApiUrls.USER_INFO);
		accountRequestId = launchRequest(request,this);
	}

	/**
	 * 请求获取卡列表
	 */
	private void requestCards() {
		List<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(postList);
		request.setUrl(ApiUrls.BANK_CARD_LIST);
		cardsRequestId = launchRequest(request,this);
	}
	

	@Override
	public void updateSuccessjson(String jsonid, String json) {
		if (cardsRequestId.equals(jsonid)) {
			showCards(json);
		} else if (accountRequestId.equals(jsonid)) {
			String id = JsonResolve.parseId(json, this);
			token = HashUtil.hash(sp.getString(PrefKeys.USER_ID, "")+id);
			requestCards();
		}

	}

	/**
	 * 显示银行卡列表
	 */
	private void showCards(String json) {
		try {
			// 返回数据无卡列表时抛出异常，提示加载失败
			new JSONObject(json).getJSONArray("data");
			A="m_bank";
			B="m_user_name";
			C="m_user_phone";
			D="m_pic";
			E="m_bank_name";
			ARid=R.id.s_bankname;
			DRid=R.id.s_bankimage;
			ERid=R.id.s_bankkindsname;
			cards = jxjsondata(new AddressRecord(), json, "data");
			cardAdapter = publicCarriedOutAdapter(this, toDisplayItems(cards), R.layout.listitem_bankcard, cardListView, null);
			// With zero cards, emptyLayout is set GONE. Nothing here makes it visible again.
			if (cards.size() == 0) {
				emptyLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "银行卡列表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	public List<DisplayItem> toDisplayItems(List<AddressRecord> itemData) {
		List<DisplayItem> lDisplayItems = new ArrayList<DisplayItem>();
		if(itemData != null && !itemData.isEmpty()){   
			for (int i = 0; i < itemData.size(); i++) {
				DisplayItem item = new DisplayItem();
				lastCardNo = itemData.get(i).getA();
				// Numbers longer than 8 characters keep the first 4 and last 4 around a fixed 10
				// asterisks. For example, "6222021234567890" becomes "6222**********7890", and the
				// 9-character "123456789" becomes "1234**********6789". Numbers of 8 or fewer
				// characters are shown in full.
				if(lastCardNo.length() > 8){
					item.setA(lastCardNo.substring(0, 4)+"**********"+lastCardNo.substring(lastCardNo.length()-4,lastCardNo.length()));
				}else{
					item.setA(lastCardNo);
				}				
				item.setB(itemData.get(i).getB());
				item.setC(itemData.get(i).getC());
				item.setD(itemData.get(i).getD());
				item.setE(itemData.get(i).getE());
				lDisplayItems.add(item);
				cardNumbers.add(lastCardNo);
			}
		}
		return lDisplayItems;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Decided by resultCode rather than requestCode. For 456, the caller receives 123 and this
		// screen closes, but only if the "success" extra is "yes".
		if(resultCode ==456){
			String common = data.getExtras().getString("success");
			if ("yes".equals(common)) {
				Intent intent = new Intent(this,WithdrawActivity.class);
				setResult(123, intent);
				finish();
			}
		}else if(resultCode == 789){
			// For 789, the whole chain runs again to reload the list. Result 123 is set, but this
			// screen stays open.
			requestAccount();
			Intent intent = new Intent(this,WithdrawActivity.class);
			setResult(123, intent);
		}
		
	}

}
