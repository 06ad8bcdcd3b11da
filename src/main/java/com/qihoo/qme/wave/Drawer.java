/*
 * Base type for painting a tool into a rectangle of a canvas; the base draw throws, so each usable
 * drawer overrides it, as the nested NoOpDrawer does by drawing nothing.
 */
package com.qihoo.qme.wave;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.qihoo.qme.tool.BaseTool;

public class Drawer {

    public void draw(BaseTool tool, Canvas canvas, Rect rect) {
        throw new RuntimeException("please implement the method!");
    }

    static Drawer create(int keyValue, Class<?> toolClass) {
        return null;
    }

    class NoOpDrawer extends Drawer {

        @Override
        public void draw(BaseTool tool, Canvas canvas, Rect rect) {
            // do nothing
        }
    }
}
