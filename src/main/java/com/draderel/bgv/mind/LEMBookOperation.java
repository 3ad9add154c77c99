/*
 * Declares message-driven handlers for white, black and book lists. executeOperation is the single
 * entry point, and each per-list add, delete and read method receives the same ExtMessage; only
 * the book list also declares edit.
 */
package com.draderel.bgv.mind;

public interface LEMBookOperation {

	public void executeOperation(ExtMessage msg);
	
	public void addWhiteList(ExtMessage msg);
	public void deleteWhiteList(ExtMessage msg);
	public void readWhiteList(ExtMessage msg);

	public void addBlackList(ExtMessage msg);
	public void deleteBlackList(ExtMessage msg);
	public void readBlackList(ExtMessage msg);

	public void addBookList(ExtMessage msg);
	public void deleteBookList(ExtMessage msg);
	public void readBookList(ExtMessage msg);
	public void editBookList(ExtMessage msg);

}
