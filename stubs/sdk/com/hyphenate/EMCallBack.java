/* Stand-in for the Hyphenate chat SDK (chat service, not rebuilt): answer to login/logout. */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
