package com.melsarix.common;

import android.app.Application;

/**
 * Application base of the framework. MyApplication builds on it and calls through on onCreate
 * and onLowMemory.
 */
public class MelsaRixApp extends Application {
}
