/*
 * Base activity that checks and requests one runtime permission at a time and reports the outcome
 * through OnPermissionCallback. requestPermission stores the callback, then either answers at once
 * with permisisonAccpet when hasPermission is true or asks the system. The system's answer comes
 * back in onRequestPermissionsResult, which shows a toast and calls the stored callback for the
 * three known request codes. Only the callback of the latest request is kept, so overlapping
 * requests all report to it.
 */
package com.landalix.display;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

/**
 * 权限授权帮助类
 */
public class PermissionActivity extends Activity {

    /**
     * 存储权限请求码 READ_EXTERNAL_STORAGE_CODE 读取权限请求码CAMERA_CODE 摄像头权限请求码
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 1;
    public static final int READ_EXTERNAL_STORAGE_CODE = 2;
    public static final int CAMERA_CODE = 3;

    private OnPermissionCallback onPermissionCallback;

    public interface OnPermissionCallback {
        void permisisonAccpet(int requestCode);

        void permissionFail(int requestCode);
    }

    /**
     * True from API 23 upward (above LOLLIPOP_MR1, which is API 22), where permissions are granted
     * at run time; below that, permissions are granted at install time, so hasPermission treats
     * them as held.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * 统一权限请求方法
     *
     * @param permisson
     * @param permsRequestCode
     * @param onPermissionCallback
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermission(String permisson, int permsRequestCode, OnPermissionCallback onPermissionCallback) {
        // Stored before the request so onRequestPermissionsResult can reach it later; a new
        // request replaces the callback of any pending one.
        this.onPermissionCallback = onPermissionCallback;
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        if (!hasPermission(permisson)) {
            // The answer arrives later in onRequestPermissionsResult with permsRequestCode passed
            // back, so the code must be one of the three constants for a toast and callback to
            // follow.
            requestPermissions(new String[]{permisson}, permsRequestCode);
        } else {
            onPermissionCallback.permisisonAccpet(permsRequestCode);
        }
    }

    /**
     * Returns true outright below API 23; from API 23 on, true only when checkSelfPermission
     * reports PERMISSION_GRANTED for this permission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if (PackageManager.PERMISSION_GRANTED == checkSelfPermission(permission)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Only grantResults[0] is read, matching the single permission that requestPermission asks
     * for. A code other than the three constants gets no toast and no callback, and when no
     * callback is stored nothing is shown either.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 请求被中断时结果数组为空，按拒绝处理
        boolean isAccept = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (onPermissionCallback == null) {
            return;
        }
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
                if (isAccept) {
                    showToast("授权成功");
                    onPermissionCallback.permisisonAccpet(requestCode);
                } else {
                    showToast("写入SD卡失败");
                    onPermissionCallback.permissionFail(requestCode);
                }
                // 读取数据存储权限
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                if (isAccept) {
                    showToast("授权成功");
                    onPermissionCallback.permisisonAccpet(requestCode);
                } else {
                    showToast("读取SD卡失败");
                    onPermissionCallback.permissionFail(requestCode);
                }
                // 摄像头权限
                break;
            case CAMERA_CODE:
                if (isAccept) {
                    showToast("授权成功");
                    onPermissionCallback.permisisonAccpet(requestCode);
                } else {
                    showToast("开启摄像头失败");
                    onPermissionCallback.permissionFail(requestCode);
                }
                break;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
