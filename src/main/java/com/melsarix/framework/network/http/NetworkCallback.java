package com.melsarix.framework.network.http;

import com.melsarix.framework.net.base.RespondObserver;

/**
 * The RespondObserver callbacks under the name MainBaseActivity implements.
 */
public interface NetworkCallback extends RespondObserver {
}
