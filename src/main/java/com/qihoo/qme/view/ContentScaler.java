/*
 * Fits a content area of the size given by setSize inside the rectangle a subclass returns from
 * getSourceRect, keeping the content's aspect ratio and centring it. It then converts points and
 * rectangles between that fitted rectangle and content coordinates. getBounds and refresh
 * recompute the cached fit, while the four conversion methods reuse it and compute it only when
 * none exists yet. refresh then reports the fitted width and height to the SizeListener, if one is
 * set.
 */
package com.qihoo.qme.view;

import android.graphics.Point;
import android.graphics.Rect;

import com.qihoo.qme.tool.BaseTool;

public abstract class ContentScaler {
    private int width;
    private int height;
    /**
     * setSize does not clear this, so conversions keep the old fit until getBounds or refresh
     * runs.
     */
    private Rect cachedRect;
    private SizeListener listener;
    private BaseTool renderer;

    public ContentScaler() {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract Rect getSourceRect();

    public Rect getBounds() {
        return this.getRect(true);
    }

    public void setRenderer(BaseTool renderer) {
        this.renderer = renderer;
    }

    public BaseTool getRenderer() {
        return this.renderer;
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    public SizeListener getListener() {
        return this.listener;
    }

    public Point toContentPoint(Point point) {
        Rect wrapRect = this.getRect(false);
        Rect contentRect = new Rect(0, 0, this.width, this.height);
        return mapPoint(wrapRect, contentRect, point);
    }

    public Rect toContentRect(Rect rect) {
        Rect wrapRect = this.getRect(false);
        Rect contentRect = new Rect(0, 0, this.width, this.height);
        return mapRect(wrapRect, contentRect, rect);
    }

    public Point fromContentPoint(Point point) {
        Rect wrapRect = this.getRect(false);
        Rect contentRect = new Rect(0, 0, this.width, this.height);
        return mapPoint(contentRect, wrapRect, point);
    }

    public Rect fromContentRect(Rect rect) {
        Rect wrapRect = this.getRect(false);
        Rect contentRect = new Rect(0, 0, this.width, this.height);
        return mapRect(contentRect, wrapRect, rect);
    }

    // Scales size by the ratio num / dnm.
    private static int scale(int size, int num, int dnm) {
        // The float product avoids int overflow and is rounded to nearest: scale(1000, 1079, 1919)
        // gives 562.
        return Math.round((float)size * num / dnm);
    }

    /**
     * Wrap 1000x500 with content 1919x1079: at full width the height would be 562, which is over
     * 500, so height becomes 500 and width 889. Centring puts the left edge at (1000 - 889) / 2 =
     * 55, giving (55, 0, 944, 500).
     */
    private static Rect fitRect(Rect wrapRect, Rect contentRect) {
        int wrapWidth = wrapRect.width();
        int wrapHeight = wrapRect.height();
        int contentWidth = contentRect.width();
        int contentHeight = contentRect.height();
        int scaledWidth = wrapWidth;
        int scaledHeight = scale(wrapWidth, contentHeight, contentWidth);
        if (scaledHeight > wrapHeight) {
            scaledHeight = wrapHeight;
            scaledWidth = scale(wrapHeight, contentWidth, contentHeight);
        }

        int dx = wrapRect.left + (wrapWidth - scaledWidth) / 2;
        int dy = wrapRect.top + (wrapHeight - scaledHeight) / 2;
        return new Rect(dx, dy, dx + scaledWidth, dy + scaledHeight);
    }

    /**
     * With wrap (55, 0, 944, 500) and content 1920x1080, point (500, 250) is shifted to (445,
     * 250), scaled to (961, 540), then offset by the content origin.
     */
    private static Point mapPoint(Rect wrapRect, Rect contentRect, Point point) {
        int wrapWidth = wrapRect.width();
        int wrapHeight = wrapRect.height();
        int contentWidth = contentRect.width();
        int contentHeight = contentRect.height();
        int dx = point.x - wrapRect.left;
        int dy = point.y - wrapRect.top;
        int newX = Math.round(scale(dx, contentWidth, wrapWidth));
        int newY = Math.round(scale(dy, contentHeight, wrapHeight));
        Point destPoint = new Point(newX, newY);
        destPoint.offset(contentRect.left, contentRect.top);
        return destPoint;
    }

    static Rect mapRect(Rect wrapRect, Rect contentRect, Rect stageRect) {
        Point point1 = mapPoint(wrapRect, contentRect, new Point(stageRect.left, stageRect.top));
        Point point2 = mapPoint(wrapRect, contentRect, new Point(stageRect.right, stageRect.bottom));
        return new Rect(point1.x, point1.y, point2.x, point2.y);
    }

    private Rect getRect(boolean forceRefresh) {
        if (forceRefresh || this.cachedRect == null) {
            // The fit uses a content size one less than width and height, while the conversions
            // map onto the full width by height.
            this.cachedRect = fitRect(this.getSourceRect(), new Rect(0, 0, this.width - 1, this.height - 1));
        }

        return this.cachedRect;
    }

    public void refresh() {
        this.getRect(true);
        if (this.listener != null) {
            this.listener.onSizeChanged(this.cachedRect.width(), this.cachedRect.height());
        }

    }
}
