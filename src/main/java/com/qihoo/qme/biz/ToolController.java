/*
 * Runs and checks editor tools for the selected clip. The clip and active tool come from the
 * current scene's ToolManager through EditorManager. The static check methods throw
 * IllegalArgumentException when the selection is not what the caller expects. The run methods
 * resolve a tool by id, make it active and show it the clip's tag; for a FilterTool they also set
 * the filter id and then run or enqueue it. runFilterAsync does this only for the length of the
 * call and then restores the tool that was active before. The fragment from setFragment is the
 * parent runTool needs, and the source of the activity and context.
 */
package com.qihoo.qme.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.tool.BaseTool;
import com.qihoo.qme.tool.FilterTool;
import com.qihoo.qme.tool.ToolManager;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmev3.biz.Player;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.Promise;

import java.util.Properties;

public class ToolController {
    private static final String TAG = "h";
    private Fragment fragment = null;
    private Player player= null;

    /**
     * Single instance created at class load and returned by getInstance.
     */
    private static final ToolController instance = new ToolController();

    public static ToolController getInstance(){
        return instance;
    }

    /**
     * Passes only when both a clip is selected and a tool is active; otherwise it throws.
     */
    public static void checkSelection() throws IllegalArgumentException {
        checkToolSelected();
    }

    public static void checkToolSelection(String clipId,String toolId) throws IllegalArgumentException {
        checkClipTool(clipId,toolId);
    }

    public static void checkFilterSelection(String clipId,String toolId, String filterId) throws IllegalArgumentException {
        checkClipToolFilter(clipId,toolId,filterId);
    }

    private static void checkToolSelected() throws IllegalArgumentException {
        ToolController manager =ToolController.getInstance();
        // A null selected tool throws IllegalArgumentException.
        Clip2 clip = manager.getSelectedClip();
        // The clip is checked first, so with neither a clip nor a tool selected the message is the
        // no-media one.
        if (clip == null) {
            throw new IllegalArgumentException("没有选择媒体，不能点击对应的菜单！对应的对象需要是时间线或者媒体");
        }

        BaseTool tool = manager.getSelectedTool();
        if (tool == null) {
            throw new IllegalArgumentException("current tool is null!!!");
        }
        // Reached only after both checks pass.
        Log.i(TAG, " current selected tool: " + tool.getName());
    }

    private static void checkClipTool(String clipId , String toolId) throws IllegalArgumentException{
        checkToolSelected();//检测有没有选定片段
        ToolController manager = ToolController.getInstance();
        Clip2 clip = manager.getSelectedClip();
        checkClipToolFilter(clip.getTag(),clipId,toolId);//检测片段选定了，同时选定正确
    }

    /**
     * Checks in order that a clip is selected, that its tag equals clipId, that a tool is active,
     * that its name equals toolId, that it is a FilterTool, and that its filter id equals
     * filterId. The first failure throws, so the message names only the first mismatch.
     */
    final private static void checkClipToolFilter(String clipId , String toolId, String filterId) throws IllegalArgumentException{
        ToolController manager = ToolController.getInstance();

        Clip2 clip = manager.getSelectedClip();
        if (clip == null) {
            throw new IllegalArgumentException("current clip is null! unselected!!!");
        }

        // The selected clip's tag is the receiver of equals, so a null clipId fails this check
        // with IllegalArgumentException.
        if (! clip.getTag().equals(clipId)) {
            throw new IllegalArgumentException("current clip id: " + clipId + " error! current is " + clip.getTag());
        }

        BaseTool tool = manager.getSelectedTool();
        if (tool == null) {
            throw new IllegalArgumentException("current tool is null!!!");
        }

        if (! tool.getName().equals(toolId)) {
            throw new IllegalArgumentException("current tool id: " + toolId + " error! current is " + tool.getName());
        }

        if (! (tool instanceof FilterTool)) {
            throw new IllegalArgumentException("current tool isn't filter tool!!!");
        }

        FilterTool filterTool = (FilterTool) tool;
        String filterId2 = filterTool.getFilterId();
        // As with the clip and tool ids, a null filterId argument never matches and ends in the
        // IllegalArgumentException below.
        if (! filterId2.equals(filterId)) {
            throw new IllegalArgumentException("current filter id: " + filterId + " error! current is " + filterId2);
        }
    }

    public static void assertToolChecked(String clipId,String toolId) throws IllegalArgumentException {
    }

    public static void assertFilterChecked(String clipId,String toolId,String filterId) throws IllegalArgumentException {
    }

    public static void assertNothing() throws IllegalArgumentException{
    }

    /**
     * Read from the selection tool of the current scene's panel on every call, so the result
     * follows setScene.
     */
    public Clip2 getSelectedClip(){
        return getEditorManager().getPanel().getSelectionTool().getSelectedItem();

    }

    /**
     * The active tool of the current scene's panel, read fresh on each call.
     */
    public BaseTool getSelectedTool(){
        return getEditorManager().getPanel().getActiveTool();
    }

    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Requires setFragment to have been called with a non-null fragment; getContext returns null
     * instead when none is set.
     */
    public Activity getActivity() {
        return fragment.getActivity();
    }

    public Context getContext() {
        final Fragment fragment = this.fragment;
        if (fragment != null) {
            return fragment.getContext();
        }
        return null;
    }

    /** Opens the tool without parameters (PipEditActions: "volume"); same as runTool. */
    public void openTool(String toolId) {
        runTool(toolId);
    }

    /**
     * Needs the fragment from setFragment, which is passed through Checks.notNull before it is
     * used as the parent.
     */
    public void runTool(String toolId, Object... parameters){
        Checks.notNull(getFragment(), "当前父窗不能为null");
        runToolWithParams(getFragment(), toolId, parameters);
    }

    /**
     * The given id becomes the filter id and "tool.filter" becomes the tool id. So
     * runToolWithParams(p, "volume") runs filter "volume" of the tool named "tool.filter".
     */
    public void runToolWithParams(Fragment parent, String toolId, Object... parameters){
        runFilter(parent, "tool.filter", toolId, parameters);
    }

    /**
     * Does nothing when no clip is selected; otherwise it runs the filter on the selected clip.
     */
    public void runFilter(Fragment parent, String toolId, String filterId, Object... parameters){
        ThreadCheck.check();
        Clip2 clip = getSelectedClip();
        if (clip == null) {
            return;
        }
        runFilterOnClip(parent,clip, toolId, filterId, parameters);
    }

    /**
     * Returns silently on a null clip, or on a null or empty tool id or filter id
     * (TextUtils.isEmpty covers both).
     */
    public void runFilterOnClip(Fragment parent,Clip2 clip2, String toolId, String filterId,Object... parameters){
        ThreadCheck.check();
        if (clip2 == null) {
            return;
        }
        if (TextUtils.isEmpty(toolId)) {
            return;
        }
        if (TextUtils.isEmpty(filterId)) {
            return;
        }

        final ToolManager manager = getEditorManager().getPanel();
        BaseTool tool = getEditorManager().getPanel().getTool(toolId);

        // A tool id that resolves to nothing, or to a tool that is not a FilterTool, is ignored
        // and the active tool is left unchanged.
        if(tool != null && tool instanceof FilterTool){
            // The tool is made active and shown the clip tag before the filter id is set and the
            // filter runs.
            manager.setActiveTool(tool);
            tool.showMessage(clip2.getTag());
            FilterTool filterTool = (FilterTool)tool;
            filterTool.setFilterId(filterId);
            filterTool.runFilterOn(parent,clip2,parameters);
        }
    }

    /**
     * Runs one filter with the given properties while briefly swapping the active tool, then puts
     * the earlier tool back. Returns null for a null clip or an unknown toolId. Otherwise it
     * returns whatever applyToolProperties gave, or null when the tool is not a FilterTool.
     */
    public Promise<Integer> runFilterAsync(Clip2 clip,
                                           Properties properties,
                                           String toolId,
                                           String filterId) {
        ThreadCheck.check();

        if (clip == null) {
            return null;
        }

        final ToolManager panel = getEditorManager().getPanel();
        BaseTool currentTool = getSelectedTool();
        // No selected item is read when no tool is active.
        Clip2 selectedClip = currentTool != null ? currentTool.getSelectedItem() : null;
        BaseTool tool = getEditorManager().getPanel().getTool(toolId);

        // Returning here happens before any swap, so the active tool stays as it was.
        if (tool == null) {
            return null;
        }

        // Set temporary active tool and clip //设置当前工具与片段
        panel.setActiveTool(tool);
        tool.showMessage(clip.getTag());

        Promise<Integer> ret = null;
        if (FilterTool.class.isInstance(tool)) {
            FilterTool filterTool = (FilterTool) tool;
            // The tool's own filter id is saved and put back afterwards, but only if it was
            // non-empty. For example, with a null old id the tool keeps filterId after this call.
            String oldFilterId = filterTool.getFilterId();
            filterTool.setFilterId(filterId);
            // Enqueued while the temporary tool and filter id are in place.
            ret = applyToolProperties(properties);
            if (!TextUtils.isEmpty(oldFilterId)) {
                filterTool.setFilterId(oldFilterId);
            }
        }

        // Restore active tool and clip
        if (currentTool != null) {
            panel.setActiveTool(currentTool);
            // The message is shown only if the earlier tool had a selected item.
            if (selectedClip != null) {
                currentTool.showMessage(selectedClip.getTag());
            }
        }

        // When no tool was active beforehand, the temporary tool is still active at this point.
        return ret;
    }

    /**
     * Enqueues the properties on the selected clip when the active tool is a FilterTool. With no
     * selected clip, or a tool of another type, nothing is enqueued; null is returned in every
     * case.
     */
    public Promise<Integer> applyToolProperties(Properties properties){
        ThreadCheck.check();
        Clip2 clip = getSelectedClip();
        if (clip != null) {
            BaseTool tool = getEditorManager().getPanel().getActiveTool();
            if (FilterTool.class.isInstance(tool)) {
                final FilterTool filterTool = (FilterTool) tool;
                filterTool.enqueue(clip, properties);
            }
        }
        return null;
    }

    private EditorManager getEditorManager(){
        return EditorManager.getInstance();
    }
}
