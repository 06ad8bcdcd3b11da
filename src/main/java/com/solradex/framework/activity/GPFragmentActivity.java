/*
 * Fragment-capable activity base that forwards lifecycle, back-key and activity-result callbacks
 * to the GPController from getController. It caches that controller in onCreate and releases it in
 * onDestroy. It registers with and unregisters from the GPApplication singleton in the same way.
 * Unlike the plain base, it keeps the default orientation and does not forward new intents or
 * focus changes.
 */
package com.solradex.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solradex.engine.activity.LibFragmentActivity;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.enter.GPApplication;

public abstract class GPFragmentActivity extends LibFragmentActivity {

    private GPController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setController(getController());
        controller.onCreate();
        GPApplication.getInstance().addActivity(this);
    }

    private void setController(GPController controller) {
        this.controller = controller;
    }

    /**
     * 需要逻辑处理器
     */
    public abstract GPController getController();

    /**
     * Returning true from onBackKeyEvent consumes the back key, and false falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!controller.onBackKeyEvent()) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The activity registers as the application's current activity only when
     * needCacheToApplication is true, before the controller's onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (controller.needCacheToApplication()) {
            GPApplication.getInstance().setCurrentActivity(this);
        }
        controller.onResume();
    };

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The reference is cleared after the controller's onDestroy, so no later callback should reach
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
        controller = null;
        GPApplication.getInstance().removeAcivity(this);
    }

}
