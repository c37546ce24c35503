/*
 * Shows the signed-in user's saved books in two grids fed from one list: a browse grid whose taps
 * fetch a book's details and open MyTheBookDetailsActivity, and a selection grid used for
 * deleting. onStart reads the token from the UserProfile preferences and sends the list request.
 * updateSuccessjson routes each reply by comparing its task id with the ids kept from the list and
 * detail requests. The manage button swaps between the two grids, and the delete button posts the
 * ids gathered by the selection callback, then reloads the list once the server answers. Managing
 * needs a stored token; without one a login prompt is shown.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.display.MainFragment;
import com.landalix.display.PublicNewEntity;
import com.landalix.publicclass.AddImageActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.FMyHouseAdapter;
import com.taldanix.hjsfdemo.adapter.MyHouseAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.MyHouseEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的书房Fragment
 * **/
public class Fragment4 extends MainFragment implements View.OnClickListener{

	/**
	 * Bundle key under which updateSuccessjson stores the parsed detail entity for
	 * MyTheBookDetailsActivity.
	 */
	public static final String Book_KEY = "bookDetail";

	private View view;
	private LinearLayout fra4_head;
	private TextView public_tv_bobo;
	private GridView fragment_gv_study;
	private GridView gv_study;
	private MyHouseAdapter myHouseAdapter;
	private FMyHouseAdapter fMyHouseAdapter;
	private LinearLayout fra1_ll_fb;
	private LinearLayout fra1_ll_jz;
	private LinearLayout fra1_ll_sc;
	private LinearLayout no_book;

	/**
	 * Task ids returned by launchRequest: taskids for the list request and taskid1 for the detail
	 * request; updateSuccessjson matches incoming replies against them.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String taskid3 = "";

	private List<MyHouseEntity> myHouseEntities;
	private String tokens = "";
	private PublicNewEntity publicNewEntity;
	/**
	 * True while the browse grid is shown and false while the selection grid is shown; onClick
	 * flips it, and the delete path sets it back to true.
	 */
	private boolean isButton = true;
	private int PP =1;

	/**
	 * Selected positions are kept as strings, so remove(Object) drops a value rather than an
	 * index. Each instance of this fragment keeps its own selection.
	 */
	private ArrayList<String> positionList = new ArrayList<String>();

	private String strPosttion;

	private String m_pic;//m_pic在数据库的名称
	private String m_name;//m_name在数据库的名称
	private String m_author;//m_author在数据库的名称
	private String m_price;//价格
	private String m_price_end;//外面的价格 价格
	private String m_intege;//积分
	/**
	 * Rebuilt by the selection callback with one entry per selected position, in selection order;
	 * list_id supplies the id[n] values that addForViewBack posts.
	 */
	private String[] m_isbn;
	private String[] list_id;
	private String m_id;
	private String m_token;
	private String m_press;//出版社
	/**
	 * Form fields for the delete post. addForViewBack clears it before each use so that ids from
	 * an earlier deletion are not sent again.
	 */
	private Map<String, Object> fieldMap = new HashMap<String, Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment4, container, false);
		initView();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The token is read again here, not only in initView, so a login completed while the
		// fragment was stopped is used by this list request and by the manage button.
		m_token = sp.getString("m_token", "");
		networking();

	}
	private void initView() {
		// sp is inherited, not declared in this class, and onStart reads it again, so it has to be
		// set here before onStart runs.
		sp = getActivity().getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
		m_token = sp.getString("m_token", "");

		no_book = (LinearLayout) view.findViewById(R.id.ll_no_book);
		// The empty placeholder starts visible and is hidden only once a list reply with at least
		// one book arrives.
		no_book.setVisibility(View.VISIBLE);
		//取消长按GridView
		fragment_gv_study = (GridView) view.findViewById(R.id.fragment_gv_study);
		fragment_gv_study.setVisibility(View.VISIBLE);
		fMyHouseAdapter = new FMyHouseAdapter(getActivity());
		fragment_gv_study.setAdapter(fMyHouseAdapter);
		fragment_gv_study.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				networking1(position);
			}
		});
		//长按GridView
		fra4_head = (LinearLayout) view.findViewById(R.id.fra4_head);
		fra4_head.setVisibility(View.GONE);
		public_tv_bobo = (TextView) view.findViewById(R.id.public_tv_bobo);
		public_tv_bobo.setOnClickListener(this);

		fra1_ll_sc = (LinearLayout) view.findViewById(R.id.fra1_ll_sc);
		fra1_ll_sc.setOnClickListener(this);//删除我的书房 的书籍

		gv_study = (GridView) view.findViewById(R.id.select_study_gv_study);
		gv_study.setVisibility(View.GONE);
		myHouseAdapter = new MyHouseAdapter(getActivity());
		gv_study.setAdapter(myHouseAdapter);

		// Runs on each tap in the selection grid. Example: taps on positions 2, 5 and 2 leave
		// positionList as ["5"], so m_isbn and list_id each get a single entry taken from item 5.
		// Both arrays are rebuilt from scratch on every tap, so their order follows positionList,
		// not grid order.
		myHouseAdapter.setCallback(new MyHouseAdapter.Callback() {
			@Override
			public void callback(int position, View v) {
				strPosttion = position + "";
				if (positionList.contains(strPosttion)) {
					positionList.remove(strPosttion);
				} else {
					positionList.add(strPosttion);// 集合的存值，strPosttion的去重精简
				}
				myHouseAdapter.changeSelected(positionList);// 集合
                 
				m_isbn = new String[positionList.size()];
				list_id = new String[positionList.size()];

				for (int i = 0, L = positionList.size(); i < L; i++) {
					int index=Integer.parseInt(positionList.get(i));
					m_isbn[i] = myHouseAdapter.getList().get(index).getM_isbn();
					list_id[i] = myHouseAdapter.getList().get(index).getId();
					
					// These single-value fields are overwritten on each pass, so after the loop
					// they hold the item at the last position in positionList; with an empty list
					// they keep their earlier values.
					m_pic = myHouseAdapter.getList().get(index).getM_pic();
					m_name = myHouseAdapter.getList().get(index).getM_name();
					m_author = myHouseAdapter.getList().get(index).getM_author();
					m_price = myHouseAdapter.getList().get(index).getM_price();
					m_press = myHouseAdapter.getList().get(index).getM_press();
					m_price_end = myHouseAdapter.getList().get(index).getM_price_end();
					m_intege = myHouseAdapter.getList().get(index).getM_intege();
					m_id = myHouseAdapter.getList().get(index).getM_id();
				}
			}
		});

	}

	/**
	 * 我的书房接口
	 */
	private void networking() {
		// Sends the token to the list endpoint and keeps the returned task id so that
		// updateSuccessjson can recognise the reply.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SHOWHOUSEPATH);
		taskids = launchRequest(request, this);

	}

	/**
	 * 我的书籍详情
	 * **/
	private void networking1(int position) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// The book id comes from the browse adapter. Both adapters receive the same list in
		// updateSuccessjson, so one position indexes the same book in each.
		pList.add(new BasicNameValuePair("m_id",fMyHouseAdapter.getList().get(position).getM_id()));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BOOKXQPATH);
		taskid1 = launchRequest(request, this);

		// These values are stored now and put into the detail Intent when the reply arrives;
		// another tap before then replaces them.
		m_price_end = myHouseAdapter.getList().get(position).getM_price_end();
		m_intege = myHouseAdapter.getList().get(position).getM_intege();
		m_id = myHouseAdapter.getList().get(position).getM_id();

	}

	/**
	 * 我的书房--删除接口
	 * **/
	private void addForViewBack() {
		// Posts the ids collected by the selection callback, with status 0, through
		// AddImageActivity. list_id must already hold ids, and onClick calls this only when
		// positionList is non-empty. Example: two selected books give the fields m_token, status,
		// id[0] and id[1].
		AddImageActivity	imageActivity = new AddImageActivity(getActivity());
		imageActivity.setCallback2(new AddImageActivity.Callback2() {
			@Override
			public void callback(String json) {
				Log.i("我的书房-删除--", json);
				// The selection is emptied only when the server answers. The reply's message is
				// then toasted and the list is requested again, which refreshes both grids.
				positionList.clear();
				ToastText.ShowToastwithImage(getActivity(), PublicJudgeEntity.jxJson7(json,getActivity()));
				networking();
			}
		});
		fieldMap.clear();
		fieldMap.put("m_token",m_token);
		fieldMap.put("status","0");
		for(int i=0;i<list_id.length;i++){
			fieldMap.put("id["+i+"]", list_id[i]);
		}
		imageActivity.Complete_ustomization(fieldMap, null, CommonConnection.SELECTBOOKPATH, "");
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---我的书房", json);
		// The two checks below are independent, so each reply is tested against the list id and
		// then against the detail id.
		if (taskids.equals(taskid)) {
			//当返回为 1 时，json有效，否则是提示字符串
			String code = PublicJudgeEntity.jxJson6(json, getActivity());
			// Only code 1 updates the grids; any other reply leaves the current contents and the
			// placeholder unchanged.
			if ("1".equals(code)) {
				final MyHouseEntity myHouseEntity = new MyHouseEntity();
				myHouseEntities = myHouseEntity.jxJson(json);
				// Both grids get the same parsed list, which keeps positions aligned between
				// browse and selection modes.
				fMyHouseAdapter.addWithClear(myHouseEntities);
				myHouseAdapter.addWithClear(myHouseEntities);
				if(myHouseEntities.size()!=0){
					no_book.setVisibility(View.GONE);
				}else{
					no_book.setVisibility(View.VISIBLE);
				}

			}

		}

		//我的书籍详情接口
		if(taskid1.equals(taskid))
		{
			// A to L are inherited fields, set to JSON key names just before jxjsonEntity parses
			// the obj part of the reply.
			A="m_name";
			B="m_pic";
			C="m_subtitle";
			D="m_author";
			E="m_press";
			F="m_isbn";
			G="m_translator";
			H="m_print_date";
			I="m_page";
			J="m_price";
			K="m_binding";
			L="m_brief";

			publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(
					publicNewEntity, json, "obj");

			final Intent mIntent = new Intent(getActivity(),MyTheBookDetailsActivity.class);
			final Bundle mBundle = new Bundle();
			mBundle.putSerializable(Book_KEY, publicNewEntity);
			mIntent.putExtras(mBundle);
			// m_id, m_price_end and m_intege carry the values stored by networking1 for the tapped
			// position.
			mIntent.putExtra("m_id",m_id);
			mIntent.putExtra("m_price_end",m_price_end);
			mIntent.putExtra("m_intege",m_intege);
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.public_tv_bobo: //管理的点击事件
				//m_token为空则提示登录
				if( StringUtil.isEmpty(m_token)){
					final iphoneDialogBuilder idb=new iphoneDialogBuilder(getActivity());
					idb.setTitle("温馨提示");//设置标题
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");//设置信息
					//设置按钮
					idb.setNegativeButton("是",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final Intent intent = new Intent(getActivity(),LogInActivity.class);
							startActivity(intent);
						}
					});
					//点击事件
					idb.setPositiveButton("否",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					//启动对话框
					idb.show();
					break;
				}else{
					// The first press enters selection mode. The second press returns to browse
					// mode and clears the selection, and changeSelected is passed the empty list
					// so the selection grid drops its marks.
					if (isButton) {
						fragment_gv_study.setVisibility(View.GONE);
						gv_study.setVisibility(View.VISIBLE);
						fra4_head.setVisibility(View.VISIBLE);
						public_tv_bobo.setText("完成");
						isButton = false;
					} else {
						fragment_gv_study.setVisibility(View.VISIBLE);
						gv_study.setVisibility(View.GONE);
						fra4_head.setVisibility(View.GONE);
						public_tv_bobo.setText("管理");
						positionList.clear();
						myHouseAdapter.changeSelected(positionList);
						isButton = true;
					}
					break;
				}

			case R.id.fra1_ll_sc://删除我的书房的书籍
				// An empty selection only shows a toast. Otherwise the delete post is sent and the
				// view returns to browse mode at once, while positionList stays as it is until the
				// server reply clears it.
				if(positionList!=null && positionList.size()==0){
					ToastText.ShowToastwithImage(getActivity(), "请选择至少一本书籍");
				}else{
					addForViewBack();

					fragment_gv_study.setVisibility(View.VISIBLE);
					gv_study.setVisibility(View.GONE);
					fra4_head.setVisibility(View.GONE);
					public_tv_bobo.setText("管理");
					isButton = true;
				}
				break;
		}
	}
}
