/*
 * Receives the server's JSON reply after the profile is saved. It shows the reply's message,
 * swapping one specific missing-token message for a login prompt. On status "true" it sets the
 * EDIT_DATA result and finishes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.image.AddImageActivity;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 个人资料保存（连同头像上传）的结果：提示服务器消息，成功后返回我的页面并让它刷新（EDIT_DATA）。
 */
public class ImagePickListener implements AddImageActivity.Callback {

	private final EditMyDataActivity activity;

	public ImagePickListener(EditMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String json) {
		String status = ResponseParser.getStatus(json, activity);
		String message = ResponseParser.getMessage(json, activity);
		if ("token不存在！".equals(message)) {
			ToastUtil.show(activity, "书友尚未登录,请先登录~");
		} else {
			ToastUtil.show(activity, message);
		}
		// Any status other than "true", including null, keeps the page open.
		if ("true".equals(status)) {
			activity.setResult(ResultCodes.EDIT_DATA);
			activity.finish();
		}
	}
}
