/*
 * Asks the editor context singleton to refresh the project, passing true.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.editor_context;

/**
 * 刷新编辑器任务
 * 刷新编辑器项目
 */
class RefreshEditorTask implements Runnable {
    
    private final BatchSubtitleHelper helper;
    
    RefreshEditorTask(BatchSubtitleHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void run() {
        editor_context.getInstance().refreshProject(true);
    }
}
