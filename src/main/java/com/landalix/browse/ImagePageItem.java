package com.landalix.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * One page of the picture viewer: the image at path (a URL), loaded through the shared Volley
 * ImageLoader. A page the system rebuilds takes its path from its arguments and the loader from
 * its ViewPictureImgActivity.
 */
public class ImagePageItem extends Fragment {

	private String path;
	private ImageLoader imageLoader;

	public ImagePageItem() {
	}

	public ImagePageItem(String path, ImageLoader imageLoader) {
		this.path = path;
		this.imageLoader = imageLoader;
		// Kept in the arguments, so a page rebuilt after re-creation still knows its image.
		Bundle arguments = new Bundle();
		arguments.putString("path", path);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NetworkImageView imageView = new NetworkImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (path == null && getArguments() != null) {
			path = getArguments().getString("path");
			imageLoader = ((ViewPictureImgActivity) getActivity()).imageLoader;
		}
		if (imageLoader != null) {
			imageView.setImageUrl(path, imageLoader);
		}
		return imageView;
	}
}
