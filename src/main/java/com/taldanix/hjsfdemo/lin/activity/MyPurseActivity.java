/*
 * Shows the user's wallet by running a two-step request chain. The reply to the token request
 * produces a token, and requestAccountInfo sends that token to fetch the amounts. The account
 * reply fills the text views and caches the values in `sp`. onClick passes the latest strings to
 * the detail screens as extras, and onActivityResult reruns the chain when a child returns
 * ResultCodes.REFRESH. The two request tags route each asynchronous reply to its branch.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.JsonDataParser;
import com.taldanix.hjsfdemo.lin.publicclass.TokenGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * 我的钱包
 */
public class MyPurseActivity extends PublicDisplayActivity implements View.OnClickListener {
	// 请求标识
	private String tokenRequestTag = "", accountRequestTag = "",
			token = "";
	/**
	 * These views are bound in initViews and written in updateSuccessjson. onCreate binds them
	 * before requestToken, so they exist before any reply arrives.
	 */
	private TextView balanceText, depositText, integralText, lovePointText,
			freeTicketText;
	// 各项信息
	private String balance = "0.00", deposit = "0.00", integral = "0",
			lovePoint = "0", freeTicket = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968612);
		initViews();
		requestToken();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427599:
			// 进入余额页面
			Intent in_balance = new Intent(this, BalanceActivity.class);
			// 把余额传过去
			in_balance.putExtra("余额", balance);
			// The balance screen is started for a result so that a REFRESH reply can trigger a
			// refetch. The extra holds the last fetched string, or "0.00" if the account reply has
			// not come back yet.
			startActivityForResult(in_balance,
					ResultCodes.REFRESH);
			break;

		case 2131427601:
			// 进入押金页面
			Intent in_deposit = new Intent(this, DepositActivity.class);
			// 把押金传过去
			in_deposit.putExtra("押金", deposit);
			startActivity(in_deposit);
			break;

		case 2131427603:
			// 进入积分页面
			Intent in_integral = new Intent(this, IntegralActivity.class);
			// 把积分传过去
			in_integral.putExtra("积分", integral);
			// The integral screen gets both the points and the free-ticket count.
			in_integral.putExtra("换书券", freeTicket);
			startActivity(in_integral);
			break;

		case 2131427605:
			// 进入爱心点页面
			Intent in_love_point = new Intent(this,
					LovePointActivity.class);
			// 把爱心点传过去
			in_love_point.putExtra("爱心点", lovePoint);
			startActivity(in_love_point);
			break;

		case 2131427607:
			// 进入换书券页面
			Intent in_free_ticket = new Intent(this,
					FreeTicketActivity.class);
			startActivity(in_free_ticket);
			break;

		case 2131427609:
			// 进入充值页面
			Intent in_buy_free_ticket = new Intent(this, RechargeActivity.class);
			startActivity(in_buy_free_ticket);
			break;

		case 2131427610:
			// 进入余额提现页面
			Intent in_balance_take_out = new Intent(this,
					WithdrawActivity.class);
			// Like the balance screen, withdrawal is started for a result so that a REFRESH reply
			// re-fetches the amounts.
			startActivityForResult(in_balance_take_out,
					ResultCodes.REFRESH);
			break;

		case 2131427939:
			// 进入支出收入页面
			Intent in_income_expense = new Intent(this,
					IncomeExpenseActivity.class);
			startActivity(in_income_expense);
			break;

		case 2131428227:
			// Both flags are written before finish(). commit() is synchronous, so they are saved
			// before the activity closes.
			SharedPreferences.Editor flagEditor = sp.edit();
			flagEditor.putString(PrefKeys.RETURN_FLAG, "1");
			flagEditor.putString("fg3", "1");
			flagEditor.commit();// 提交修改
			finish();
			break;

		default:
			break;
		}
	}

	private void initViews() {
		DisplayHelper.init(this);
		// 标题栏
		addAectionhead(this, "返回", "我的钱包", 2130903131);
		initFvByIdClick(this, 2131427599);
		initFvByIdClick(this, 2131427601);
		initFvByIdClick(this, 2131427603);
		initFvByIdClick(this, 2131427605);
		initFvByIdClick(this, 2131427607);
		initFvByIdClick(this, 2131427609);
		initFvByIdClick(this, 2131427610);
		initFvByIdClick(this, 2131428227);
		initFvByIdClick(this, 2131427939);
		balanceText = (TextView) initFvById(this, 2131427600);
		depositText = (TextView) initFvById(this, 2131427602);
		integralText = (TextView) initFvById(this, 2131427604);
		lovePointText = (TextView) initFvById(this, 2131427606);
		freeTicketText = (TextView) initFvById(this, 2131427608);
	}

	/* 请求Token */
	private void requestToken() {
		// 请求地址
		String url = ApiUrls.TOKEN;
		// The account sent is the phone number stored in `sp`, or an empty string if none is
		// stored. The inherited `request` field is replaced here, and the returned tag is kept so
		// the reply can be recognised.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		tokenRequestTag = launchRequest(request, this);
	}

	/* 账户信息 */
	private void requestAccountInfo() {
		// 请求地址
		String url = ApiUrls.ACCOUNT_INFO;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// This must run only after the token reply, because `token` is empty until then.
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		accountRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String jsonstring) {
		Log.i("------111---->>json>>", jsonstring);
		// Tags start as empty strings and are set when each request launches. Comparing against
		// them is the only way replies are told apart.
		if (tokenRequestTag.equals(tag)) {
			String data = JsonDataParser.parse(jsonstring, this);
			// The token is the generator's output for the stored password followed by the parsed
			// reply data. The account request is chained here so that it always carries the new
			// token.
			token = TokenGenerator.generate(sp.getString(PrefKeys.PASSWORD,
					"")
					+ data);
			requestAccountInfo();
		} else if (accountRequestTag.equals(tag)) {
			try {
				JSONObject Json = new JSONObject(jsonstring);
				// getString throws if a key is missing. The catch then skips the remaining
				// assignments, the view updates and the save, while fields already assigned keep
				// their new values.
				balance = Json.getString("m_money");
				deposit = Json.getString("m_deposit");
				integral = Json.getString("m_integ");
				lovePoint = Json.getString("m_love_value");
				freeTicket = Json.getString("m_free");
				// 更新信息显示
				balanceText.setText(balance + "元");
				depositText.setText(deposit + "元");
				integralText.setText(integral);
				lovePointText.setText(lovePoint);
				freeTicketText.setText(freeTicket);
				// 保存数据
				SharedPreferences.Editor editor = sp.edit();
				// The free-ticket count is cached under the same key used for the integral
				// screen's extra. The other values use the JSON key names.
				editor.putString("换书券", freeTicket);
				editor.putString("m_money", balance);
				editor.putString("m_deposit", deposit);
				editor.putString("m_integ", integral);
				editor.putString("m_love_value", lovePoint);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the result code is checked, not the request code, so any child returning REFRESH
		// reruns the token-then-account chain.
		if (resultCode == ResultCodes.REFRESH) {
			// 更新值
			requestToken();
		}
	}

}
