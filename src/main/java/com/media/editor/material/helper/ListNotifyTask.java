/*
 * Runnable that hands a finished list to the helper listener's onList, doing nothing when the
 * listener is null at run time.
 */
package com.media.editor.material.helper;

import java.util.List;

/**
 * 将处理完成的数据列表通知监听者
 */
class ListNotifyTask implements Runnable {
    final List list;
    final EffectHelper helper;

    ListNotifyTask(EffectHelper helper, List list) {
        this.helper = helper;
        this.list = list;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onList(list);
        }
    }
}
