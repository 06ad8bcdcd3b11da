/*
 * Keeps one tool set per editor scene: three managers are built at class load, and current picks
 * one by the scene EditorManager reports. Each manager registers a selection, a timeline and a
 * filter tool in a map keyed by tool name, and the typed getters look tools up by name. The engine
 * is either set directly or taken lazily from EditorManager and cached.
 */
package com.qihoo.qme.tool;

import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.HashMap;

public class ToolManager {
    private static final ToolManager sketchManager = new ToolManager();
    private static final ToolManager editingManager = new ToolManager();
    private static final ToolManager exportManager = new ToolManager();

    private HashMap<String, BaseTool> toolsByName;
    private BaseTool activeTool;
    private engine engine;

    private ToolManager() {
        toolsByName = new HashMap<String, BaseTool>();
        activeTool = null;
        engine = null;

        registerTools();
    }

    /**
     * Any scene other than SKETCH, EDITING and EXPORT yields null, and current passes that null on
     * to its caller.
     */
    public static ToolManager forScene(Scene scene) {
        ToolManager manager = null;

        switch (scene) {
            case SKETCH:
                manager = sketchManager;
                break;

            case EDITING:
                manager = editingManager;
                break;

            case EXPORT:
                manager = exportManager;
                break;

            default:
                break;
        }

        return manager;
    }

    public static ToolManager current() {
        return forScene(EditorManager.getInstance().getScene());
    }

    public boolean registerTools() {
        // Clearing first makes a repeated call replace every tool with a fresh instance; a tool
        // with an equal name would overwrite an earlier one. It always returns true.
        clearTools();

        BaseTool tool = null;
        tool = new SelectionTool(this);
        toolsByName.put(tool.getName(), tool);
        tool = new TimelineTool(this);
        toolsByName.put(tool.getName(), tool);
        tool = new FilterTool(this);
        toolsByName.put(tool.getName(), tool);

        return true;
    }

    public void clearTools() {
        toolsByName.clear();
    }

    public void setEngine(engine engine2) {
        engine = engine2;
    }

    public engine getEngine() {
        // Falls back to the engine from EditorManager when setEngine has not been called.
        if (engine == null) {
            engine = EditorManager.getInstance().getEngine();
        }
        return engine;
    }

    public BaseTool getTool(String name) {
        return toolsByName.get(name);
    }

    public int getToolCount() {
        return toolsByName.size();
    }

    public void setActiveTool(BaseTool tool) {
        ThreadCheck.checkThread();
        activeTool = tool;
    }

    public BaseTool getActiveTool() {
        return activeTool;
    }

    public SelectionTool getSelectionTool() {
        return getToolOfType("tool.selection", SelectionTool.class);
    }

    public TimelineTool getTimelineTool() {
        return getToolOfType("tool.timeline", TimelineTool.class);
    }

    public FilterTool getFilterTool() {
        return getToolOfType("tool.filter", FilterTool.class);
    }

    private <T> T getToolOfType(String name, Class<T> type) {
        BaseTool tool = getTool(name);
        // Null is returned when the name is missing or maps to another type; the isInstance check
        // keeps the unchecked cast from failing.
        if (tool != null && type.isInstance(tool)) {
            return (T) tool;
        } else {
            return null;
        }
    }
}
