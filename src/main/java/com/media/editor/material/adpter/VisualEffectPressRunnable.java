/*
 * Reports a press for the touch listener's row. It reads the item's colorId from the adapter's
 * list, and if a listener is registered it sets the adapter-wide pressed flag before calling
 * onItemPress.
 */
package com.media.editor.material.adpter;

import com.media.editor.material.bean.VisualEffectCategoryBean;

class VisualEffectPressRunnable implements Runnable {
    final VisualEffectTouchListener touchListener;

    VisualEffectPressRunnable(VisualEffectTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // The item is looked up when run, not when built, so a position outside the current list
        // throws IndexOutOfBoundsException here.
        VisualEffectCategoryBean.VisualEffectBean.ItemsBean item = touchListener.adapter.items.get(touchListener.position);
        int color = item.getColorId();
        if (touchListener.adapter.listener != null ){
            touchListener.adapter.pressed = true;
            touchListener.adapter.listener.onItemPress(touchListener.position,color);
        }
    }
}
