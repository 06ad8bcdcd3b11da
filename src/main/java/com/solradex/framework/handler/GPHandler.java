/*
 * Abstract Handler that passes every message to dealMessage; the constructor does not keep the
 * controller.
 */
package com.solradex.framework.handler;

import android.os.Handler;
import android.os.Message;

import com.solradex.framework.controller.GPController;

public abstract class GPHandler extends Handler {

	public GPHandler(GPController controller) {
	}

	@Override
	public void handleMessage(Message msg) {
		dealMessage(msg);
	}

	public abstract void dealMessage(Message msg);
}
