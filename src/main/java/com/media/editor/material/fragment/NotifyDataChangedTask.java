/*
 * Redraws the grid on the UI thread after PrepareMaterialsTask has updated item statuses in the
 * background.
 */
package com.media.editor.material.fragment;

/**
 * 数据更新任务
 */
class NotifyDataChangedTask implements Runnable {
    final PrepareMaterialsTask prepareTask;

    NotifyDataChangedTask(PrepareMaterialsTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void run() {
        prepareTask.fragment.gridAdapter.notifyDataSetChanged();
    }
}
