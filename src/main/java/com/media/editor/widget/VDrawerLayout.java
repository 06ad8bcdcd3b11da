package com.media.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Vertical drawer: the last child is the drawer, which slides down from the top over the content
 * (the other children). Closed at start; openDrawer()/closeDrawer() animate it.
 */
public class VDrawerLayout extends FrameLayout {
    private static final long DURATION_MS = 250L;

    public interface DrawerListener {
        void onDrawerStateChanged(boolean open);
    }

    private boolean open;
    private DrawerListener listener;

    public VDrawerLayout(Context context) {
        this(context, null);
    }

    public VDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = getDrawer();
        if (drawer != null && !open) {
            drawer.setVisibility(INVISIBLE);
        }
    }

    private View getDrawer() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void openDrawer() {
        final View drawer = getDrawer();
        if (drawer == null || open) {
            return;
        }
        open = true;
        drawer.setVisibility(VISIBLE);
        drawer.setTranslationY(-Math.max(drawer.getHeight(), 1));
        drawer.animate().translationY(0).setDuration(DURATION_MS).start();
        notifyState();
    }

    public void closeDrawer() {
        final View drawer = getDrawer();
        if (drawer == null || !open) {
            return;
        }
        open = false;
        drawer.animate().translationY(-Math.max(drawer.getHeight(), 1)).setDuration(DURATION_MS)
                .withEndAction(() -> drawer.setVisibility(INVISIBLE)).start();
        notifyState();
    }

    public void toggleDrawer() {
        if (open) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    private void notifyState() {
        if (listener != null) {
            listener.onDrawerStateChanged(open);
        }
    }
}
