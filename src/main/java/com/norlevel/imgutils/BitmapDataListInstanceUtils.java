package com.norlevel.imgutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared list of picked images, filled by the album picker and read by PhotoPopMenu.
 */
public class BitmapDataListInstanceUtils {
	private static final BitmapDataListInstanceUtils instance = new BitmapDataListInstanceUtils();
	/**
	 * One list for the whole process; getListRef returns this list itself, so clear() empties it
	 * for every holder.
	 */
	private final List<FileItem> list = new ArrayList<FileItem>();

	private BitmapDataListInstanceUtils() {
	}

	public static BitmapDataListInstanceUtils getRefInstance() {
		return instance;
	}

	public List<FileItem> getListRef() {
		return list;
	}

	public void clear() {
		list.clear();
	}
}
