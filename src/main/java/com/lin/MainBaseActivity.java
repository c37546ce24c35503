/*
 * Shared activity base with helpers for finding views, filling the header, binding list adapters
 * and sending HTTP requests that carry userid and token. onCreate opens the private "UserProfile"
 * preferences, which publicNetworking later reads. The public string fields A to Z are handed to
 * jxjsondata, and the id fields ARid to ORid go into every new DisplayListAdapter. POST parameters
 * queued with addPostList are consumed and cleared by the next publicNetworking call.
 */
package com.lin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.taldanix.hjsfdemo.R;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayItem;
import com.landalix.display.DisplayListAdapter;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.network.http.HttpRequest;
import com.melsarix.framework.network.http.NetworkCallback;
import com.melsarix.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主类
 *
 */
public class MainBaseActivity extends BaseActivity implements NetworkCallback {

	public SharedPreferences sp; //用于存储本地用户关键所有值


	//存放给POJO实体赋予的json字段的值
	public String A;
	public String B;
	public String C;
	public String D;
	public String E;
	public String F;
	public String G;
	public String H;
	public String I;
	public String J;
	public String K;
	public String L;
	public String M;
	public String N;
	public String O;
	public String P;
	public String Q;
	public String R1;
	public String S;
	public String T;
	public String U;
	public String V;
	public String W;
	public String X;
	public String Y;
	public String Z;
	//用于存放给页面布局控件设置的id
	public int ARid;
	public int BRid;
	public int CRid;
	public int DRid;
	public int ERid;
	public int FRid;
	public int GRid;
	public int HRid;
	public int IRid;
	public int JRid;
	public int KRid;
	public int LRid;
	public int MRid;
	public int NRid;
	public int ORid;

	public DisplayListAdapter publicAdapter;
	public HttpRequest request;
	public List<NameValuePair> vpList = new ArrayList<NameValuePair>();
	/**
	 * Starts at 1, so the first publicCarriedOutAdapter call builds a new adapter; any other value
	 * makes later calls append to the existing one.
	 */
	public int PP =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sp is only set here, so publicNetworking must not run before onCreate.
		initPreferences();
	}

	/**
	 * 初始化SharedPreferences
	 */
	private void initPreferences(){
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
	}

	//初始化控件,查找指定ID的控件
	@SuppressWarnings("unchecked")
	public <T extends View> T  initFvById(Activity instance ,int  viewId){
		return (T) instance.findViewById( viewId);
	}

	//初始化控件，并设置事件监听器
	@SuppressWarnings("unchecked")
	public <T extends View> T  initFvByIdClick(Activity instance ,int  viewId){
		// The activity must implement View.OnClickListener or the cast throws ClassCastException;
		// an id missing from the layout gives null and a NullPointerException.
		T t =(T) instance.findViewById( viewId);
		((View) t).setOnClickListener((View.OnClickListener) instance);
		return t;
	}

	//布局的header部分可以更改内容的方法
	//参数1：需要加入该方法的Activity的this
	//参数2：新的String内容
	//参数3：新的String内容
	//参数4：新的String内容
	public void addAectionhead(Activity instance ,String value1,String value2,String value3){
		TextView t1 =(TextView) instance.findViewById(R.id.public_tv_fh);
		TextView t2 =(TextView) instance.findViewById(R.id.public_tv_bar);
		TextView t3 =(TextView) instance.findViewById(R.id.public_tv_bobo);
		t1.setText(value1);
		t2.setText(value2);
		t3.setText(value3);
		// The third header view gets a click listener only when value3 is non-empty, so an empty
		// label does not respond to clicks.
		if (StringUtil.isNotEmpty(value3)) {
			t3.setOnClickListener((View.OnClickListener) instance);
		}

	}

	//布局的header部分可以更改内容的方法
	//参数1：需要加入该方法的Activity的this
	//参数2：新的String内容
	//参数3：新的String内容
	//参数4：新的图片资源id
	public void addAectionhead(Activity instance ,String value1,String value2,int value){
		TextView t1 =(TextView) instance.findViewById(R.id.public_tv_fh);
		TextView t2 =(TextView) instance.findViewById(R.id.public_tv_bar);
		ImageView t3 =(ImageView) instance.findViewById(R.id.public_iv_bobo);
		t1.setText(value1);
		t2.setText(value2);
		t3.setImageBitmap(BitmapFactory.decodeResource(getResources(),value));
		// Resource id 0 leaves the image without a click listener; any other id routes clicks to
		// the activity, which must implement View.OnClickListener.
		if (value != 0) {
			t3.setOnClickListener((View.OnClickListener) instance);
		}
	}

	//用于解析接口json数据
	//第一个参数是传入的AddressRecord对象
	//第二个参数是数据存放的字段名
	//第三个参数是String类型
	public List<AddressRecord> jxjsondata(AddressRecord address,String form,String str){
		// Passes the current values of all 26 string fields, A through Z with R1 in the R
		// position, in that order after form and str.
		return  address.parseList(form,str,A,B,C,D,E,
				F,G,H,I,J,K,L,
				M,N,O,P,Q,R1,S,
				T,U,V,W,X,Y,Z
				);
	}


	//适配器的实例化和指定
	//参数1：los上下文引用
	//参数2：展示的数据源
	//参数3：展示的ListView的布局
	//参数4：展示数据的ListView控件
	@SuppressWarnings("unchecked")
	public void publicCarriedOutAdapter(Activity los ,List<DisplayItem> arrayList, int viewid,ListView listView,String classname){
		// With PP equal to 1 a new adapter replaces publicAdapter and gets the list through
		// setData; otherwise the list goes to the existing adapter through addData, which needs an
		// earlier call made with PP equal to 1.
		if (PP ==1) {
			publicaddAdapter(los,viewid,listView,classname);
			publicAdapter.setData(arrayList);
		}else{
			publicAdapter.addData(arrayList);
		}
	}

	//实例化publicaddAdapter
	//参数1：里面上下文环境
	//参数2：listView布局文件
	//参数3：listView控件
	@SuppressWarnings("unchecked")
	public void publicaddAdapter(Activity ins ,int reId ,ListView listView,String classname) {
		// Each call creates a new adapter from the current values of the fifteen id fields and
		// binds it, dropping the previous publicAdapter.
		publicAdapter  = new DisplayListAdapter(ins,reId,classname,ARid,BRid,CRid,DRid,
				ERid,FRid,GRid,HRid,IRid,JRid,
				KRid,LRid,MRid,NRid,ORid);
		listView.setAdapter(publicAdapter);
	}


	//适配器的实例化和指定
	//参数1：los上下文引用
	//参数2：展示的数据源
	//参数3：展示的GridView的布局
	//参数4：展示数据的GridView控件
	@SuppressWarnings("unchecked")
	public void publicCarriedOutAdapter(Activity los ,List<DisplayItem> arrayList, int viewid,GridView listView,String classname){
		// Same branching as the ListView overload, but the adapter is bound to a GridView.
		if (PP ==1) {
			publicaddAdapter(los,viewid,listView,classname);
			publicAdapter.setData(arrayList);
		}else{
			publicAdapter.addData(arrayList);
		}
	}

	//实例化publicaddAdapter
	//参数1：里面上下文环境
	//参数2：GridView布局文件
	//参数3：GridView控件
	@SuppressWarnings("unchecked")
	public void publicaddAdapter(Activity ins ,int reId ,GridView listView,String classname) {
		publicAdapter  = new DisplayListAdapter(ins,reId,classname,ARid,BRid,CRid,DRid,
				ERid,FRid,GRid,HRid,IRid,JRid,
				KRid,LRid,MRid,NRid,ORid);
		listView.setAdapter(publicAdapter);
	}

	/*
	 * 附带userid和token发起网络请求
	 * 参数1：请求地址
	 * 返回值：launchRequest的返回值
	 */
	public String publicNetworking(String url){
		// Appends userid and token from sp, as empty strings when unset, after any parameters
		// already queued by addPostList.
		vpList.add(new BasicNameValuePair("userid", sp.getString("userid","")));
		vpList.add(new BasicNameValuePair("token", sp.getString("token","")));
		request  = new HttpRequest();
		request.setParams(vpList);
		// A fresh list is swapped in after the old one is handed to the request, so this request
		// keeps its parameters and the next call starts empty.
		vpList = new ArrayList<NameValuePair>();
		request.setUrl(url);
		// This activity is passed as the NetworkCallback for the response.
		return launchRequest(request, this);
	}

	//向POST参数传递链表中添加数据
	//第一个数据是设置参数名字
	//第二个数据是参数值
	public void addPostList(String str1,String str2){
		vpList.add(new BasicNameValuePair(str1, str2));
	}

	//将AddressRecord所有的数据放入list返回
	public List<DisplayItem> changeList(List<AddressRecord> TempList){
		List<DisplayItem> list = new ArrayList<DisplayItem>();

		// A null or empty input gives an empty list, never null.
		if (TempList == null ||TempList.isEmpty()) {
			return list;
		}else{
			for (int i = 0; i < TempList.size(); i++) {
				DisplayItem display =new DisplayItem();

				// Only values A through O are copied; each record yields one DisplayItem in the
				// same order.
				display.setValueA(TempList.get(i).getValueA());
				display.setValueB(TempList.get(i).getValueB());
				display.setValueC(TempList.get(i).getValueC());
				display.setValueD(TempList.get(i).getValueD());
				display.setValueE(TempList.get(i).getValueE());
				display.setValueF(TempList.get(i).getValueF());

				display.setValueG(TempList.get(i).getValueG());
				display.setValueH(TempList.get(i).getValueH());
				display.setValueI(TempList.get(i).getValueI());
				display.setValueJ(TempList.get(i).getValueJ());
				display.setValueK(TempList.get(i).getValueK());
				display.setValueL(TempList.get(i).getValueL());
				display.setValueM(TempList.get(i).getValueM());
				display.setValueN(TempList.get(i).getValueN());
				display.setValueO(TempList.get(i).getValueO());
				list.add(display);
			}
		}
		return list;
	}
}
