package com.taldanix.hjsfdemo.carouselfigure;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * Loads banner pictures into NetworkImageViews through one shared Volley queue and memory cache;
 * the default picture shows while loading and when the address fails.
 */
public class ImageUtil {

	private static ImageLoader imageLoader;

	public static void loadImage(NetworkImageView view, String url, int defaultRes) {
		if (imageLoader == null) {
			RequestQueue queue = Volley.newRequestQueue(view.getContext().getApplicationContext());
			imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

				@Override
				public Bitmap getBitmap(String key) {
					return cache.get(key);
				}

				@Override
				public void putBitmap(String key, Bitmap bitmap) {
					cache.put(key, bitmap);
				}
			});
		}
		view.setDefaultImageResId(defaultRes);
		view.setErrorImageResId(defaultRes);
		view.setImageUrl(url, imageLoader);
	}
}
