package com.melsarix.framework.net.http;

import com.melsarix.framework.net.base.RespondInterface;

/**
 * Parsed reply object of NetworkCallback.updateSuccess (a marker, as RespondInterface).
 */
public interface ResponseData extends RespondInterface {
}
