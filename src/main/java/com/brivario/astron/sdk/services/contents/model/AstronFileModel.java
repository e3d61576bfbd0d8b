package com.brivario.astron.sdk.services.contents.model;

/**
 * A file that the server lists: its name, its full path (domain included) and its size in bytes.
 */
public class AstronFileModel {
	private String fileName = null;
	private String filePath = null;
	/**
	 * 0 until setFileSize is called; a long, so sizes past 2 GB fit.
	 */
	private long fileSize = 0;

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
