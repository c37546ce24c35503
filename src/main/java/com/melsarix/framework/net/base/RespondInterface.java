package com.melsarix.framework.net.base;

/**
 * Parsed reply object handed to RespondObserver.updateSuccess. A marker: HttpAsyncTask hands
 * the raw json to updateSuccessjson instead.
 */
public interface RespondInterface {
}
