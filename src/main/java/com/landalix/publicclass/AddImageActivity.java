/*
 * Compresses a list of image files into JPEG copies, adds them to a field map and sends that map
 * through UploadTools.postToWeb, then hands the String from a what-280 message to a callback.
 * Complete_ustomization stores the map, paths, SCPATH and list key, and either posts the map at
 * once when there are no images or starts MyThread. MyThread rebuilds the app-private list file
 * "polls" with one path per saved copy under the vote directory, maps each file to a key derived
 * from listKeyStr and posts UPLOAD_FALG, on which the handler calls postToWeb. The Activity lives
 * in a static field shared by all instances.
 */
package com.landalix.publicclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.uploadimage.UploadTools;
import com.melsarix.common.util.StringUtil;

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

/**
 * 添加图片公共类
 */
public class AddImageActivity extends PublicDisplayActivity {

    /**
     * Replaced by the caller's map in Complete_ustomization, so files are added to, and the 280
     * branch clears, the caller's own map.
     */
    private Map<String, Object> fieldMap = new HashMap<String, Object>();
    private List<String> pathimgList;
    private String SCPATH = "";
    private String listKeyStr = "";

    /**
     * Writes the static field, so the activity from the most recently constructed instance is used
     * by every instance for toasts and file access.
     */
    public AddImageActivity(Activity activity) {
        AddImageActivity.activity = activity;
    }

    /**
     * Receives the String carried by a what-280 message, after fieldMap has been cleared.
     */
    public interface Callback2 {
        public void callback(String s);
    }

    private Callback2 callback;

    public void setCallback2(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same two-pass sampled decode as in the avatar helper, except square images take the width
     * branch; e.g. 1000x1000 at 400 gives (int) 2.5 = 2, so a 500x500 bitmap.
     */
    public static Bitmap compressImageFromFile(String srcPath,float width,float height) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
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
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    public static final String FILE_SUFFER = "polls";
    public static final int UPLOAD_FALG = 0x20001; // 标识
    public static final int PICK_MARK = 0x2000221;
    private static final String PATH = Environment.getExternalStorageDirectory() + "/vote/";
    private static Activity activity;

    private static final int SD_NOT_FIND = 221; // SD卡未找到

    public void Complete_ustomization(Map<String, Object> fieldMap,List<String> pathimgList,String SCPATH,String listKeyStr){

        this.fieldMap=fieldMap;
        this.pathimgList=pathimgList;
        this.SCPATH=SCPATH;
        this.listKeyStr=listKeyStr;

        // A null or empty list sends the map to the handler straight away; otherwise MyThread runs
        // on a new thread and reports back through handler.
        if (pathimgList == null || pathimgList.size() == 0) {
            Message message = Message.obtain();
            message.what = UPLOAD_FALG;
            message.obj = fieldMap;
            handler.sendMessage(message);
        } else {
            new Thread(new MyThread()).start();
        }
    }

    class MyThread implements Runnable {
        @Override
        public void run() {
            // Clears the list file first so the upload holds only this call's copies. Each image
            // is decoded toward 400 pixels, written under PATH within about 400 KiB and appended
            // to the list. Unmounted storage posts SD_NOT_FIND and stops; a missing listed file
            // stops without posting; an empty list also posts nothing.
            if (pathimgList != null && !pathimgList.isEmpty()) {
                Boolean deleted = deleteBufferFile(FILE_SUFFER);
                if (deleted) {
                    for (String filePath : pathimgList) {
                        Bitmap bit = compressImageFromFile(filePath, 400f, 400f);
                        String name = System.currentTimeMillis() + ".jpg";
                        String path = PATH;
                        int maxSize = 400;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            boolean flag = compressBmpToFile2(bit, path, name, maxSize);
                            if (flag)
                                writePhotoPathFromFile(activity, path + name, FILE_SUFFER);
                        } else {
                            Message message = Message.obtain();
                            message.what = SD_NOT_FIND;
                            handler.sendMessage(message);
                            return;
                        }
                    }
                    try {
                        List<String> list = returnPhotoPath(activity, FILE_SUFFER);
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                File file = new File(list.get(i));
                                if (!file.exists())
                                    return;
                                else {

                                    // A key containing "[]" is treated as ending with it and
                                    // becomes indexed, e.g. "photo[]" gives "photo[0]",
                                    // "photo[1]".
                                    if(StringUtil.isNotEmpty(listKeyStr) && listKeyStr.contains("[]")){
                                        String listKeyStr2 = listKeyStr.substring(0, listKeyStr.length() - 2);
                                        fieldMap.put(listKeyStr2 + "[" + i + "]", file);
                                    } else if(StringUtil.isNotEmpty(listKeyStr) && listKeyStr.contains("()")){
                                        // A key ending in "()" gets the index appended, except for
                                        // index 0: "img()" gives "img", "img1", "img2".
                                        // A zero in the base name is removed.
                                        String listKeyStr2 = listKeyStr.substring(0, listKeyStr.length() - 2);
                                        fieldMap.put(listKeyStr2.replace("0","") + (i == 0 ? "" : String.valueOf(i)), file);
                                    } else{
                                        // Every file goes under the same key, so each replaces the
                                        // one before and only the last stays in the map.
                                        fieldMap.put(listKeyStr, file);
                                    }
                                }
                            }
                            // Sent only after every listed file was found and mapped.
                            Message message = Message.obtain();
                            message.what = UPLOAD_FALG;
                            message.obj = fieldMap;
                            handler.sendMessage(message);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    showToast("缓存清除失败~");
                }
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // UPLOAD_FALG hands the map to netWorking; 2200 and 2456 only show toasts; 280 carries
            // a String that goes to the callback after the map is cleared. Built with the
            // no-argument constructor, this handler runs on the looper of the thread that
            // constructed the instance, so MyThread's messages are handled there.
            switch (msg.what) {
                case UPLOAD_FALG: {
                    netWorking((Map<String, Object>) msg.obj);
                    Log.i("---->>msg.obj:", "" + msg.obj);
                }
                break;
                case SD_NOT_FIND: {
                    Toast.makeText(activity, "请确认插入sd卡", Toast.LENGTH_SHORT).show();
                }
                break;
                case 2200:{
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
                case 2456:
                    Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
                    break;
                case 280:
                    String json = (String) msg.obj;
                    fieldMap.clear();
                    if (callback != null)
                        callback.callback(json);
                    break;
            }
        }

        private void netWorking(Map<String, Object> obj) {
            UploadTools.postToWeb(handler, activity, SCPATH, obj);
        }

    };

    /**
     * bmp must be non-null, as it is compressed without a check. Quality falls from 100 by 10
     * until the encoding fits in maxSize whole KiB; true only after the file is written and
     * closed.
     */
    public static boolean compressBmpToFile2(Bitmap bmp, String path, String name, int maxSize) {
        Log.i("P", path + "-----" + name);
        boolean flag = false;
        File fpath = new File(path);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        File file = new File(fpath, name);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            flag = true;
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
     * 写入路径到本地文件
     */
    public static void writePhotoPathFromFile(Context context, String path, String FileName) {

        FileOutputStream fileOutputStream;
        try {
            // MODE_APPEND adds one line per call; MyThread depends on the file being deleted
            // before its loop.
            fileOutputStream = context.openFileOutput(FileName, Context.MODE_APPEND);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.append(path + "\n");
            bufferedWriter.flush();
            bufferedWriter.close();
            Log.i("writePhotoPathFromFile", "写入成功-->>" + path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回本地文件中存储的所有图片路径
     */
    public static List<String> returnPhotoPath(Activity context, String fileName) throws IOException {
        List<String> pathList = new ArrayList<String>();
        // An empty list file is created if missing so openFileInput succeeds; blank lines are
        // skipped.
        setFileExists(context, fileName);
        FileInputStream is = context.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String lineS;
            String allS = "";
            for (; ; ) {
                lineS = reader.readLine();
                if (lineS == null) {
                    break;
                }
                allS += lineS;
                if (!lineS.trim().equals("")) {
                    pathList.add(lineS);
                }
            }
        } finally {
            reader.close();
        }
        return pathList;
    }

    /**
     * A failed one-byte probe recreates the file empty with MODE_PRIVATE.
     */
    public static void setFileExists(Context context, String fname) {
        try {
            InputStream is = context.openFileInput(fname);
            is.read();
            is.close();
        } catch (IOException e) {
            try {
                FileOutputStream fileOutputStream = context.openFileOutput(fname, Context.MODE_PRIVATE);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                bw.write("");
                bw.flush();
                bw.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * deleteFile's result is ignored, so false, and with it MyThread's toast branch, comes only
     * from an exception.
     */
    public boolean deleteBufferFile(String fileName) {
        boolean flag = false;
        try {
            activity.deleteFile(fileName);
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }


}
