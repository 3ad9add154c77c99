/*
 * Declares the contract for handling one notification ExtMessage per call.
 */
package com.draderel.bgv.mind;

public interface LEMNotifOperation {

	public void executeOperation(ExtMessage msg);
	
}
