package com.draderel.bgv.mind;

/**
 * Implements LEMAlarmOperation with an executeOperation that takes a message and performs no work.
 */
public class LEMAlarmOperationImpl implements LEMAlarmOperation {

	@Override
	public void executeOperation(ExtMessage msg) {
	}

}
