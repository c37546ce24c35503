/*
 * Lets the user take or pick a photo, then shrinks selected images and posts them with form fields
 * to a server URL. onMenuWindow shows a two-choice popup whose buttons start the camera or the
 * gallery for a result in the host Activity. Complete_ustomization takes the form map, the image
 * paths and the URL. With no paths it posts at once; otherwise MyThread re-encodes each image into
 * PATH, lists the new files in a private text file, adds them to the map and hands the map to the
 * Handler, which uploads it through UploadTools.postToWeb.
 */
package com.taldanix.hjsfdemo.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.uploadimage.UploadTools;
import com.taldanix.hjsfdemo.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddImageActivity extends PublicDisplayActivity {
	public static final int PICK_MARK = 0x02000221;
	public static final int TAKE_PICTRUE = 1;
	public static final int UPLOAD_FALG=0x00020001;
	public static final int GET_PHOTO = 2;
	public static final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory()+"/public/";
	public static final String FILE_SUFFER = "polls";
	/**
	 * This field is static, so the static helpers and the worker thread all use the Activity given
	 * to the latest constructor call.
	 */
	private static Activity activity;
	private static final int SD_NOT_FIND = 221;
	private Callback2 callback;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Holds the form fields for the upload. Complete_ustomization replaces it, MyThread fills it
	 * with image files, and the Handler clears it once a message 280 reply arrives.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<String, Object> fieldMap = new HashMap<String, Object>();
	public static final int NOT_FILE_FLAG = 0x00020011;
	public static String appName = "";
	private static final String PATH = Environment.getExternalStorageDirectory() + "/vote/";
	private List<String> pathimgList;
	private String SCPATH = "";
	public AddImageActivity(Activity activity){
		this.activity=activity;
	}
	public void setCallback2(Callback2 callback){
		this.callback = callback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Rid must name a view in the host Activity's layout; that view only anchors the popup, which
	 * is shown centred.
	 */
	public void onMenuWindow(int Rid){
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick,"拍照","从相册选择");
		menuWindow.showAtLocation((View) activity.findViewById(Rid), 
				Gravity.CENTER, 0, 0);
	}
	private OnClickListener itemsOnClick = new OnClickListener(){
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The name is kept in the public static appName; together with BUFFER_DIRECTORY it
				// gives the path the camera is asked to write to.
				appName =System.currentTimeMillis() +".jpg";
				takePictureForResult(activity, BUFFER_DIRECTORY, appName, TAKE_PICTRUE);
				break;
			case R.id.btn_pick_photo:
				pickPictureForResult(activity, GET_PHOTO);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs only when external storage is mounted. It creates filepath if needed and asks the
	 * camera to write to filepath + filename, so filepath must end with a separator. The result
	 * comes back to con under resultkey.
	 */
	public static void takePictureForResult(Activity con, String filepath,
			String filename, int resultkey) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			String out_file_path = filepath;
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String capturePath = filepath + filename;
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(
					MediaStore.EXTRA_VIDEO_QUALITY, 1);
			getImageByCamera.putExtra("android.intent.extra.focus", true);
			con.startActivityForResult(getImageByCamera, resultkey);
		} else {
			Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	public static void pickPictureForResult(Activity ac, int resultkey) {
		Intent it = new Intent(Intent.ACTION_PICK);
		it.setType("image/*");
		ac.startActivityForResult(it, resultkey);
	}
	
	/**
	 * Decodes in two passes: the first reads only the image size, and the second decodes with a
	 * sample size equal to the longer side divided by its limit. Example: a 1600x1200 file with
	 * 400x400 limits gives be = 1600/400 = 4. A 700x500 file gives 700/400 = 1.75, truncated to 1,
	 * so it is not downsampled. Returns null when the file cannot be decoded.
	 */
	public static Bitmap compressImageFromFile(String srcPath, float width,
	        float height) {
	    BitmapFactory.Options newOpts = new BitmapFactory.Options();
	    newOpts.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(srcPath, newOpts);
	    newOpts.inJustDecodeBounds = false;
	    int w = newOpts.outWidth;
	    int h = newOpts.outHeight;
	    float hh = height;
	    float ww = width;
	    int be = 1;
	    if (w >= h && w > ww) {
	        be = (int) (newOpts.outWidth / ww);
	    } else if (w < h && h > hh) {
	        be = (int) (newOpts.outHeight / hh);
	    }
	    if (be <= 0)
	        be = 1;
	    newOpts.inSampleSize = be;
	    newOpts.inPreferredConfig = Config.ARGB_8888;
	    newOpts.inPurgeable = true;
	    newOpts.inInputShareable = true;
	    return BitmapFactory.decodeFile(srcPath, newOpts);
	}
	
	/**
	 * pathimgList must not be null. The three arguments are kept in fields because the worker
	 * thread and the Handler read them later.
	 */
	public void Complete_ustomization(Map<String, Object> fieldMap,List<String> pathimgList,String SCPATH) {
		this.fieldMap = fieldMap;
		this.pathimgList = pathimgList;
		this.SCPATH = SCPATH;
		if(pathimgList.isEmpty()){
			Message message = Message.obtain();
			message.what = UPLOAD_FALG;
			message.obj = fieldMap;
			handler.sendMessage(message);
		}else{
			new Thread(new MyThread()).start();			
		}
	}
	class MyThread implements Runnable {
		public void run() {
			if(pathimgList!=null&&!pathimgList.isEmpty()){
				// The path list is cleared first because writePhotoPathFromFile appends. Without
				// this step, files from an earlier upload would be read back and sent again.
				Boolean boolean1 = deleteBufferFile(FILE_SUFFER);
				if(boolean1){
					for(int i=0;i<pathimgList.size();i++){
						Bitmap bit = compressImageFromFile(pathimgList.get(i), 400, 400);
						// Images that fail to decode are skipped, so fewer files than paths may be
						// sent.
						if (bit == null) {
							continue;
						}
						String name=System.currentTimeMillis()+".jpg";
						if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){	
							Message message = Message.obtain();
							message.what = SD_NOT_FIND;
							handler.sendMessage(message);
							return;
						}
						boolean flag = compressBmpToFile2(bit, PATH, name, 400);
						if (flag) {
							writePhotoPathFromFile(activity,PATH+name,FILE_SUFFER);
						}
					}	
					try {
						// Reads back the paths written above. If any listed file is missing, the
						// method returns without posting, so nothing is uploaded; otherwise the
						// files are keyed vote_image[0], vote_image[1] and so on, in list order.
						List<String> pathList = returnPhotoPath(activity,FILE_SUFFER);
						if(pathList!=null&&!pathList.isEmpty()){
							for(int i=0;i<pathList.size();i++){
								File file = new File(pathList.get(i));
								if(!file.exists()){
									return;
								}
								fieldMap.put("vote_image["+i+"]", file);
							}
							Message message = Message.obtain();
							message.what = UPLOAD_FALG;
							message.obj = fieldMap;
							handler.sendMessage(message);	
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					showToast("1");
				}
			}
		}
	};
	
	/**
	 * Re-encodes the bitmap as JPEG, starting at quality 100 and stepping down by 10 until the
	 * size in whole KiB is at most maxSize. With maxSize 400, an output of 409,600 bytes gives
	 * 409600/1024 = 400, which stops the loop. Only then is the file written into path, creating
	 * path if absent. Returns true once the bytes are written.
	 */
	public  static boolean compressBmpToFile2(Bitmap bmp, String path,String name, int maxSize) {
		Log.i("P", path+"-----"+name);
		boolean flag=false;
		File fpath=new File(path);
		if(!fpath.exists()){
			fpath.mkdirs();
		}
		File file = new File(fpath, name);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int options = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, os);
		while (os.toByteArray().length / 1024 > maxSize) {
			os.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, os);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(os.toByteArray());
			fos.flush();
			fos.close();
			flag=true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	/**
	 * Opens the private file in append mode and adds one path per line, so the file grows across
	 * calls until it is deleted.
	 */
	public static void writePhotoPathFromFile(Context con,String path,String FileName) {
		try {
			FileOutputStream fileOutputStream = con.openFileOutput(FileName, Context.MODE_APPEND);
			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(fileOutputStream));
			bufferedWriter.append(path+"\n");
			bufferedWriter.flush();
			bufferedWriter.close();
			Log.i("writePhotoPathFromFile", "-->>"+path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls setFileExists first so that openFileInput does not fail on first use. Blank lines are
	 * skipped, so an empty file yields an empty list.
	 */
	public static List<String> returnPhotoPath(Activity con,String fileName) throws IOException {
		List<String> pathList = new ArrayList<String>();
		setFileExists(con,fileName);
		FileInputStream is = con.openFileInput(fileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String allS = "";
		while (true) {
			String lineS = reader.readLine();
			if (lineS == null)
				break;
			allS += lineS;
			if (!lineS.trim().equals("")) {
				pathList.add(lineS);
			}
		}
		reader.close();
		return pathList;
	}
	/**
	 * Probes the file by opening it and reading one byte. Any IOException, such as a missing file,
	 * leads to writing an empty private file under that name.
	 */
	public static void setFileExists(Context con,String fname) {
		try {
			InputStream is = con.openFileInput(fname);
			is.read();
			is.close();
		} catch (IOException e) {
			try {
				FileOutputStream fileOutputStream = con.openFileOutput(
						fname, Context.MODE_PRIVATE);
				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(fileOutputStream));
				bw.write("");
				bw.flush();
				bw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Bound to the thread that created this object, so MyThread reaches it through sendMessage.
	 * UPLOAD_FALG starts the upload with the map in msg.obj. Message 280 must carry a String, and
	 * the field map is cleared before the callback receives it. 2456 and 2200 only show toasts.
	 */
	private Handler handler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_FALG:
				netWorking((Map<String, Object>) msg.obj);
				Log.i("---->>msg.obj:", ""+msg.obj);
				break;
			case NOT_FILE_FLAG:
				showToast("请选择照片");
				break;
			case 280:
				String json = (String)msg.obj;
				fieldMap.clear();
				if(callback!=null){
					callback.callback(json);
				}
				break;
			case 2456:
				Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
				break;
			case 2200:
				Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case SD_NOT_FIND:
				showToast("请确认插入sd卡");
				break;
			default:
				break;
			}
		};
		// postToWeb is given this handler, so its messages can come back through handleMessage
		// above.
		private void netWorking(Map<String, Object> obj) {
			UploadTools.postToWeb(handler,activity, SCPATH, obj);
		};
	};
	/**
	 * Returns true unless deleteFile throws; a file that does not exist still counts as success.
	 */
	public boolean deleteBufferFile(String fileName){
		boolean flag = false;
		try {
			activity.deleteFile(fileName);
			flag = true;
		} catch (Exception e) {
			
		}
		return flag;
	}
	public interface Callback2{
		void callback(String json);
	}
}
