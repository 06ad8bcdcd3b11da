/*
 * Passes a picture-in-picture video to ConfigsManager.updatePipAnimaData on the manager's preview
 * engine, but only when the group is the manager's picture-in-picture group. Other groups and
 * non-video elements are ignored.
 */
package com.qihoo.vue.internal.data;

import android.util.Log;

import com.qihoo.vue.configs.QhVideo;

class ConfigsManager$5 implements Runnable {
    final  ConfigsManager this$0;
    final PropertyData val$data;
    final Object val$element;

    ConfigsManager$5(ConfigsManager configsManager, PropertyData group, Object obj) {
        this.this$0 = configsManager;
        this.val$data = group;
        this.val$element = obj;
    }

    @Override
    public void run() {
        Log.i("dbg02", "ConfigsManager-updatePipAnima-01->");
        if (this.val$data.equals(this.this$0.mPIPVideoGroup) && (this.val$element instanceof QhVideo)) {
            ConfigsManager.updatePipAnimaData(this.this$0.mPreviewEngine, this.val$element);
        }
    }
}
