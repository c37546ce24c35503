/*
 * Carries one image folder between screens as a Parcelable; the name and then the path list are
 * written and read in the same order, so writeToParcel and the private constructor must change
 * together.
 */
package com.landalix.imageobtain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹: its name and the paths of the images in it.
 */
public class FileTraversal implements Parcelable {

	public String folderName;
	public List<String> imagePaths = new ArrayList<String>();

	public FileTraversal() {
	}

	private FileTraversal(Parcel in) {
		folderName = in.readString();
		// Fills the list made by the field initializer, so a folder read back from a parcel never
		// has a null list.
		in.readStringList(imagePaths);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeStringList(imagePaths);
	}

	public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel in) {
			return new FileTraversal(in);
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
