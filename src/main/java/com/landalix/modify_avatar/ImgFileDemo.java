/*
 * Lets a user pick an avatar from the camera or the gallery, crops it through ImageCropUtils,
 * shows a downscaled preview and saves a compressed JPEG copy whose File is kept for upload.
 * AddPhoto must run first: it stores the activity and ImageView in static fields and starts the
 * camera or the picker. The host activity then feeds each result into aActivityResult, which
 * starts the crop and, when the crop comes back, decodes its output and calls rThread. rThread
 * writes the JPEG under the bufferUpload directory, records its path in the app-private list file
 * FILE_SUFFER, reads that list back and points the static file at the copy. All state is static
 * and shared by every caller.
 */
package com.landalix.modify_avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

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
import java.util.List;

/**
 * 注册功能时对图片进行裁剪并上传缓存至本地获取路径返回
 */

public class ImgFileDemo {

    /**
     * 关于上传的头像文件路径 的存放所有操作方法
     */

    public static Activity activity;
    /**
     * Timestamp file name of the latest camera shot, set when the camera item of the dialog is
     * chosen.
     */
    public static String bufferName = "";
    /**
     * Directory the camera writes into; it ends with a separator because takePictureForResult
     * appends the file name to it directly.
     */
    private static final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory() + "/hdrelease/";
    /**
     * Directory for the compressed upload copies that rThread writes.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/bufferUpload/";
    /**
     * 定义选择照片或照相的Flag
     **/
    public static final int OPEN_CAMERA = 257;
    /**
     * These constants and OPEN_CAMERA are passed as request codes to startActivityForResult or
     * startPhotoZoom, and aActivityResult switches on them, so they must stay distinct.
     */
    public static final int CUT_CAMERA_RESULT = 258;
    public static final int CUT_PHOTO = 260;
    public static final int PHOTO_PICKED_WITH_DATA = 261;
    public static final int ACCOUNT_NICKNAME = 262;
    private static final int SD_NOT_FIND = 221; // SD卡未找到

    /**
     * Set when a crop starts and read again when that crop's result arrives, to get the cropped
     * file path.
     */
    public static ImageCropUtils cropUtils;
    /**
     * Name of the app-private text file listing saved upload copies, one path per line.
     */
    public static final String FILE_SUFFER = "uploadSuffer";
    public static final int UPLOAD_FALG = 0x20001; // 标识
    public static final int NOT_FILE_FLAG = 0x20011; // 标识

    /**
     * rThread decodes from this static field, so it must be set before rThread is called.
     */
    public static String path; // 裁剪后的图片保存路径

    /**
     * Also the return value of aActivityResult; a branch that changes nothing returns the previous
     * value.
     */
    public static File file; // 本地缓存文件的 File

    /**
     * Read in the OPEN_CAMERA branch when the camera returns no data URI.
     */
    public static String capturePath; // 拍照保存时的地址

    private static final int TAKE_PICTRUE = 0x22;
    private static final int GET_PHOTO = 0x21;

    /**
     * Preview target set by AddPhoto; the crop branches call setImageBitmap on it, so it must be
     * set before a crop result arrives.
     */
    public static ImageView imageview;

    public static final int PICK_MARK = 0x2000221;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that loads
     * this class; it turns SD_NOT_FIND and NOT_FILE_FLAG into long toasts on the static activity
     * and ignores other codes.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SD_NOT_FIND: {
                    Toast.makeText(activity, "请确认插入sd卡", Toast.LENGTH_LONG).show();
                }
                break;
                case NOT_FILE_FLAG: {
                    Toast.makeText(activity, "请选择照片", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    };

    /**
     * Advances the avatar flow one step and returns the static file as it stands afterwards. The
     * first argument is matched against the four request constants; any other value changes
     * nothing. Camera and gallery results start a crop and set file to the uncropped photo. Crop
     * results decode a preview sampled down toward 400 pixels, show it, and let rThread point file
     * at the compressed upload copy.
     */
    public static File aActivityResult(int resultCode, int requestCode, Intent data) {

        switch (resultCode) {
            case OPEN_CAMERA:// 拍摄成功后回调
                Log.e("TAKE_PICTRUE", "拍照");

                // A camera app that hands back a URI is cropped from that URI instead of from
                // capturePath.
                if (data != null) {
                    if (data.getData() != null) {
                        cropUtils = new ImageCropUtils(activity);
                        cropUtils.startPhotoZoom(data.getData(), CUT_CAMERA_RESULT);
                        Log.e("dddd222", "ddddd");
                        break;
                    }
                }

                Log.e("dddd11", "ddddd");
                Log.e("dddd", "ddddd");
                // The camera wrote the photo to capturePath through EXTRA_OUTPUT, so this crop
                // runs when the result carries no data URI. capturePath must have been set by
                // takePictureForResult. A missing or empty photo means the shot was cancelled.
                if (new File(capturePath).length() == 0) break;
                cropUtils = new ImageCropUtils(activity);
                cropUtils.startPhotoZoom(Uri.fromFile(new File(capturePath)), CUT_CAMERA_RESULT);

                // Until the crop result arrives, file points at the raw shot.
                file = new File(capturePath);
                Log.e("TAKE_PICTRUE", "进行剪切ddd");
                break;
            case CUT_CAMERA_RESULT:// 接入系统的裁剪接口
                Log.e("TAKE_PICTRUE", "剪切完成");

                // A null data leaves path and file as they were.
                if (data != null) {
                    Log.e("TAKE_PICTRUE", "剪切完成");


                    // cropUtils must be the instance created in the OPEN_CAMERA step, since it
                    // supplies the crop output path.
                    String imgPaths = cropUtils.getFilePath();
                    path = imgPaths;

                    Log.e("path2", imgPaths);

                    // This local shadows the static file. Once the crop output is found it becomes
                    // the returned file, which rThread then points at the upload copy; null is
                    // returned if the crop output is missing.
                    File file = new File(path);
                    if (!file.exists()) {
                        return null;
                    }
                    path = imgPaths;
                    Log.e("path1", path);
                    // 手机上应该是固定图片格式的 所以 性能上没影响 直接对图片进行了处理

                    Bitmap bim1 = compressImageFromFile(path, 400.0F, 400.0F);

                    // compressImageFromFile returns null for an unreadable file, and
                    // setImageBitmap then receives null.
                    imageview.setImageBitmap(bim1);
                    ImgFileDemo.file = file;
                    rThread();

                    Log.e("path2", path);
                }
                break;
            case CUT_PHOTO:// 从图库中返回的 直接进行裁剪操作
                if (data != null) {
                    Log.e("cut_Photo", "从图库中返回数据");

                    // cropUtils here is the instance created in the PHOTO_PICKED_WITH_DATA step.
                    String imgPaths = cropUtils.getFilePath();

                    path = imgPaths;

                    Log.e("path1", imgPaths);

                    // 手机上应该是固定图片格式的 所以 性能上没影响 直接对图片进行了处理
                    Bitmap bim = compressImageFromFile(imgPaths, 400.0F, 400.0F);
                    imageview.setImageBitmap(bim);

                    file = new File(path);
                    // 直接进行 缓存操作
                    rThread();
                }
                break;
            case PHOTO_PICKED_WITH_DATA:// 直接从图库获取 要相机拍照的
                if (data != null) {
                    // 若果data.getData()不等于null 图片可以直接被截
                    if (data.getData() != null) {
                        Log.e("get_Photo", "点击拍照从图库中返回数据");

                        cropUtils = new ImageCropUtils(activity);
                        cropUtils.startPhotoZoom(data.getData(), CUT_PHOTO);
                        // Meanwhile file is set to the gallery file's own path, so a caller gets
                        // the uncropped original until the CUT_PHOTO result comes back.
                        file = new File(getPickedPath(data.getData()));

                    }
                }
                break;
        }

        return file;
    }

    /**
     * Resolves a picked URI to a file path through the MediaStore DATA column, falling back to the
     * URI's own path when the query yields no cursor, no row or a null value. A provider without
     * that column makes getColumnIndexOrThrow throw; the finally block still closes the cursor.
     */
    private static String getPickedPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String p = cursor.moveToFirst() ? cursor.getString(index) : null;
            return p != null ? p : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs on the calling thread. It empties the list file first so the list holds only this run's
     * entry, recompresses the image at the static path into a JPEG of about 400 KiB at most under
     * PATH, appends that path, reads the list back and sets file to each existing entry. A failed
     * compression appends nothing, so file keeps its value; unmounted storage posts SD_NOT_FIND
     * instead.
     */
    public static void rThread() {
        deleteBufferFile(FILE_SUFFER);

        Log.e("path", path);
        Bitmap bit = compressImageFromFile(path, 400.0F, 400.0F);

        if (bit == null) Log.e("bit", "nullnullnull");

        String name = System.currentTimeMillis() + ".jpg";
        // From here on this local shadows the static path, which was already used for decoding
        // above.
        String path = PATH;
        int maxSize = 400;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            boolean flag = compressBmpToFile2(bit, path, name, maxSize);

            if (flag) writePhotoPathFromFile(activity, path + name, FILE_SUFFER);

            try {
                List<String> list = returnPhotoPath(activity, FILE_SUFFER);

                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {

                        File file = new File(list.get(i));

                        // A listed file that no longer exists ends the method, leaving file as set
                        // by earlier entries.
                        if (!file.exists()) {
                            return;
                        } else {
                            ImgFileDemo.file = file;
                        }
                    }
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            Message message = Message.obtain();
            message.what = SD_NOT_FIND;
            handler.sendMessage(message);
        }

    }

    /**
     * The boolean from Context.deleteFile is ignored, so this returns true whenever no exception
     * is thrown, even when there was nothing to delete; an exception, such as from a null
     * activity, gives false.
     */
    public static boolean deleteBufferFile(String fileName) {
        boolean flag = false;
        try {
            activity.deleteFile(fileName);
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * Decodes srcPath in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and the second decodes pixels with the sample size computed from them. Images
     * already within the target keep be at 1. An unreadable file leaves the sizes non-positive, so
     * be stays 1 and the second decode returns null.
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

        // The sample size is the longer side divided by the target and truncated, e.g. 3000x2000
        // at 400 gives 7. The decoder may round that down to a power of two, so the result is
        // 750x500. Square images take the height branch.
        if (w > h && w > ww) {

            be = (int) (newOpts.outWidth / ww);

        } else if (w <= h && h > hh) {

            be = (int) (newOpts.outHeight / hh);

        }

        // Keeps inSampleSize at least 1, e.g. when a negative target makes the quotient negative.
        if (be <= 0)

            be = 1;

        newOpts.inSampleSize = be;

        // ARGB_8888 takes four bytes per pixel, so a 750x500 result uses 1,500,000 bytes.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        newOpts.inPurgeable = true;

        newOpts.inInputShareable = true;

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;

    }


    /**
     *
     * @param bmp
     * @param path
     *            压缩文件的存放地址
     * @param name
     *            文件的名称
     * @param maxSize
     *            限定的图片的大小
     * @return 是否成功
     */
    public static boolean compressBmpToFile2(Bitmap bmp, String path, String name, int maxSize) {
        // Creates the directory if needed, then encodes bmp as JPEG starting at quality 100 and
        // stepping down by 10 until the size in whole KiB is at most maxSize; with maxSize 400,
        // anything under 410,624 bytes (401 KiB) is accepted. The bytes go to path/name, and true
        // is returned only after the write and close succeed.
        Log.i("P", path + "-----" + name);
        boolean flag = false;

        File fpath = new File(path);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }

        File file = new File(fpath, name);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        // A null bitmap returns false after the directory is already created, and rThread then
        // appends nothing to the list.
        if(bmp == null) {
            Log.e("jjjjjjjj", "nullnullnullnull");
            return false;
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxSize) {
            // reset discards the previous attempt so the size check measures only the newest
            // encoding.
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
            // MODE_APPEND adds one path per call, so the list grows until deleteBufferFile removes
            // the file; open or write failures are only logged.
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
        // setFileExists creates an empty file on first use, so openFileInput does not throw
        // FileNotFoundException.
        setFileExists(context, fileName);
        FileInputStream is = context.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String lineS;
        String allS = "";
        try {
            for (; ; ) {
                lineS = reader.readLine();
                if (lineS == null) {
                    break;
                }
                allS += lineS;
                // Blank lines are skipped, so a fresh or empty file yields an empty list rather
                // than null.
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
     * Probes the file by opening it and reading one byte; an IOException on that probe recreates
     * it empty with MODE_PRIVATE, which also truncates an existing file whose read failed.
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
     * 添加图片的 方法
     * 混合使用 获取相机 和图库
     */
    public static void AddPhoto(final Activity activity, ImageView imageview) {

        // Every later step, including aActivityResult and the handler's toasts, reads these
        // statics, so AddPhoto must run before any result is delivered.
        ImgFileDemo.activity = activity;
        ImgFileDemo.imageview = imageview;

        final String[] selectPicTypeStr = {"拍照", "从相册中选择",

                "取消"};
        // Item index 2, the cancel entry, matches no case, so choosing it only closes the dialog.
        new AlertDialog.Builder(activity).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 打开拍照
                        // A fresh millisecond timestamp per shot keeps earlier captures in
                        // BUFFER_DIRECTORY from being overwritten.
                        bufferName = System.currentTimeMillis() + ".jpg";
                        takePictureForResult(activity, BUFFER_DIRECTORY, bufferName, OPEN_CAMERA);
                        break;
                    case 1: // 打开图库
                        // The pick result comes back as PHOTO_PICKED_WITH_DATA, where
                        // aActivityResult starts the crop.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                        break;
                }
            }
        }).show();
    }


    /**
     * Starts the camera with EXTRA_OUTPUT pointing at filepath + filename, creating the directory
     * first; filepath must end with a separator since the two are joined directly. When external
     * storage is not mounted it only shows a toast, starts nothing and leaves capturePath as it
     * was.
     */
    public static void takePictureForResult(Activity context, String filepath, String filename, int resultkey) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果存在这个目录
            // 把拍摄的照片 放进此目录
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            final String out_file_path = filepath;
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            capturePath = filepath + filename; // 这是路径
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));

            // 这个值在0-1这者之间。越低品质也就越低

            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            getImageByCamera.putExtra("android.intent.extra.focus", true);
            context.startActivityForResult(getImageByCamera, resultkey);
        } else {
            Toast.makeText(context.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a picker for any image type; the result arrives under the caller's resultkey rather
     * than a fixed code.
     */
    public static void pickPictureForResult(Activity ac, int resultkey) {
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        ac.startActivityForResult(it, resultkey);
    }

}
