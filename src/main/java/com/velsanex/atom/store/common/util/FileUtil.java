package com.velsanex.atom.store.common.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Deletes everything under a directory.
	 * @param file 디렉토리 또는 파일
	 * @param isDeleteSelf true to delete the directory itself as well, false to keep it empty
	 */
	public static void deleteRecursive(File file, boolean isDeleteSelf) {
		// listFiles gives null for a plain file, so a file is deleted without being descended
		// into.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child, true);
			}
		}

		if (isDeleteSelf) {
			// The result of delete is not checked; a file that cannot be removed stays.
			file.delete();
		}
	}
}
