package com.dorrotro.android.data.message;

/**
 * A file on its way to a user: the recipient, the file's uri and, once uploaded, its name on the
 * server.
 */
public class FileItem {

	private final String to;
	private final String uri;
	private String filename;

	public FileItem(String to, String uri) {
		this.to = to;
		this.uri = uri;
	}

	public String getTo() {
		return to;
	}

	public String getUri() {
		return uri;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
