/*
 * No-op base that ContentScaler.refresh calls with the fitted size.
 */
package com.qihoo.qme.view;

public class SizeListener {
    public SizeListener() {
    }

    public void onSizeChanged(int width, int height) {
    }
}
