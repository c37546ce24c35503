package com.landalix.display;

import java.util.HashMap;
import java.util.Map;

/**
 * PublicDisplayActivity of a screen that uploads photos: fieldMap holds the form fields sent with
 * them, and getPicSucceed gets the picked file's path.
 */
public abstract class LocalPhotoActivity extends PublicDisplayActivity {
	public Map<String, Object> fieldMap = new HashMap<String, Object>();

	protected abstract void getPicSucceed(String path);
}
