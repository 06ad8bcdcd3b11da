/*
 * Background pass that sets each item's download status from the category's save directory, then
 * requests a grid refresh if the view was created first.
 */
package com.media.editor.material.fragment;

import common.ThreadUtils2;

/**
 * 素材初始化任务
 */
class PrepareMaterialsTask implements Runnable {
    final DecorationMaterialFragment fragment;

    PrepareMaterialsTask(DecorationMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 初始化素材下载状态
        String savePath = fragment.loader.getDecorationDir(fragment.decoration);
        for (int i = 0; i < fragment.items.size(); i++) {
            fragment.loader.updateDownloadStatus(savePath, fragment.items.get(i), false);
        }

        // 数据加载标志
        fragment.dataLoaded = true;
        
        // 如果需要刷新，更新UI
        if (fragment.needRefresh && fragment.gridAdapter != null) {
            // gridAdapter is null and needRefresh is false until onViewCreated runs, so a refresh
            // is posted only when the grid was built before the statuses were updated.
            ThreadUtils2.runOnUiThread(new NotifyDataChangedTask(this));
        }
    }
}
