/*
 * Process-wide singleton through which plugins reach the activity, engine and player, all returned
 * as null as written. The editor configuration comes from ToolManager for EditorManager's current
 * scene.
 */
package com.qihoo.qme.plugins;

import android.app.Activity;

import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.tool.ToolManager;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.biz.Player;

public class PluginContext
{
    private static final PluginContext instance = new PluginContext();
    public static PluginContext getInstance() { return instance; }

    private PluginContext() {
    }

    public Activity getActivity() {
        return null;
    }

    public engine getEngine() {
        return null;
    }

    public Player getPlayer() {
        return null;
    }

    public ToolManager getEditorConfig() {
        return ToolManager.forScene(EditorManager.getInstance().getScene());
    }
}
