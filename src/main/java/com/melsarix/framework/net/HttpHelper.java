package com.melsarix.framework.net;

import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.melsarix.framework.net.http.HttpAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Launches requests. Each launch gets a new task id, never empty, which the reply carries back
 * to the observer so that a screen can tell its requests apart.
 */
public class HttpHelper {
	private static final HttpHelper instance = new HttpHelper();
	private final AtomicInteger counter = new AtomicInteger();

	public static HttpHelper getInstance() {
		return instance;
	}

	public String launchRequest(BaseRequest request, RespondObserver observer) {
		String taskId = "task" + counter.incrementAndGet();
		request.setTaskId(taskId);
		request.setObserver(observer);
		new HttpAsyncTask(request).execute();
		return taskId;
	}
}
