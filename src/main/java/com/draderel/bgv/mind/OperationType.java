package com.draderel.bgv.mind;

/**
 * The operations a sysmessage names in msgoperation.
 */
public enum OperationType {
	add, delete, edit, done, shopstate, cancel, read
}
