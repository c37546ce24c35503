/*
 * Hosts the app's five-tab home screen: a bottom bar of five icons over one container that holds
 * five fragments, one of them visible at a time. onCreate first checks for an app update using the
 * installed version name and makes sure the personal table exists. It then logs into the chat
 * service when an account is stored, builds the views and fragments, and picks the starting tab
 * from the "首页" intent extra. Tab clicks go through onClick, which resets all icons, highlights
 * one and calls switchFragment; the scan icon instead starts a capture screen whose result
 * onActivityResult chains to ScanResultsActivity. A chat message listener, added in onResume and
 * removed in onDestroy, posts unknown senders to the server and refreshes the unread badge.
 */
package com.taldanix.hjsfdemo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.landalix.sqllite.MySQLiteOpenHelper;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.PersonalEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.ApacheHttpPost;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用首页
 */
public class MainActivity extends MyFragmentActivity implements View.OnClickListener {
	/**
	 * Request code for the QR capture screen. onActivityResult forwards that screen's result to
	 * ScanResultsActivity.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 0x000001;
	
	/**
	 * Used both as the request code for ScanResultsActivity and as the result code that means
	 * "open the study tab".
	 */
	private static final int SCANNIN_GREQUEST = 2;
	
	/**
	 * Request code whose matching result code sends the user back to the home tab.
	 */
	private static final int PUBLISH_CODE = 0x000005;
	
	private ImageView mImageView,mImageView2,mImageView3,mImageView4,mImageView5;

	private String m_tokens;

	/**
	 * Static so that the static getUnreadMsgCountTotal can update the badge. It holds the view
	 * found by the latest initView.
	 */
	public static TextView tv_num;
	
	//版本号
	private PackageInfo info ;
	private String versionnumber;
	private PackageManager manager;
	
	private String taskids = "";
	
	/**
	 * True only when the update check returns code "1"; it is then passed to autoUpdate.
	 */
	private boolean version=false;
	
	/**
	 * Local store that the message listener uses to look up senders' personal records and to post
	 * unknown senders.
	 */
	SqlServiceCart service = new SqlServiceCart(
			MainActivity.this);
	
	// Fragment对象
	private Fragment1 fragment1;
	private Fragment2 fragment2;
	private Fragment3 fragment3;
	private Fragment4 fragment4;
	private Fragment5 fragment5;

	private FragmentTransaction transaction = null;
	private FragmentManager fragmentManager = null;
	/**
	 * Order fixes the index used by switchFragment: 0 to 4 map to fragment1 to fragment5, matching
	 * the five bottom icons.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private BaseRequest request;
	/**
	 * Time of the last back press that did not exit. It starts at 0, so the first press only arms
	 * the exit.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		manager=this.getPackageManager();
		try {
			info=manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionnumber must be set before networking(), which sends it as m_version.
		versionnumber=info.versionName;
		networking();
		
		//增加个人中心数据库支持
		MySQLiteOpenHelper dbOpenHelper = new MySQLiteOpenHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The database is opened only so CreatePersonal can create the personal table, then it is
		// closed right away.
		dbOpenHelper.CreatePersonal(db);
		db.close();
		
		// sp now points at the "UserProfile" preferences, and every later read of the token,
		// account or password uses them.
		sp = this.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		m_tokens = sp.getString("m_token", "");
		//统一Android各个版本状态栏颜色
		 initSystemBar();
		 
		//登录环信
		if (StringUtil.isNotEmpty(sp.getString("m_account", ""))) {
			// The chat login is attempted only when an account is stored; it uses that account and
			// the stored password.
			getEaseuiLogin();
		}
		initView();
		initFragment();

		// The tab choice has to come after initView and initFragment, because performClick runs
		// onClick, which needs the icons, the fragment manager and the fragment list.
		Intent intent = getIntent();
		// 用来接收从详情页面传递过来的执行跳转的token
		if (StringUtil.isEmpty(m_tokens)) {
			// Falls back to a token passed in the intent only when none is stored.
			m_tokens = intent.getStringExtra("m_token");
		}
		// 判断需要跳转到哪个页面
		String type = intent.getStringExtra("首页");
		if ("消息".equals(type)) {
			mImageView2.performClick();
		} else if ("书房".equals(type)) {
			mImageView4.performClick();
		} else if ("我的".equals(type)) {
			mImageView5.performClick();
		} else {
			// Any other or missing value opens the home tab.
			mImageView.performClick();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_num = (TextView) findViewById(R.id.main_tv_dian);

		mImageView = (ImageView) findViewById(R.id.main_fragment1);
		mImageView2 = (ImageView) findViewById(R.id.main_fragment2);
		mImageView3 = (ImageView) findViewById(R.id.main_fragment3);
		mImageView4 = (ImageView) findViewById(R.id.main_fragment4);
		mImageView5 = (ImageView) findViewById(R.id.main_fragment5);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);

		// On API 23 and later, asks for coarse location and returns at the first permission that
		// is not yet granted.
		if (Build.VERSION.SDK_INT >= 23) {

			int  REQUEST_CODE_CONTACT= 101;
			String[] permissions = {
					Manifest.permission.ACCESS_COARSE_LOCATION
					};
			for (String str : permissions) {
				if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) { // 权限还未授予
					requestPermissions(permissions, REQUEST_CODE_CONTACT);
					
					sp = this.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
					m_tokens = sp.getString("m_token", "");

					mImageView = (ImageView) findViewById(R.id.main_fragment1);
					mImageView2 = (ImageView) findViewById(R.id.main_fragment2);
					mImageView3 = (ImageView) findViewById(R.id.main_fragment3);
					mImageView4 = (ImageView) findViewById(R.id.main_fragment4);
					mImageView5 = (ImageView) findViewById(R.id.main_fragment5);
					mImageView.setOnClickListener(this);
					mImageView2.setOnClickListener(this);
					mImageView3.setOnClickListener(this);
					mImageView4.setOnClickListener(this);
					mImageView5.setOnClickListener(this);
					return;
				}
			}
			
		}
	}

	private void initFragment() {
		// 初始化Fragment对象
		fragment1 = new Fragment1();
		fragment2 = new Fragment2();
		fragment3 = new Fragment3();
		fragment4 = new Fragment4();
		fragment5 = new Fragment5();
		Bundle mBundle1 = new Bundle();
		mBundle1.putString("key", "5");
		// fragment5 receives "key" = "5" as its argument.
		fragment5.setArguments(mBundle1);
		// 把Fragment添加到集合类里面
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		fragmentList.add(fragment5);
		// 获取Fragment事务
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// replace, not add: fragments restored after a recreation are taken out of the container.
		// 添加Fragment
		transaction.replace(R.id.fl_main_container, fragment1);
		// All five fragments are attached in this one transaction and only fragment1 ends up
		// visible; later tab switches only toggle visibility.
		transaction.add(R.id.fl_main_container, fragment2);
		transaction.add(R.id.fl_main_container, fragment3);
		transaction.add(R.id.fl_main_container, fragment4);
		transaction.add(R.id.fl_main_container, fragment5);
		// 显示第一个 隐藏其他
		transaction.show(fragment1).hide(fragment2).hide(fragment3)
				.hide(fragment4).hide(fragment5);
		// 提交事务
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 检查版本更新
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_version", versionnumber));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.UPDATEVERIONPATH);
		taskids = launchRequest(request, this);
	}
	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--版本更新--",json);
		if (taskids.equals(taskid)) {
			// Code "1" sets version to true. Any other value, including null, sets it to false.
			String code=PublicJudgeEntity.jxJson6(json,this);
			if("1".equals(code)){
				version=true;
			}else{
				version=false;
			}
			// The helper is initialised with the theme colour before autoUpdate runs.
			UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#2ACB63"));
			
			UpdateHelper.getInstance().autoUpdate("com.taldanix.hjsfdemo", version, 86400000L);
		}
	}
	

	@Override
	public void onClick(View v) {

		// Each case first resets all five icons through setImageview, then sets the selected image
		// for the tapped one.
		switch (v.getId()) {
		case R.id.main_fragment1:
			setImageview();
			mImageView.setImageResource(R.mipmap.icon_home_s);
			switchFragment(0);
			break;
		case R.id.main_fragment2:
			setImageview();
			mImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_message_s));
			switchFragment(1);

			// The messages and study tabs still switch when no one is logged in. The dialog's "是"
			// button opens LogInActivity, and "否" only closes it.
			if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
				final iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
				idb.setTitle("温馨提示");
				idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
				idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(MainActivity.this,LogInActivity.class);
						startActivity(intent);
					}
				});
				idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				idb.show();
			}
			break;
		case R.id.main_fragment3:
			setImageview();
			mImageView3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_scan_s));
			// The scan tab never calls switchFragment. When a user is logged in, it opens the
			// capture screen with CLEAR_TOP and waits for its result.
			if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
				final iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
				idb.setTitle("温馨提示");
				idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
				idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(MainActivity.this,LogInActivity.class);
						startActivity(intent);
					}
				});
				idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				idb.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
			break;
		case R.id.main_fragment4:
			setImageview();
			mImageView4.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_study_s));
			switchFragment(3);
			if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
				final iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
				idb.setTitle("温馨提示");
				idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
				idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(MainActivity.this,LogInActivity.class);
						startActivity(intent);
					}
				});
				idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				idb.show();
			}
			break;
		case R.id.main_fragment5:
			setImageview();
			mImageView5.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_myself_s));
			// The "mine" tab opens with no login check.
			switchFragment(4);
			break;
		}

	}


	private void switchFragment(int index) {
		// Shows the fragment at index and hides every other one in a single faded transaction; for
		// example, index 3 shows fragment4 and hides the other four. This uses commit, whereas
		// initFragment uses commitAllowingStateLoss.
		transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		for (int fragmentIndex = 0; fragmentIndex < fragmentList.size(); fragmentIndex++) {
			if (index == fragmentIndex) {
				transaction.show(fragmentList.get(index));
			} else {
				transaction.hide(fragmentList.get(fragmentIndex));
			}
		}
		transaction.commit();
	}

	/**
	 * 执行回调
	 */
	@Override
	protected void onResume() {
		super.onResume();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String exitLoGin = sp.getString(SpNameList.EXIT, "yes");// 是否退出登陆
				String account = sp.getString(SpNameList.ACCOUNT, "");
				String fg3 = sp.getString("fg3", "");
				if (!exitLoGin.equals("yes")) {
				}
				if ("1".equals(account) & ("1").equals(fg3)) {
					
				}
			}
		});
		
		//监听消息
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener that onResume adds, before the superclass teardown.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onDestroy();
	}

	//监听环信消息
		EMMessageListener messageListener = new EMMessageListener() {
			
			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				//收到消息
				for (EMMessage msg : messages) {
					// When the sender's account is not null and differs from the account in the
					// local personal-table record for it, the account is posted to GETHXUSERPATH
					// through the service.
					String account=msg.getFrom();
					PersonalEntity entity=service.checkPersonal(msg.getFrom());//个人表
					if (account != null&&!account.equals(entity.getM_account())) {
						List<NameValuePair> pList = new ArrayList<NameValuePair>();
						pList.add(new BasicNameValuePair("m_account",account));
						ApacheHttpPost.postSend(service,pList, CommonConnection.GETHXUSERPATH, "UTF-8",3);
						
					}
					
					
				}
				// Runs once per batch, after every sender has been checked. It posts to the UI
				// thread, so the fragment and the badge are touched there.
				refreshUIWithMessage();
			}
			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
				//收到透传消息
			}
			@Override
			public void onMessageReadAckReceived(List<EMMessage> messages) {
				//收到已读回执
				
			}
			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> message) {
				//收到已送达回执
			}
			@Override
			public void onMessageChanged(EMMessage message, Object change) {
				//消息状态变动
			}
		};
		
		/**
		 * 设置底部图片为未选中状态
		 */
		private void setImageview() {
			// Puts all five icons back to their unselected images; the caller then sets one
			// selected image.
			mImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_home));
			mImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_message));
			mImageView3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_scan));
			mImageView4.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_study));
			mImageView5.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.icon_myself));
		}
		
		/**
		 * 登录环信
		 */
		private void getEaseuiLogin(){
			// On success, loads all groups and conversations; a failure is only logged.
			EMClient.getInstance().login(sp.getString("m_account", ""), sp.getString(SpNameList.MYPSW, ""),
					new EMCallBack() {//回调
						@Override
						public void onSuccess() {
							EMClient.getInstance().groupManager().loadAllGroups();
							EMClient.getInstance().chatManager().loadAllConversations();
							Log.d("main", "登录聊天服务器成功！");
						}
						@Override
						public void onProgress(int progress, String status) {
							
						}
						@Override
						public void onError(int code, String message) {
							Log.d("main", "登录聊天服务器失败！");
							
						}
					});
		}
		
		private void initSystemBar() {
		  // The status bar is tinted only on KitKat and later.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
		        tintManager.setStatusBarTintEnabled(true);
		        tintManager.setStatusBarTintResource(R.color.main_color_tone);
		  }
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if (resultCode == RESULT_OK) {// 二维码扫描页面返回这里，跳到相应的结果页面
					// data comes from the capture screen. Its "result" extra is forwarded together
					// with a freshly read token.
					Bundle bundle = data.getExtras();
					m_tokens = sp.getString("m_token", "");
					Intent intent = new Intent(this, ScanResultsActivity.class);
					intent.putExtra("result", bundle.getString("result"));
					intent.putExtra("m_tokens", m_tokens);
					startActivityForResult(intent, SCANNIN_GREQUEST);
				}
				break;
			case SCANNIN_GREQUEST:
				// Only a result code equal to SCANNIN_GREQUEST (2) switches to the study tab; any
				// other result leaves the current tab.
				if (resultCode == SCANNIN_GREQUEST) { // 结果页面并且触发跳转到书房
					mImageView4.performClick();
				}
				break;
			case PUBLISH_CODE:
				if (resultCode == PUBLISH_CODE) { // 返回首页
					mImageView.performClick();
				}
				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean isOnKeyDown = false;
			// Only a back key-down is handled here; other keys go to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 两秒内再按一次返回键退出应用
				if (System.currentTimeMillis() - exitTime > 2000) {
					// For example, presses at 10000 ms and 11500 ms: the first sets exitTime, and
					// the second is within 2000 ms, so the activity finishes and the process
					// exits. A second press at 12500 ms would only re-arm the exit.
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				// Back is always reported as handled, so the default back behaviour never runs.
				isOnKeyDown = true;
			} else {
				isOnKeyDown = super.onKeyDown(keyCode, event);
			}
			return isOnKeyDown;
		}
		
		private void refreshUIWithMessage() {
			runOnUiThread(new Runnable() {
				public void run() {
					// fragment2 is only set in initFragment; this check covers calls that arrive
					// before that.
					if (fragment2 != null) {
						fragment2.refresh();
					}

					// 刷新bottom bar消息未读数
					getUnreadMsgCountTotal();

				}
			});
		}
		
		/**
		 * 获取未读消息数（不含聊天室），更新bottom bar图标的未读数
		 */
		public static void getUnreadMsgCountTotal() {

			// Unread counts in chat rooms are subtracted from the total. For example, 120 total
			// with 10 in chat rooms gives 110, which is shown as "99", while 0 hides the badge.
			// The method relies on tv_num having been set by initView.
			int unreadMsgCountTotal = 0;
			int chatroomUnreadMsgCount = 0;
			unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
			for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
				if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
					chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
			}
			int number  = unreadMsgCountTotal-chatroomUnreadMsgCount;
			if (number==0) {
				tv_num.setVisibility(View.GONE);
			}else {
				tv_num.setVisibility(View.VISIBLE);
				if(number > 99){
					tv_num.setText("99");
				}else{
					tv_num.setText(number+"");
				}
				
			}
			
		}


}
