/*
 * Loads, edits and saves the signed-in user's profile. onCreate reads m_token from the UserProfile
 * preferences and networking() sends it to the profile URL; updateSuccessjson parses the reply
 * into publicNewEntity, and loadData fills the form from it. Edits stay in the views: dialogs set
 * sex and birthday, a popup sets the hometown, a child activity returns hobbies, and
 * AddImageActivity supplies a new head photo whose compressed copy is put into fieldMap. On save,
 * or on leaving with changes, getData copies the view texts into the string fields and net()
 * builds fieldMap and uploads it. publicNewEntity is also the baseline for deciding whether
 * anything changed.
 */
package com.taldanix.hjsfdemo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.landalix.mytoolkit.PictureUpload;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.image.AddImageActivity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.tippop.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.wheelview.popwindow.ChangeAddressPopwindow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles every clickable row through the single onClick switch. Server replies come back through
 * updateSuccessjson, tagged with the id that launchRequest returned.
 */
public class EditMyDataActivity extends PublicDisplayActivity implements View.OnClickListener {

	/**
	 * Task id of the profile load. updateSuccessjson only parses a reply whose task id equals this
	 * value, so replies to other requests are ignored.
	 */
	private String taskid1 = "";
	/**
	 * Comma-separated hobby string returned by SelectHobbyActivity. When it is non-empty, loadData
	 * shows it instead of the server's hobby value.
	 */
	private String Selecthobby;
	private ImageView man_igv,woman_igv;
	/**
	 * Snapshot of the form taken by getData just before saving. net() and the phone check read
	 * these fields rather than the views, so getData must run first.
	 */
	private String name = "",sex = "",date = "",hometown = "",address = "",hobby = "",pic = "",phone = "";
	private LayoutInflater inflater = null;
	private TextView sex_tv,date_tv,hometown_tv,address_tv,hobby_tv;
	private EditText name_tv,phone_tv;
	private ImageView head_igv;
	/**
	 * Upload parameters. net() overwrites the text keys on every call, while m_pic is only put by
	 * addForViewBack, so a chosen photo stays in the map until a later pick replaces it.
	 */
	Map<String, Object> fieldMap = new HashMap<String, Object>();
	private AddImageActivity imageActivity;
	private PublicNewEntity publicNewEntity;
	/**
	 * Path of the image most recently returned to onActivityResult. While it is empty, showPhoto
	 * does nothing.
	 */
	private String pathimg = "";
	/**
	 * Name of the private app file that lists compressed upload copies, one path per line.
	 * addForViewBack deletes it before writing a new copy.
	 */
	private final String FILE_SUFFERBACK = "uploadss";
	/**
	 * Folder on external storage where addForViewBack saves the compressed upload copy under a
	 * millisecond-timestamp name.
	 */
	private final String PATHBACK = Environment.getExternalStorageDirectory() + "/Uploadtss/";
	private String m_token;
	/**
	 * Set by onActivityResult: 1 when that result produced a bitmap, 0 otherwise. The back
	 * handlers treat 1 as a change even when every text matches the loaded profile.
	 */
	private int photoChanged = 0;
	/**
	 * Value of the "tel" intent extra. When it equals "tel", saving requests the profile again and
	 * closes without setting a result.
	 */
	private String tel_new;
	/**
	 * Result code handed to the caller after a save started from this screen.
	 */
	private static final int DOTEREQUEST = 4;
	protected InputMethodManager inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests camera permission under code 1 if it is not yet granted; the boolean result is
		// ignored.
		isCamera(this, 1);
		setContentView(R.layout.activity_edit_my_data);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "个人资料", null);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//初始化SP存储
		sp = getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
		// Read before networking() runs, because both the load request and later uploads send this
		// token. A missing value becomes the empty string.
		m_token = sp.getString("m_token", "");
		tel_new = getIntent().getStringExtra("tel");
		initView();
		// Starts the asynchronous load. The views must already be bound because the reply fills
		// them.
		networking();
	}

	private void initView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The helper is bound to this activity. It shows the photo menu, and it performs the
		// upload that net() starts through Complete_ustomization.
		imageActivity = new AddImageActivity(this);
		initFvByIdClick(this, R.id.edit_rl_head);
		initFvByIdClick(this, R.id.edit_rl_sex);
		initFvByIdClick(this, R.id.edit_rl_date);
		// Only the hometown row is kept, because it is the anchor the address popup is shown
		// against.
		rl_city = (RelativeLayout) initFvByIdClick(this, R.id.edit_rl_hometown);
		initFvByIdClick(this, R.id.edit_rl_name);
		initFvByIdClick(this, R.id.edit_rl_address);
		initFvByIdClick(this, R.id.edit_rl_hobby);
		initFvByIdClick(this, R.id.save_and_close);
		initFvByIdClick(this, R.id.edit_rl_phone);
		head_igv = (ImageView) initFvById(this, R.id.edit_ci_head);
		name_tv = (EditText) initFvById(this, R.id.edit_et_name);
		sex_tv = (TextView) initFvById(this, R.id.edit_tv_sex);
		man_igv = (ImageView) initFvById(this, R.id.edit_igv_sex_man);
		woman_igv = (ImageView) initFvById(this, R.id.edit_igv_sex_woman);
		date_tv = (TextView) initFvById(this, R.id.edit_tv_date);
		hometown_tv = (TextView) initFvById(this, R.id.edit_tv_hometown);
		address_tv = (TextView) initFvById(this, R.id.edit_et_address);
		hobby_tv = (TextView) initFvById(this, R.id.edit_et_hobby);
		phone_tv = (EditText) initFvById(this, R.id.edit_et_phone);
		initFvByIdClick(this, R.id.public_ll_fh);
		// Receives the upload reply. When the parsed flag is "true" it returns FG4TOEMD and
		// closes; in either case it toasts the reason text parsed from the same JSON.
		imageActivity.setCallback2(new AddImageActivity.Callback2() {
			
			@Override
			public void callback(String json) {
				String ispd = PublicJudgeEntity.jxJson2(json, EditMyDataActivity.this);
				String reason = PublicJudgeEntity.jxJson7(json, EditMyDataActivity.this);
				if(ispd.equals("true")){
					Intent intent2=new Intent();
				    setResult(IntentNameList.FG4TOEMD, intent2);
					EditMyDataActivity.this.finish();
				}
				ToastText.ShowToastwithImage(EditMyDataActivity.this, reason);
			}
		});
		//将日期设置为当前系统日期
				Calendar ca = Calendar.getInstance();
				// Seeds the date picker with today's date. The loaded birthday does not change
				// these values, so the picker opens on today until the user picks a date.
				mYear = ca.get(Calendar.YEAR);
				mMonth = ca.get(Calendar.MONTH);
				mDay = ca.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sends m_token to the profile URL. It is called from onCreate and again when saving in "tel"
	 * mode; each call replaces taskid1, so only the newest reply is handled.
	 */
	private void networking() {
		// 载入数据
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.GETGRXXPATH);
		taskid1 = launchRequest(request, this);
	}

	/**
	 * Picker state. mMonth is zero-based, as Calendar and DatePicker use it, which is why
	 * display() adds 1.
	 */
	private int mYear;//年
	
	private int mMonth;//月
	
	private int mDay;//日
	private RelativeLayout rl_city;
	/**
	 * Writes year-month-day with one-based months, no zero padding and a trailing space. getData
	 * later reads exactly this text as the birthday, so it must match the loaded value to count as
	 * unchanged.
	 */
	public void display() {
	    date_tv.setText(new StringBuffer().append(mYear).append("-").
	    append(mMonth + 1).append("-").append(mDay).append(" "));
	}
	/**
	 * Id passed to showDialog. onCreateDialog maps it to the date picker and returns null for any
	 * other id. Because showDialog reuses a managed dialog after creating it once, the picker
	 * reopens on the date last set in it.
	 */
	final int DATE_DIALOG = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG:
				dialog = new DatePickerDialog(this, mdateListener,
				mYear, mMonth, mDay);
				break;
		}
		return dialog;
	}
	//DatePickerDialog选中日期时调用
	private DatePickerDialog.OnDateSetListener mdateListener =
	    new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date and refreshes the label at once.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			display();
		}
	};
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("------111---->>json>>", json);
		// Only the reply to the profile load is parsed. The inherited fields are given the server
		// key names right before jxjsonEntity reads the "obj" member of the reply.
		if (taskid1.equals(taskid)) {
			A = "m_pic";
			B = "m_nickname";
			C = "m_sex";
			E = "m_birthday";
			F = "m_hometown";
			G = "m_live";
			H = "m_hobby";
			I = "m_account";
			J = "m_email";
			K = "m_love_value";
			L = "m_integ";
			M = "m_money";
			N ="m_tel";
			// This entity becomes the baseline that the back handlers compare against. It stays
			// null until this reply arrives, so leaving earlier simply finishes.
			publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			publicSp.saveData("m_tel", publicNewEntity.getN().toString());
			loadData(publicNewEntity);
		}
	}

	/**
	 * Fills the form from the parsed entity. A value equal to the placeholder "未填写" is shown as an
	 * empty field with a hint, and the focus listener hides that hint while the field has focus.
	 * The back handlers write the placeholder back into empty fields before comparing, so an
	 * untouched blank still matches.
	 */
	private void loadData(PublicNewEntity publicNewEntity) {
		Glide.with(this).load(publicNewEntity.getA()).into(head_igv);
        if ("未填写".equals(publicNewEntity.getB().toString())) {
			name_tv.setHint("请输入用户名");
			name_tv.setOnFocusChangeListener(onFocusAutoClearHintListener);
			name_tv.setText("");
		
		}else{
			name_tv.setText(publicNewEntity.getB().toString());
		}
		sex_tv.setText(publicNewEntity.getC().toString());
		date_tv.setText(publicNewEntity.getE().toString());
        if ("未填写".equals(publicNewEntity.getF().toString())) {
        	hometown_tv.setHint("请选择城市");
        	hometown_tv.setOnFocusChangeListener(onFocusAutoClearHintListener);
        	hometown_tv.setText("");
		}else{
			hometown_tv.setText(publicNewEntity.getF().toString());
		}
        if ("未填写".equals(publicNewEntity.getG().toString())) {
        	address_tv.setHint("请输入详细地址");
        	address_tv.setOnFocusChangeListener(onFocusAutoClearHintListener);
        	address_tv.setText("");
		}else{
			address_tv.setText(publicNewEntity.getG().toString());
		}
		
		phone_tv.setText(publicNewEntity.getN().toString());
		// sex is also kept in the field, and the matching icon is shown; any value other than "女"
		// shows the male icon.
		sex = publicNewEntity.getC().toString();
		if(sex.equals("女")){
			woman_igv.setVisibility(View.VISIBLE);
			man_igv.setVisibility(View.GONE);
		}else{
			man_igv.setVisibility(View.VISIBLE);
			woman_igv.setVisibility(View.GONE);
		}
		// pic and name are stored in shared preferences from the loaded values, not from later
		// edits.
		pic = publicNewEntity.getA().toString();
		name = publicNewEntity.getB().toString();
		publicSp.saveData("m_pic", pic);
		publicSp.saveData("m_nickname", name);
		// A hobby string returned by SelectHobbyActivity takes priority over the server value. Its
		// commas are shown as double spaces, which net() folds back to single spaces.
		if (StringUtil.isNotEmpty(Selecthobby)) {
			hobby_tv.setText(Selecthobby.replace(" ", "  "));
			hobby_tv.setText(Selecthobby.replace(",", "  "));
		}else{
		// With no hobby on the server, the prompt text is shown in grey on white. Otherwise the
		// text is white on the main colour, the same style onActivityResult uses.
		if ("未填写".equals(publicNewEntity.getH().toString())) {
			hobby_tv.setText("请选择您的爱好");
			hobby_tv.setTextColor(getResources().getColor(R.color.greyss));
			hobby_tv.setBackgroundResource(R.color.white);
		}else{
			hobby_tv.setText(publicNewEntity.getH().toString());
			hobby_tv.setTextColor(getResources().getColor(R.color.white));
			hobby_tv.setBackgroundResource(R.color.main_color_tone);
		}
	}
	}

	/**
	 * Builds fieldMap from the snapshot taken by getData and hands it to the upload helper. An
	 * empty name, hometown or address is sent as the placeholder, as is the hobby prompt text;
	 * sex, birthday and phone are sent as typed.
	 */
	private void net() {
		if (StringUtil.isEmpty(name)) {
			fieldMap.put("m_nickname", "未填写");
		}else{
			fieldMap.put("m_nickname", name);
		}
		fieldMap.put("m_sex", sex);//性别
		fieldMap.put("m_birthday", date);//生日
		if (StringUtil.isEmpty(hometown)) {
			fieldMap.put("m_hometown", "未填写");
		}else{
			fieldMap.put("m_hometown", hometown);
		}
		if (StringUtil.isEmpty(address)) {
			fieldMap.put("m_live", "未填写");
		}else{
			fieldMap.put("m_live", address);
		}
		if ("请选择您的爱好".equals(hobby)) {
			fieldMap.put("m_hobby", "未填写");
		}else{
		// Undoes the display spacing: for example, the label text "x  y" is sent as "x y".
		fieldMap.put("m_hobby", hobby.replace("  ", " ").trim());
		}
		fieldMap.put("m_token", m_token);//用户token
		fieldMap.put("m_tel", phone);//手机号
		//上传
		imageActivity.Complete_ustomization(fieldMap,new ArrayList<>(), CommonConnection.XGGRXXPATH);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Header back button. It runs the same change check and save prompt as the hardware back
		// key in onKeyDown.
		case R.id.public_ll_fh:// 返回
			hideSoftKeyboard();
			getData();
			// Without a loaded profile there is nothing to compare against, so the screen just
			// closes.
			if (publicNewEntity != null) {
				// Empty fields are turned back into the placeholder first, mirroring how loadData
				// blanked them, so unchanged blanks compare equal to the loaded values.
				if (name_tv.getText().toString().equals("")) {
					name_tv.setText("未填写");
				}
				if (hometown_tv.getText().toString().equals("")) {
					hometown_tv.setText("未填写");
				}
				if (address_tv.getText().toString().equals("")) {
					address_tv.setText("未填写");
				}
				if (hobby_tv.getText().toString().equals("请选择您的爱好")) {
					hobby_tv.setText("未填写");
				}
				// Closes without asking only when every field equals the loaded entity and no
				// photo was picked. Any difference opens the save prompt.
				if (name_tv.getText().toString().equals(publicNewEntity.getB().toString()) &&
				sex_tv.getText().toString().equals(publicNewEntity.getC().toString()) &&
				date_tv.getText().toString().equals(publicNewEntity.getE().toString()) &&
				hometown_tv.getText().toString().equals(publicNewEntity.getF().toString()) &&
				address_tv.getText().toString().equals(publicNewEntity.getG().toString()) &&
				phone_tv.getText().toString().equals(publicNewEntity.getN().toString()) &&
				hobby_tv.getText().toString().equals(publicNewEntity.getH().toString())&&photoChanged!=1) {
					finish();
				} else {
					iphoneDialogBuilder idbs = new iphoneDialogBuilder(this);
					idbs.setTitle("温馨提示");
					idbs.setMessage("是否保存更改？");
					// The negative button, labelled "是" (yes), saves; the positive button, "否"
					// (no), discards and closes.
					idbs.setNegativeButton(
							"是",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The phone number must pass isMobileNO before anything is
									// uploaded. On failure only a toast is shown and the screen
									// stays open.
									if (MyPublicMethod.isMobileNO(phone)) {
										net();
										// Sets DOTEREQUEST and finishes without waiting for the
										// upload reply.
										Intent intent2=new Intent();
									    setResult(DOTEREQUEST, intent2);
										finish();
									}else {
										ToastText.ShowToastwithImage(EditMyDataActivity.this, "请输入正确的手机号码");
									}
								}
							});
					idbs.setPositiveButton("否",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									EditMyDataActivity.this.finish();
								}
								});
					idbs.show();
				}
			} else {
				finish();
			}
			break;
		case R.id.edit_rl_head:// 头像
			// On API 23 and later, storage write permission is requested if it is missing. The
			// photo menu opens either way, and the return skips the second menu call below.
			if (Build.VERSION.SDK_INT >= 23) {
		        int REQUEST_CODE_CONTACT = 101;
		        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		        for (String str : permissions) {
		            if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
		                //申请权限
		                this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
		                imageActivity.onMenuWindow(R.id.edit_data_ll_all);
		                return;
		            }
		        }
		    }
			imageActivity.onMenuWindow(R.id.edit_data_ll_all);
			break;

		case R.id.edit_rl_sex:// 性别
			hideSoftKeyboard();
			iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
			idb.setTitle("提醒");
			idb.setMessage("请选择性别");
			// Each choice only updates the label and icon; the sex field itself is refreshed by
			// getData at save time.
			idb.setNegativeButton("男",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sex_tv.setText("男");
							man_igv.setVisibility(View.VISIBLE);
							woman_igv.setVisibility(View.GONE);
						}
					});
			idb.setPositiveButton("女",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sex_tv.setText("女");
							woman_igv.setVisibility(View.VISIBLE);
							man_igv.setVisibility(View.GONE);
						}
					});
			idb.show();
			break;
		case R.id.edit_rl_date:// 出生日期
			showDialog(DATE_DIALOG);//日期选择
			break;
		case R.id.edit_rl_hometown:// 家乡
			hideSoftKeyboard();
			ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(
					this);
			// The popup opens preselected on a fixed province, city and district rather than on
			// the current hometown. The three chosen parts are joined with no separator.
			mChangeAddressPopwindow.setAddress("广东", "广州", "天河区");
			mChangeAddressPopwindow.showAtLocation(rl_city, Gravity.BOTTOM, 0, 0);
			mChangeAddressPopwindow
					.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
						@Override
						public void onClick(String province, String city,
								String area) {
							hometown_tv.setText(province + city + area);
						}

					});
			break;
		case R.id.edit_rl_hobby:// 爱好
			hideSoftKeyboard();
			Intent intent = new Intent(this,SelectHobbyActivity.class);
			// Request code HOBBY matches the hobby branch of onActivityResult, which reads a "hobby"
			// string extra.
			startActivityForResult(intent, IntentNameList.HOBBY);
			break;
		case R.id.save_and_close:
			// Save takes the snapshot, validates the phone, then uploads. In "tel" mode the
			// profile is requested again and the screen closes without a result; otherwise
			// DOTEREQUEST is returned.
			getData();
			if (MyPublicMethod.isMobileNO(phone)) {
				net();
				if (StringUtil.isNotEmpty(tel_new)&&"tel".equals(tel_new)) {
					networking();
					finish();
				}else{
				Intent intent2=new Intent();
			    setResult(DOTEREQUEST, intent2);
				finish();
				}
			}else {
				ToastText.ShowToastwithImage(EditMyDataActivity.this, "请输入正确的手机号码");
			}
			break;
		default:
			break;
		}
	}
	
	/** 自动清除提示和获取光标时自动清除hint提示 **/
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
	    final EditText textView = (EditText)v;
	    String hint;
	    if (hasFocus) {
	        hint = textView.getHint().toString();
	        textView.setTag(hint);
	        textView.setHint("");
	    } else {
	        if (textView.getTag() != null) {
	            hint = textView.getTag().toString();
	            textView.setHint(hint);
	        }
	    }
		
		}
	};
    
    /**显示头像*/
    private void showPhoto( ImageView photo){
    	
    	// An empty path means no image was returned yet, so nothing is decoded.
    	String picturePath = pathimg;  
        if(!picturePath.equals("")){
        //缩放图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        BitmapFactory.decodeFile(picturePath, options);
        // Calculate inSampleSize  
        float dw = 300f;
		// The subsample factor is the width divided by 300, truncated. For example, a
		// 1200-pixel-wide image gives 4, while widths under 300 give 0, which is raised to 1.
		int be = (int)(options.outWidth / dw);  
	     if (be <= 0){
	    	 be = 1;  
	     }  
	     options.inSampleSize = be;  
        //操作图片详细  
        options.inJustDecodeBounds = false;
        //获取压缩图片
        Bitmap temp = BitmapFactory.decodeFile(picturePath, options);
        //将图片显示到ImageView中  
        photo.setImageBitmap(temp); 
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //对返回数据进行解析
        Bitmap bitmap = null;
        // Request 1 reads a fixed file in the helper's buffer directory, request 2 resolves the
        // returned Uri to a path, and HOBBY reads the hobby list. In the photo branches the
        // compressed bitmap only signals that an image was obtained.
        switch (requestCode) {
		case 1:
			pathimg = AddImageActivity.BUFFER_DIRECTORY+AddImageActivity.appName;
			File file = new File(pathimg);
			if (file.exists()) {
				bitmap = AddImageActivity.compressImageFromFile(pathimg, 100.0F,100.0F);
				
				showPhoto(head_igv);
			} else {
				// Returning here leaves photoChanged as it was.
				return;
			}
			break;
		case 2:
			if (data != null) {
				Uri uri = data.getData();
	            // A Uri with an authority is looked up through the content resolver for its DATA
	            // column path; a Uri without one is used as a file path directly.
	            if (!TextUtils.isEmpty(uri.getAuthority())) {
	                //查询选择图片
	                Cursor cursor = getContentResolver().query(
	                        uri,
	                        new String[] { MediaStore.Images.Media.DATA },
	                        null,
	                        null,
	                        null);
	                //光标移动至开头 获取图片路径
	                cursor.moveToFirst();
	                pathimg = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
	                cursor.close();
	                //压缩大小
	                bitmap = AddImageActivity.compressImageFromFile(pathimg, 100.0F,100.0F);
	                
	                //将图片显示到ImageView中 
	                showPhoto(head_igv);
				}else{
					pathimg = uri.getPath();
					 //压缩大小
	                bitmap = AddImageActivity.compressImageFromFile(pathimg, 100.0F,100.0F);
	                 
	                //将图片显示到ImageView中 
	                showPhoto(head_igv);
					
				}
			} else {
				return;
			}
			break;
		// Reads the "hobby" extra and shows it, with commas as double spaces, in the selected
		// style. An empty value leaves the label unchanged, though Selecthobby is still
		// overwritten.
		case IntentNameList.HOBBY:
			Bundle b = data.getExtras();
			Selecthobby = b.getString("hobby");
			if (StringUtil.isNotEmpty(Selecthobby)) {
		        hobby_tv.setText(Selecthobby.replace(",", "  "));
		        hobby_tv.setTextColor(getResources().getColor(R.color.white));
				hobby_tv.setBackgroundResource(R.color.main_color_tone);
			}
		}
        //添加头像
        if (bitmap != null) {
			addForViewBack(pathimg);
			photoChanged = 1;
		}else{
			photoChanged = 0;
		}
    }
    
    //加文件到界面对象
    private void addForViewBack(String paths){
 
		//先移除前一次保存的：把要删除的文件名、路径字符串写到文件里，用于下次删除。
		deleteBufferFile(FILE_SUFFERBACK);
		
		//1、先压缩照片
		Bitmap temp = PictureUpload.compressImageFromFile(paths, 400.0F, 400.0F);
	
		//2、保存：压缩后的照片
		//图片文件名称
		String fileName = (System.currentTimeMillis() + ".jpg");  
		// The compressed image is saved as a timestamped JPEG under PATHBACK. Its path is recorded
		// in the list file only when saving succeeded.
		boolean mIsBl = PictureUpload.compressBmpToFile2(temp, PATHBACK, fileName,400);
		
		//若保存成功
		if (mIsBl){
			//图片路径写到文件，方便下次删除该文件夹里的图片
			//以便下次覆盖前一次的背景图片
			writePhotoPathFromFile(this, (PATHBACK+fileName),FILE_SUFFERBACK);
		}
		
		//3、压缩好的图片加入上传参数
		List<String> tempFilePaths = null;
		try {
			// The list file was deleted at the start, so it holds at most the path just written,
			// which becomes the m_pic value. A listed file that no longer exists stops the loop
			// and leaves m_pic as it was.
			tempFilePaths = returnPhotoPath(this, FILE_SUFFERBACK);
			
			if ((tempFilePaths != null)&& (!tempFilePaths.isEmpty())) {
				File photoFile = null;
				for (int i = 0; i < tempFilePaths.size(); i++) {
					photoFile = new File(tempFilePaths.get(i));
					if (!photoFile.exists())
						return;
					fieldMap.put("m_pic", photoFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
  //写图片路径名称到文件
  	public static void writePhotoPathFromFile(Context con,String str,String FileName) {
  		try {
  			FileOutputStream fos = con.openFileOutput(FileName, Context.MODE_APPEND);
  			BufferedWriter bw = new BufferedWriter(
  					new OutputStreamWriter(fos));
  			bw.append(str + "\n");
  			bw.flush();
  			bw.close();
  			Log.i("writePhotoPathFromFile", "写入成功-->>" + str);
  		} catch (FileNotFoundException e) {
  			e.printStackTrace();
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
  	}
    
    //返回要删除的文件名.路径串数据
  	public static List<String> returnPhotoPath(Activity con,String fileName) throws IOException {
  		// Returns the non-blank lines of the named private file in order. setFileExists runs first
  		// so that openFileInput succeeds even when no file has been written yet.
  		List<String> pathList = new ArrayList<String>(); 
  		
  		setFileExists(con, fileName);
  		
  		FileInputStream is = con.openFileInput(fileName);
  		// 循环读取文件数据
  		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
  		String lineS; 
  		while (true) {
  			lineS = reader.readLine();
  			
  			if (lineS == null){
  				reader.close();
  				return pathList;
  			}
  			
  			if (!lineS.trim().equals("")) {
  				pathList.add(lineS);
  			}
  		}
  	}
  	
  	/**
  	 * Probes the file by opening it and reading one byte. If that throws, an empty file is created
  	 * with MODE_PRIVATE.
  	 */
  	public static void setFileExists(Context con,String fname) {
  		try {
  			InputStream is = con.openFileInput(fname);
  			is.read();
  			is.close();
  		} catch (IOException e) {
  			try {
  				FileOutputStream fos = con.openFileOutput(fname, Context.MODE_PRIVATE);
  				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
  				bw.write("");
  				bw.flush();
  				bw.close();
  			} catch (IOException e1) {
  				e1.printStackTrace();
  			}
  		}
  	}
  	
  	//删除该Activity下保存的缓存文件夹
  	public boolean deleteBufferFile(String fileName) {
  		boolean flag = false;
  		try {
  			deleteFile(fileName);
  			flag = true;
  		} catch (Exception e) {
  		}
  		return flag;
  	}
  	private void getData() {
  		// Copies every view's text into the string fields. net() and the phone checks rely on this
  		// having run, so it must be called right before any save.
  		name = name_tv.getText().toString();
  		sex = sex_tv.getText().toString();
  		date = date_tv.getText().toString();
  		hometown = hometown_tv.getText().toString();
  		address = address_tv.getText().toString();
  		hobby = hobby_tv.getText().toString();
  		phone = phone_tv.getText().toString();
  	}
  	//摄像头
  	public static boolean isCamera(Activity context,int code1)
  	{
  	    // Returns true only when CAMERA is already granted. Otherwise it starts a permission
  	    // request under code1 and returns false; the grant arrives later through
  	    // onRequestPermissionsResult.
  	    boolean flag = false;
  	    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
  	        // 申请CAMERA权限
  	        ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.CAMERA },code1);
  	    } else {
  	        flag = true;
  	    }
  	    return flag;
  	}
    /**
     * Intercepts only the first back key press (repeat count 0) and returns true so the system
     * does not close the screen itself. The body is the same change check and save prompt as the
     * header back button; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
	    //判断是否为返回键被按下
	    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	    {
	    	getData();
			if (publicNewEntity != null) {
				if (name_tv.getText().toString().equals("")) {
					name_tv.setText("未填写");
				}
				if (hometown_tv.getText().toString().equals("")) {
					hometown_tv.setText("未填写");
				}
				if (address_tv.getText().toString().equals("")) {
					address_tv.setText("未填写");
				}
				if (hobby_tv.getText().toString().equals("请选择您的爱好")) {
					hobby_tv.setText("未填写");
				}
				if (name_tv.getText().toString().equals(publicNewEntity.getB().toString()) &&
				sex_tv.getText().toString().equals(publicNewEntity.getC().toString()) &&
				date_tv.getText().toString().equals(publicNewEntity.getE().toString()) &&
				hometown_tv.getText().toString().equals(publicNewEntity.getF().toString()) &&
				address_tv.getText().toString().equals(publicNewEntity.getG().toString()) &&
				phone_tv.getText().toString().equals(publicNewEntity.getN().toString()) &&
				hobby_tv.getText().toString().equals(publicNewEntity.getH().toString())&&photoChanged!=1) {
					finish();
				} else {
					iphoneDialogBuilder idbs = new iphoneDialogBuilder(this);
					idbs.setTitle("温馨提示");
					idbs.setMessage("是否保存更改？");
					idbs.setNegativeButton(
							"是",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (MyPublicMethod.isMobileNO(phone)) {
										net();
										 Intent intent2=new Intent();
									       setResult(DOTEREQUEST, intent2);
										EditMyDataActivity.this.finish();
									}else {
										ToastText.ShowToastwithImage(EditMyDataActivity.this, "请输入正确的手机号码");
									}
								}
							});
					idbs.setPositiveButton("否",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									EditMyDataActivity.this.finish();
								}
								});
					idbs.show();
				}
			} else {
				finish();
			}
			
			
	    }
	    else
	    {
	        flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	}
    protected void hideSoftKeyboard() {

		// 隐藏软键盘
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
