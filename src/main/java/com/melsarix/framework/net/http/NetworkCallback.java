/*
 * Has three of RespondObserver's callbacks, with ResponseData as the parsed type, and no
 * error-description callback.
 */
package com.melsarix.framework.net.http;

/**
 * Reply callbacks of BaseFragActivity.
 */
public interface NetworkCallback {

	void updateSuccess(String requestId, ResponseData data, String requestJson);

	void updateHttpFail(String requestId);

	void updateSuccessjson(String requestId, String json);
}
