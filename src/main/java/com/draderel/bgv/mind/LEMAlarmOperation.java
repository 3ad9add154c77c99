/*
 * Declares the contract for handling one alarm-related ExtMessage per call.
 */
package com.draderel.bgv.mind;

public interface LEMAlarmOperation {

	public void executeOperation(ExtMessage msg);
	
}
