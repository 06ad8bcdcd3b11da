/*
 * Checked exception that carries an int error code next to the optional detail message;
 * getErrorCode returns that code.
 */
package com.qihoo.vue;

public class QhException extends Exception {
	
	private int mErrorCode;

	public QhException(int errorCode) {
		super();
		this.mErrorCode = errorCode;
	}
	
	public QhException(int errorCode, String detailMessage) {
		super(detailMessage);
		this.mErrorCode = errorCode;
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
}
