package com.melsarix.framework.net.request;

import com.melsarix.framework.net.base.BaseRequest;

/**
 * The request under this package's name; it is a BaseRequest.
 */
public class HttpRequest extends BaseRequest {
}
