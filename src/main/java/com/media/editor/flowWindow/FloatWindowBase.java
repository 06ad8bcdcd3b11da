/*
 * Wraps one view as a window added straight to the WindowManager, so a subclass only inflates its
 * view in init and hands it to attachView. The constructor builds the layout parameters, choosing
 * the overlay type by API level, and then calls the overridable init. Every position setter writes
 * both posX/posY and layoutParams. moveTo, updateX and updateY push the change to the window only
 * while it is attached. setPositionSilently just stores the position so it applies at the next
 * addView.
 */
package com.media.editor.flowWindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Base for an overlay window added straight to the WindowManager. attached records whether view is
 * currently added, so addView and removeViewImmediate each run once per show/dismiss cycle.
 */
public class FloatWindowBase implements FlowWindowHost {
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected Context context;
    protected View view = null;
    protected int posX;
    protected int posY;
    protected boolean attached = false;

    public FloatWindowBase(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O the overlay window type must be TYPE_APPLICATION_OVERLAY, and older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside its bounds go to the windows
        // behind it rather than being held by this one.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // init runs before any subclass field initializers and constructor body, so a subclass
        // init must not depend on state those set.
        init();
    }

    @Override
    public void show() {
        if (view != null) {
            if (!attached) {
                windowManager.addView(view, layoutParams);
                attached = true;
            }
            // refreshView runs on every show, including when the view was already attached.
            refreshView();
        }
    }

    @Override
    public void setSize(int w, int h) {
        if (layoutParams == null) return;
        layoutParams.width = w;
        layoutParams.height = h;
    }

    @Override
    public void setGravity(int gravity, int x, int y) {
        if (layoutParams == null) return;
        layoutParams.gravity = gravity;
        posX = x;
        layoutParams.x = x;
        posY = y;
        layoutParams.y = y;
    }

    @Override
    public void init() {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void dismiss() {
        if (view != null && attached) {
            windowManager.removeViewImmediate(view);
            attached = false;
        }
    }

    @Override
    public boolean isShowing() {
        return attached;
    }

    @Override
    public void moveTo(int x, int y) {
        // While detached, the call is dropped entirely and posX/posY keep their old values. Use
        // setPositionSilently to position a window before it is shown.
        if (attached && layoutParams != null) {
            posX = x;
            layoutParams.x = x;
            posY = y;
            layoutParams.y = y;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * Stores the position without calling updateViewLayout, so it takes effect when show adds the
     * view. FlowWindowManager uses this to restore the saved position of the suspended window.
     */
    public void setPositionSilently(int x, int y) {
        posX = x;
        layoutParams.x = x;
        posY = y;
        layoutParams.y = y;
    }

    @Override
    public void updateX(int x) {
        if (attached && layoutParams != null) {
            posX = x;
            layoutParams.x = x;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    @Override
    public void updateY(int yp) {
        if (attached && layoutParams != null) {
            posY = yp;
            layoutParams.y = yp;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    @Override
    public int getPositionX() {
        return posX;
    }

    @Override
    public int getPositionY() {
        return posY;
    }

    @Override
    public int getWidth() {
        // Returns the size requested through setSize, not the measured size of the view, and
        // returns 0 only when there are no layout params.
        return layoutParams == null ? 0 : layoutParams.width;
    }

    @Override
    public int getHeight() {
        return layoutParams == null ? 0 : layoutParams.height;
    }

    @Override
    public void attachView(View view) {
        this.view = view;
    }
}
