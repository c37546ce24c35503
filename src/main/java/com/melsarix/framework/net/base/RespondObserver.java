package com.melsarix.framework.net.base;

/**
 * Receives the outcome of a request launched through HttpHelper, on the main thread. taskid is
 * the id that launchRequest returned.
 */
public interface RespondObserver {

	void updateSuccess(String taskid, RespondInterface object, String json);

	void updateResponseError(String taskid, String rspdesc);

	void updateHttpFail(String taskid);

	void updateSuccessjson(String taskid, String json);
}
