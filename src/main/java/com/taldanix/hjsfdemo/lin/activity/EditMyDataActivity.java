/*
 * Lets the signed-in user view and edit their profile. On create it asks for camera permission and
 * sends an ACCOUNT_SALT request for the stored phone account. The parsed response is hashed with a
 * stored secret into a token, which then fetches the profile details into both working and
 * saved-copy fields. Dialogs and pickers write only into the TextViews. collectFields copies those
 * views back into the strings, which are compared with the saved copies when the user leaves.
 * Saving requests the salt again, builds a new token and hands uploadParams, which may also hold a
 * picked photo file under m_pic, to imagePicker for upload.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.util.BitmapUtil;
import com.melsarix.framework.net.http.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.custom.InputDialog;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.image.AddImageActivity;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.wheelview.widget.AddressPickerDialog2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditMyDataActivity extends PublicDisplayActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	/**
	 * Shared by the nickname and hobby dialogs; each time either dialog opens, a new instance
	 * replaces the old one.
	 */
	InputDialog inputDialog;

	private ImageView avatarView;

	ImageView maleIcon, femaleIcon;
	TextView sexText;
	private TextView birthdayText;

	TextView hometownText, nicknameText, liveText, hobbyText;

	/**
	 * Each *Tag holds the id that launchRequest returned for that request, so updateSuccessjson
	 * can route responses. The saved* values are the ones loaded by fillProfile and are the
	 * baseline for the unsaved-changes check.
	 */
	private String profileTag = "", detailTag = "", saveTag = "", token = "",
			newToken = "", nickname = "", sex = "", birthday = "",
			hometown = "", live = "", hobby = "", picUrl = "", savedNickname = "",
			savedSex = "", savedBirthday = "", savedHometown = "", savedLive = "",
			savedHobby = "", spareText = "";

	private LayoutInflater inflater = null;

	/**
	 * Collects upload fields across the activity's life. uploadPhoto puts m_pic, and a save adds
	 * the text fields and token. The shown code never removes entries.
	 */
	Map<String, Object> uploadParams = new HashMap<String, Object>();
	private String photoPath = ""; // 照片在文件系统中的保存地址
	private AddImageActivity imagePicker;
	private final String uploadTag = "uploadss";// 存放上传图片路径的文件
	private final String uploadDirPath = Environment
			.getExternalStorageDirectory() + "/Uploadtss/";// 待上传图片保存路径
	private int photoChanged = 0;// 1:图片已更改，0:未更改


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The permission request is asynchronous and its boolean result is ignored, so layout and
		// loading go ahead either way.
		checkCameraPermission(this, 1);
		setContentView(R.layout.lin_activity_edit_my_data);
		initViews();
		// Starts the load chain: salt response, then token, then requestDetailWithToken, then
		// fillProfile, all driven through updateSuccessjson.
		requestProfile();
	}

	private void initViews() {
		DisplayHelper.setup(this);
		addAectionhead(this, "返回", "个人资料", "保存");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imagePicker = new AddImageActivity(this);
		// Every registered row routes to onClick, because the activity itself is passed as the
		// listener.
		initFvByIdClick(this, R.id.rel_choose_avatar);
		initFvByIdClick(this, R.id.rel_choose_sex);
		initFvByIdClick(this, R.id.rel_choose_birthday);
		initFvByIdClick(this, R.id.rel_choose_address);
		initFvByIdClick(this, R.id.rel_my_profile);
		initFvByIdClick(this, R.id.nickname_rel);
		initFvByIdClick(this, R.id.rel_choose_live_address);
		initFvByIdClick(this, R.id.rel_choose_hobby);
		avatarView = (ImageView) initFvById(this, R.id.img_choose_avatar);
		nicknameText = (TextView) initFvById(this, R.id.nicktext);
		sexText = (TextView) initFvById(this, R.id.txt_choose_sex);
		maleIcon = (ImageView) initFvById(this, R.id.img2_choose_sex);
		femaleIcon = (ImageView) initFvById(this, R.id.img1_choose_sex);
		birthdayText = (TextView) initFvById(this, R.id.txt_choose_birthday);
		hometownText = (TextView) initFvById(this, R.id.txt_choose_address);
		liveText = (TextView) initFvById(this, R.id.txt_choose_address2);
		hobbyText = (TextView) initFvById(this, R.id.txt_choose_hobby);
		initFvByIdClick(this, R.id.tv_left);
		imagePicker.setCallback(new ImagePickListener(this));
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);
		if (detailTag.equals(tag)) {
			fillProfile(json);
		} else if (profileTag.equals(tag)) {
			String spareText = ResponseParser.parseData(json, EditMyDataActivity.this);
			// The token is the hash of the SECRET preference joined with the parsed response. It
			// must be set before requestDetailWithToken, which sends it as m_token.
			token = HashUtil.hash(sp.getString(PrefKeys.SECRET, "") + spareText);
			requestDetailWithToken();
		} else if (saveTag.equals(tag)) {
			String spareText = ResponseParser.parseData(json, EditMyDataActivity.this);
			// The save token hashes the "mypsw" preference rather than PrefKeys.SECRET. The text
			// values come from collectFields, which runs before validateAndSave, and any m_pic was
			// added earlier by uploadPhoto.
			newToken = HashUtil.hash(sp.getString("mypsw", "") + spareText);
			uploadParams.put("m_nickname", nickname);
			uploadParams.put("m_sex", sex);
			uploadParams.put("m_birthday", birthday);
			uploadParams.put("m_hometown", hometown);
			uploadParams.put("m_live", live);
			uploadParams.put("m_hobby", hobby);
			uploadParams.put("m_token", newToken);
			imagePicker.uploadImages(uploadParams, new ArrayList(),
					ApiUrls.UPDATE_USER_INFO);
		}
	}

	/**
	 * Sends the same request as requestAccountCheck. Only the tag field it stores differs, and
	 * that decides whether the response leads to loading or to saving.
	 */
	private void requestProfile() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCOUNT_SALT);
		profileTag = launchRequest(request, this);
	}

	private void requestAccountCheck() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCOUNT_SALT);
		saveTag = launchRequest(request, this);
	}

	/**
	 * Runs only after updateSuccessjson has computed token from the salt response.
	 */
	private void requestDetailWithToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.USER_INFO);
		detailTag = launchRequest(request, this);
	}

	/**
	 * getString throws if a key is missing. The catch then leaves the fields read so far set and
	 * skips every later field and all view updates. Working and saved copies come from the same
	 * JSON, so a freshly loaded profile counts as unchanged.
	 */
	private void fillProfile(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			picUrl = obj.getString("m_pic");
			ImageLoader.getInstance().displayImage(picUrl, avatarView, DisplayHelper.getImageOptions(),
					null);
			nickname = obj.getString("m_nickname");
			sex = obj.getString("m_sex");
			birthday = obj.getString("m_birthday");
			hometown = obj.getString("m_hometown");
			live = obj.getString("m_live");
			hobby = obj.getString("m_hobby");
			live = obj.getString("m_live");
			savedNickname = obj.getString("m_nickname");
			savedSex = obj.getString("m_sex");
			savedBirthday = obj.getString("m_birthday");
			savedHometown = obj.getString("m_hometown");
			savedLive = obj.getString("m_live");
			savedHobby = obj.getString("m_hobby");
			savedLive = obj.getString("m_live");
			nicknameText.setText(nickname);
			sexText.setText(sex);
			// Any value other than the female label, including an empty string, shows the male
			// icon.
			if (sex.equals("女")) {
				femaleIcon.setVisibility(View.VISIBLE);
				maleIcon.setVisibility(View.GONE);
			} else {
				maleIcon.setVisibility(View.VISIBLE);
				femaleIcon.setVisibility(View.GONE);
			}
			birthdayText.setText(birthday);
			hometownText.setText(hometown);
			liveText.setText(live);
			hobbyText.setText(hobby);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_choose_avatar:
			imagePicker.showPhotoMenu(R.id.choose_icon_fl);
			break;
		case R.id.nickname_rel:
			showNicknameDialog();
			break;
		case R.id.rel_choose_sex:
			IphoneDialog dialog = new IphoneDialog(EditMyDataActivity.this);
			dialog.setTitleText("提醒");
			dialog.setMessageText("请选择性别");
			dialog.setPositiveButton("男", new MaleSelectListener(this));
			dialog.setNegativeButton("女", new FemaleSelectListener(this));
			dialog.show();
			break;
		case R.id.rel_choose_birthday:
			// The picker always opens on today's date, not on the stored birthday; the chosen date
			// arrives in onDateSet.
			Calendar now = Calendar.getInstance();
			com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
					.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
							now.get(Calendar.DAY_OF_MONTH));
			dpd.show(getFragmentManager(), "Datepickerdialog");
			break;
		case R.id.rel_choose_address:
			AddressPickerDialog2 proDialog;
			proDialog = new AddressPickerDialog2(this);
			// The default area is reset to the same fixed values on every open. The selection
			// comes back through HometownSelectListener.
			proDialog.setDefaultArea("广东", "广州", "天河区");
			proDialog.showAtLocation(hometownText, Gravity.BOTTOM, 0, 0);
			proDialog
					.setOnAddressSelectedListener(new HometownSelectListener(this));
			break;
		case R.id.rel_choose_live_address:
			AddressPickerDialog2 proDialog2;
			proDialog2 = new AddressPickerDialog2(this);
			proDialog2.setDefaultArea("广东", "广州", "天河区");
			proDialog2.showAtLocation(liveText, Gravity.BOTTOM, 0, 0);
			proDialog2
					.setOnAddressSelectedListener(new LiveSelectListener(this));
			break;
		case R.id.rel_choose_hobby:
			showHobbyDialog();
			break;
		case R.id.rel_my_profile:
			startActivity(new Intent(EditMyDataActivity.this,
					SettingAddressActivity.class));
			break;
		case R.id.public_tv_bobo:
			// collectFields must run first because validateAndSave checks the string fields, not
			// the views.
			collectFields();
			validateAndSave();
			break;
		case R.id.tv_left:
			collectFields();
			// Leaves at once only when all six fields match their saved copies and no photo was
			// picked. Otherwise it asks whether to save. onKeyDown repeats this same check for the
			// Back key.
			if (savedNickname.equals(nickname) && savedSex.equals(sex)
					&& savedBirthday.equals(birthday)
					&& savedHometown.equals(hometown) && savedLive.equals(live)
					&& savedHobby.equals(hobby) && (photoChanged != 1)) {
				finish();
			} else {
				IphoneDialog dialog2 = new IphoneDialog(
						EditMyDataActivity.this);
				dialog2.setTitleText("温馨提示");
				dialog2.setMessageText("是否保存更改？");
				dialog2.setPositiveButton("是", new SaveConfirmListener(this));
				dialog2.setNegativeButton("否", new SaveCancelListener(this));
				dialog2.show();
			}
			break;
		}
	}

	private void showNicknameDialog() {
		inputDialog = new InputDialog(this, 0);
		EditText editText = inputDialog.getEditView();
		inputDialog.getTitleView().setText("请输入用户名");
		editText.setText(nicknameText.getText().toString());
		inputDialog.setCancelListener(new NicknameCancelListener(this));
		inputDialog.setConfirmListener(new NicknameConfirmListener(this, editText));
		inputDialog.show();
	}

	private void showHobbyDialog() {
		inputDialog = new InputDialog(this, 0);
		EditText editText = inputDialog.getEditView();
		inputDialog.getTitleView().setText("请输入爱好");
		editText.setText(hobbyText.getText().toString());
		inputDialog.setCancelListener(new HobbyCancelListener(this));
		inputDialog.setConfirmListener(new HobbyConfirmListener(this, editText));
		inputDialog.show();
	}

	/**
	 * Reads the photoPath field, not an argument; imageView is only the target. An empty path
	 * leaves the view unchanged.
	 */
	private void showPhoto(ImageView imageView) {
		String imagePath = photoPath;
		if (!imagePath.equals("")) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass only fills opts.outWidth/outHeight and
			// returns no pixel data.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
			// 计算缩放比
			int be = opts.outWidth / 300;
			if (be <= 0) {
				be = 1;
			}
			opts.inSampleSize = be;
			// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		switch (requestCode) {
		case 1:
			// Request code 1 means a camera shot saved at the picker's fixed path. A cancel or a
			// missing file returns early and leaves photoChanged as it was.
			photoPath = AddImageActivity.photoDir + AddImageActivity.photoName;
			File file = new File(photoPath);
			if (resultCode == Activity.RESULT_OK && file.exists()) {
				bitmap = AddImageActivity.loadBitmap(photoPath, 100f, 100f);
				showPhoto(avatarView);
			} else {
				return;
			}
			break;
		case 2:
			// Request code 2 means a gallery pick. The content Uri is resolved to a file path
			// through the MediaStore DATA column. A null intent returns early.
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				// Move to first row
				cursor.moveToFirst();
				@SuppressWarnings("deprecation")
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				photoPath = cursor.getString(column_index);
				cursor.close();
				bitmap = AddImageActivity.loadBitmap(photoPath, 100f, 100f);
				showPhoto(avatarView);
			} else {
				return;
			}
		}
		// Any other request code falls through with bitmap still null, so photoChanged resets to
		// 0. The flag always follows the most recent handled result.
		if (bitmap == null) {
			photoChanged = 0;
		} else {
			uploadPhoto(photoPath);
			photoChanged = 1;
		}

	}

	/**
	 * Clears the list file first, so after a successful save it holds only this one path. The
	 * image is rescaled to fit 400x400, saved as a timestamp-named JPEG, and its path appended and
	 * read back. Each listed file that exists is put under m_pic; a later one would overwrite an
	 * earlier one. The loop stops at the first missing file. If saving fails, the list is empty
	 * and any earlier m_pic stays in place.
	 */
	private void uploadPhoto(String path) {
		deleteLocalFile(uploadTag);
		Bitmap bitmap = BitmapUtil.decodeBitmap(path, 400f, 400f);
		String filename = System.currentTimeMillis() + ".jpg";
		boolean b = BitmapUtil.saveBitmap(bitmap, uploadDirPath, filename, 400);
		if (b) {
			writeLineToFile(this, uploadDirPath + filename, uploadTag);
		}
		try {
			List<String> list = readLinesFromFile(this, uploadTag);
			if (list == null || list.isEmpty()) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				File file = new File(list.get(i));
				if (file.exists()) {
					uploadParams.put("m_pic", file);
				} else {
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从某个文件读取所有的路径
	 */
	public static List<String> readLinesFromFile(Activity activity,
			String filename) throws IOException {
		List<String> result = new ArrayList<>();
		// Creating the file beforehand keeps openFileInput from throwing for a file that has never
		// been written.
		ensureFileExists(activity, filename);// 确认文件是否存在
		FileInputStream inputStream = activity.openFileInput(filename);// 读取文件uploadTag的内容
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String temp = null;
		try {
			while ((temp = bufferedReader.readLine()) != null) {
				// Blank lines are skipped, so stray newlines add no empty paths.
				if (!temp.trim().equals("")) {
					result.add(temp);
				}
			}
		} finally {
			bufferedReader.close();
		}
		return result;
	}

	/**
	 * 把路径写入文件
	 *
	 * @param context
	 *            上下文
	 * @param photoPath
	 *            照片在手机中的位置
	 */
	public static void writeLineToFile(Context context, String photoPath,
			String filename) {
		try {
			// MODE_APPEND adds one line per call; the trailing newline is what readLinesFromFile
			// splits on.
			FileOutputStream outputStream = context.openFileOutput(filename,
					Context.MODE_APPEND);
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(outputStream));
			writer.append(photoPath + "\n");
			writer.flush();
			writer.close();
			Log.i("writePhotoPathFromFile", "写入成功-->>" + photoPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确认文件是否存在，不存在则创建
	 */
	public static void ensureFileExists(Context context, String filename) {
		try {
			// Probes the file by opening it and reading one byte. An empty file returns -1 without
			// an exception and is left as is.
			FileInputStream inputStream = context.openFileInput(filename);
			inputStream.read();
			inputStream.close();
		} catch (IOException e) {
			// Any IOException, including a missing file, leads to creating or truncating the file
			// to empty in private mode.
			try {
				FileOutputStream outputStream = context.openFileOutput(
						filename, Context.MODE_PRIVATE);
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(outputStream));
				writer.write("");
				writer.flush();
				writer.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 删除文件
	 */
	public boolean deleteLocalFile(String filename) {
		boolean b = true;
		try {
			// deleteFile's own boolean result is ignored, so a file that does not exist still
			// yields true. False comes only if the call throws.
			deleteFile(filename);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}

	/**
	 * The views are the source of truth, because every dialog and picker writes its result into
	 * them.
	 */
	private void collectFields() {
		nickname = nicknameText.getText().toString();
		sex = sexText.getText().toString();
		birthday = birthdayText.getText().toString();
		hometown = hometownText.getText().toString();
		live = liveText.getText().toString();
		hobby = hobbyText.getText().toString();
	}

	final void validateAndSave() {
		// Hometown and sex are not checked. Birthday fails only when it equals that exact literal
		// string.
		if ((nickname.length() == 0) || (live.length() == 0)
				|| (hobby.length() == 0)) {
			ToastUtil.show(EditMyDataActivity.this, "内容不能为空,请完善~");
		} else if ("未填写".equals(birthday)) {
			ToastUtil.show(EditMyDataActivity.this, "请选择出生年月日");
		} else {
			// Nothing is sent yet. This fetches a fresh salt, and the actual upload happens in
			// updateSuccessjson under saveTag.
			requestAccountCheck();
		}
	}

	public static boolean checkCameraPermission(Activity activity,
			int requestCode) {
		boolean checkIsSet = true;
		// Returns true only if the permission is already granted. Otherwise it starts the system
		// request with the given code and returns false.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(activity, new String[] {
							Manifest.permission.CAMERA,}, requestCode);
			checkIsSet = false;
		}
		return checkIsSet;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reconnect to an existing instance of the picker
		// (for example, when the orientation changes)
		com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) getFragmentManager()
				.findFragmentByTag("Datepickerdialog");
		// Reattaches this activity to a picker that the fragment manager restored under the tag
		// used in onClick, so its date still reaches onDateSet.
		if (dpd != null) {
			dpd.setOnDateSetListener(this);
		}
	}

	@Override
	public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
			int year, int monthOfYear, int dayOfMonth) {
		// The month is zero-based, so it is incremented before joining, with no zero padding: year
		// 1990, month 0, day 5 gives "1990-1-5".
		String date = "" + year + "-" + ++monthOfYear + "-" + dayOfMonth;
		birthdayText.setText(date);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first Back event (repeat count 0) and consumes it even when the save
		// dialog is shown. Repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			collectFields();
			if (savedNickname.equals(nickname) && savedSex.equals(sex)
					&& savedBirthday.equals(birthday)
					&& savedHometown.equals(hometown) && savedLive.equals(live)
					&& savedHobby.equals(hobby) && (photoChanged != 1)) {
				finish();
			} else {
				IphoneDialog dialog = new IphoneDialog(EditMyDataActivity.this);
				dialog.setTitleText("温馨提示");
				dialog.setMessageText("是否保存更改？");
				dialog.setPositiveButton("是", new BackSaveConfirmListener(this));
				dialog.setNegativeButton("否", new BackSaveCancelListener(this));
				dialog.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
