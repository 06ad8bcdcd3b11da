/*
 * Base for editor tools owned by a ToolManager: the engine comes from the manager, and the
 * selected item and messages go through the manager's selection tool. A player tied to the tool's
 * name is looked up in the engine playlist, or created there, on first use and then cached. Input
 * hooks do nothing here, and hit tests report no handle, no item and no handle points, for
 * subclasses to override. Paused and touched are plain flags; markTouched sets touched, and
 * nothing in this class clears it.
 */
package com.qihoo.qme.tool;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.MultiTrackItem;
import com.qihoo.qme.wave.Drawer;
import com.qihoo.qme.wave.PainterFactory;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.biz.Player;

import java.util.List;

public abstract class BaseTool {
    private ToolManager manager;
    private String name;
    private Player player;
    private Drawer overlayRenderer;
    private boolean paused = false;
    private boolean touched = false;

    public BaseTool(ToolManager toolManager) {
        manager = toolManager;
    }

    public ToolManager getManager() {
        return manager;
    }

    public void setName(String toolName) {
        name = toolName;
    }

    public String getName() {
        return name;
    }

    /**
     * The name is read only on the first call, so setName must come before it; a later rename
     * keeps the cached player.
     */
    public Player getPlayer() {
        if (player == null) {
            String name = getName();
            playlist list = getEngine().playlist();
            player = Player.find(list, name);
            if (player == null) {
                player = Player.create(list, name);
            }
        }
        return player;
    }

    protected engine getEngine() {
        return getManager().getEngine();
    }

    public MultiTrackItem getTimelineModel() {
        // Wraps the engine model only when it casts to a multitrack, building a new wrapper on
        // every call; otherwise returns null.
        multitrack engineTimeline = multitrack.dyn_cast(getEngine().model());
        return engineTimeline != null ? new MultiTrackItem(getEngine(), engineTimeline) : null;
    }

    public void showMessage(String message) {
        // Without a manager, messages are dropped, and getSelectedItem likewise returns null.
        if (getManager() != null) {
            getManager().getSelectionTool().showMessage(message);
        }
    }

    public Clip2 getSelectedItem() {
        return getManager() != null ? getManager().getSelectionTool().getSelectedItem() : null;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    protected boolean isPaused() {
        return paused;
    }

    public void draw(Canvas canvas, Rect rect) {
        // The drawer is made once and cached; if the factory gives null, nothing is drawn and
        // creation is tried again on the next call.
        if (overlayRenderer == null) {
            overlayRenderer = PainterFactory.getInstance().createDrawer(BaseTool.class);
        }

        Drawer renderer = overlayRenderer;
        if (renderer != null) {
            renderer.draw(this, canvas, rect);
        }
    }

    public void onTouchDown(View sender, Point point) {}

    public void onTouchMove(View sender, MotionEvent event) {}

    public int hitTestHandle(Point point) {
        return -1;
    }

    public void onKeyDown(View sender, int keyCode, KeyEvent event) {}

    public void markTouched(View sender, MotionEvent event) {
        touched = true;
    }

    public void onKeyUp(View sender, int keyCode, KeyEvent event) {}

    public void onTouchUp(View sender, MotionEvent event) {}

    public void onTouchCancel(View sender, MotionEvent event) {}

    public boolean isTouched() {
        return touched;
    }

    public Clip2 findItemAt(Point point) {
        return null;
    }

    public List<Point> getHandlePoints() {
        return null;
    }
}
