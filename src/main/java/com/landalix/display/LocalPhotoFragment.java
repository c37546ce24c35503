package com.landalix.display;

/**
 * MainFragment of a screen that takes a photo; getPicSucceed gets the picked file's path.
 */
public abstract class LocalPhotoFragment extends MainFragment {

	protected abstract void getPicSucceed(String path);
}
