package com.norlevel.imgutils;

/**
 * One picked or listed image, given by url ("http(s)://", "file://" or a plain local path).
 */
public class FileItem {
	private String fileUrl;

	public FileItem() {
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/** The local path of a "file://" url or of a plain path; null for a remote or empty url. */
	public String getFileLocalPath() {
		if (fileUrl == null || fileUrl.length() == 0) {
			return null;
		}
		// The scheme is matched ignoring case; the path keeps the url's original text.
		String lower = fileUrl.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return null;
		}
		if (lower.startsWith("file://")) {
			String path = fileUrl.substring("file://".length());
			while (path.startsWith("//")) {
				path = path.substring(1);
			}
			return path;
		}
		return fileUrl;
	}
}
