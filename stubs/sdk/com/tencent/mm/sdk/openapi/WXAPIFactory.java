/*
 * Stand-in for the old WeChat SDK (payment service, not rebuilt): there is no WeChat client here,
 * so registering fails and no request is sent: nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.w("WXAPI", "no WeChat client: request not sent, unpaid");
				return false;
			}
		};
	}
}
