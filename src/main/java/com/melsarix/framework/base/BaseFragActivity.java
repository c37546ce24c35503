/*
 * Fragment activity base that implements NetworkCallback with empty success, failure and raw-JSON
 * handlers, so subclasses override just the callbacks they need and the rest do nothing.
 */
package com.melsarix.framework.base;

import android.os.Bundle;

import com.melsarix.framework.net.http.ResponseData;
import com.melsarix.framework.net.http.NetworkCallback;

public class BaseFragActivity extends SkinFragActivity implements NetworkCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void updateSuccess(String requestId, ResponseData data, String requestJson) {
		
	}

	@Override
	public void updateHttpFail(String requestId) {
		
	}

	@Override
	public void updateSuccessjson(String requestId, String json) {
		
	}
}
