/*
 * One archived collection with a user: the fields are fixed when it is built, and the row id stays
 * 0 until setId gives it one.
 */
package com.dorrotro.android.data.extension.archive;

import java.util.Date;

/**
 * A row of the archive tables: one archived collection with a user.
 */
public class ArchiveChatEntity {

	private final String with;
	private final boolean isLast;
	private final boolean isFirst;
	private final boolean downloaded;
	private final Date archivedate;
	private long id;

	public ArchiveChatEntity(String with, boolean isLast, boolean isFirst, boolean downloaded, Date archivedate) {
		this.with = with;
		this.isLast = isLast;
		this.isFirst = isFirst;
		this.downloaded = downloaded;
		this.archivedate = archivedate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getArchivedate() {
		return archivedate;
	}

}
