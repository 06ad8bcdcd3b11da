/*
 * Holds the editor's process-wide state behind the static INSTANCE: the current Scene, a
 * PropertyConfig helper and a Refactor. init runs under ThreadCheck and initialises the helper and
 * then the plugin registry with the shared PluginContext. setScene switches the scene and gives
 * that scene's ToolManager the engine. getPanel looks up the ToolManager for whatever scene is
 * current, so the panel and tool state that ToolController reads follow the scene.
 */
package com.qihoo.qme.biz;

import android.content.Context;

import com.qihoo.qme.plugins.PluginContext;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qme.tool.ToolManager;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.Refactor;

public class EditorManager {
    private Scene scene;
    private PropertyConfig helper = null;
    private Refactor refactor;

    /**
     * Created once when the class loads and returned by every getInstance call.
     */
    private static final EditorManager INSTANCE = new EditorManager();

    /**
     * Starts in EDITING with a fresh PropertyConfig.
     */
    public EditorManager(){
        scene = Scene.EDITING;
        helper = new PropertyConfig();
    }

    public static EditorManager getInstance(){
        return INSTANCE;
    }

    /**
     * Returns 0 once the helper and the plugin registry have been initialised.
     */
    public int init(Context c1){
        checkThread();

        helper.initialize(c1);

        final PluginContext context = PluginContext.getInstance();
        final PluginRegistry registry = PluginRegistry.getInstance();
        registry.init(context);
        return 0;
    }

    /**
     * Changing the scene changes which ToolManager getPanel returns; that new panel then receives
     * getEngine().
     */
    public void setScene(Scene scene) {
        ThreadCheck.check();
        checkThread();
        this.scene = scene;
        getPanel().setEngine(getEngine());
    }

    public void checkThread() {
        ThreadCheck.check();
    }

    public Scene getScene(){
        return scene;
    }

    public Refactor getRefactor() {
        return refactor;
    }

    public void setRefactor(Refactor refactor2) {
        refactor = refactor2;
    }

    public engine getEngine() {
        final Refactor refactor = this.refactor;
        if (refactor == null) {
            return null;
        }
        return null;
    }

    /**
     * The refactor that turns the app's objects into engine elements; an ElementConverter is
     * installed the first time one is asked for.
     */
    public ElementConverter getElementConverter() {
        // A Refactor of any other type set through setRefactor, or null, is replaced here.
        if (!(refactor instanceof ElementConverter)) {
            refactor = new ElementConverter();
        }
        return (ElementConverter) refactor;
    }

    /** A tool of the current scene is active (its panel replaces the plain editors). */
    public boolean isToolMode() {
        ToolManager panel = getPanel();
        return panel != null && panel.getActiveTool() != null;
    }

    public ToolManager getPanel(){
        // Looked up on every call, so after setScene a different panel comes back.
        return ToolManager.forScene(getScene());
    }

    public ToolController getToolController(){
        return ToolController.getInstance();
    }

    public PropertyConfig getHelper(){
        return helper;
    }

    public int getTrackLimit(){
        return 31;
    }

    public boolean isReady() {
        return false;
    }

    public void release() {
    }
}
