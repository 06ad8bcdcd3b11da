package com.media.editor.publish;

/**
 * 导出页提示信息（getTipInfo 接口返回的 JSON），sync_quick 显示在发布按钮旁。
 */
public class TipData {
    public String sync_quick;

    public String getSync_quick() {
        return sync_quick;
    }

    public void setSync_quick(String sync_quick) {
        this.sync_quick = sync_quick;
    }
}
