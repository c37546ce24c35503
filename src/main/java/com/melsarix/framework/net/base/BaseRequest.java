package com.melsarix.framework.net.base;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * One POST request: the url, its form params, and, once HttpHelper has launched it, the task id
 * and the observer that gets the reply.
 */
public class BaseRequest {
	private String url;
	private List<? extends NameValuePair> params;
	private RespondObserver observer;
	private String taskId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<? extends NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<? extends NameValuePair> params) {
		this.params = params;
	}

	public RespondObserver getObserver() {
		return observer;
	}

	public void setObserver(RespondObserver observer) {
		this.observer = observer;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
