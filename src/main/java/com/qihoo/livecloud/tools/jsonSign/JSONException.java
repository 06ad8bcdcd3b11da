/*
 * A checked exception that JSONFormatter throws when JSON text cannot be parsed or written.
 */
package com.qihoo.livecloud.tools.jsonSign;

class JSONException extends Exception {

	public JSONException(String msg) {
		super(msg);
	}

}
