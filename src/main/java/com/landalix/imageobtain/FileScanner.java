package com.landalix.imageobtain;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描本机图片: the images of the media store, grouped by the folder that holds them.
 */
public class FileScanner {

	private final Context context;

	public FileScanner(Context context) {
		this.context = context;
	}

	/**
	 * One FileTraversal per folder, newest image first; null when the media store can't be read.
	 */
	public List<FileTraversal> getFolders() {
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		} catch (SecurityException e) {
			return null;
		}
		if (cursor == null) {
			return null;
		}
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			if (path == null) {
				continue;
			}
			File parent = new File(path).getParentFile();
			String key = parent == null ? "" : parent.getAbsolutePath();
			FileTraversal folder = folders.get(key);
			if (folder == null) {
				folder = new FileTraversal();
				folder.folderName = parent == null ? "" : parent.getName();
				folders.put(key, folder);
			}
			folder.imagePaths.add(path);
		}
		cursor.close();
		return new ArrayList<FileTraversal>(folders.values());
	}
}
