package com.qihoo.qme.geometry;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * A class used to handle mapping points between two rectangles.
 *
 * <p>The terms "source" and "destination" are used in documentation to mean "from" and "to",
 * respectively, when the mapping is regarded "forward". In an "unmapping" operation, "source" and
 * "destination" are reversed.
 *
 */
abstract public class RectTransform {

    /**
     * Size of the destination rect (0, 0, width, height); both are zero until setSize is called.
     */
    private int width ;
    private int height ;
    private Rect cachedRect;

    /**
     * Constructor
     */
    public RectTransform() {
        setSize(0, 0);
    }

    /**
     * Constructor.
     *
     * @param width  destination rect width
     * @param height destination rect height
     */
    public RectTransform(int width, int height) {
        setSize(width, height);
    }

    /**
     * Does not clear the cached fitted rect, so call invalidate() after changing the size.
     */
    public void setSize(int width, int height) {
        this.width=width;
        this.height=height;
    }

    /**
     * The argument is passed on as the "fresh" flag: true refits from getSourceRect(), false may
     * return the cached rect.
     */
    public Rect getRect(boolean unmap){
        return resolveRect(unmap);
    }

    /**
     * Maps a point given in the rect (0, 0, width, height) into the fitted source rect.
     *
     * @param sourcePoint The point to map
     * @return a copy of sourcePoint transformed into the fitted source rect.
     */
    public Point mapPoint(Point sourcePoint) {
        // The fitted rect is cached, so a changed source rect is only seen after invalidate().
        Rect rect = resolveRect(false);
        Rect source=rect;
        Rect destination=new Rect(0,0,width,height);
        return mapPointBetween(source, destination, sourcePoint);
    }

    /**
     * Maps both corners of rect separately, so the result is the axis-aligned rect between the
     * mapped corners.
     */
    public Rect mapRect(Rect rect){
        Rect rect1 = resolveRect(false);
        Rect source=rect1;
        Rect destination=new Rect(0,0,width,height);
        return mapRectBetween(source, destination, rect);
    }

    /**
     * Performs the inverse action of {@linkplain #mapPoint(Point)}.
     *
     * @param sourcePoint the point to unmap
     * @return the unmapped point
     * @see #mapPoint(Point)
     */
    public Point unmapPoint(Point sourcePoint) {
        Rect rect = resolveRect(false);
        Rect source=new Rect(0,0,width,height);
        Rect destination=rect ;
        return mapPointBetween(source, destination, sourcePoint);
    }

    /**
     * Same corner-by-corner mapping as mapRect, with the two rects swapped.
     */
    public Rect unmapRect(Rect rect){
        Rect rect1 = resolveRect(false);
        Rect source=new Rect(0,0,width,height);
        Rect destination=rect1 ;
        return mapRectBetween(source, destination, rect);
    }

    /**
     * Application code using this class must call invalidate() when any
     * inputs to getSourceRect() change.
     */
    public void invalidate() {
        // Refits at once instead of just dropping the cache, so getSourceRect() is called here.
        resolveRect(true);
    }

    /** rounded a * b / divisor */
    private static int scaleRound(int a, int b, int divisor) {
        // Float math avoids int overflow of a * b; a zero divisor yields infinity or NaN, which
        // Math.round turns into Integer.MAX_VALUE or 0.
        return Math.round((float) a * (float) b / (float) divisor);
    }

    /**
     * Fits a rect with the aspect of `destination` within `source` and then centers the result of
     * the fitting.
     *
     * @param source the rect within which the result is fit and centered
     * @param destination A rect whose aspect is fit within `source`
     * @return a rect inside `source` with edges inset to reflect the fit of the aspect of
     * `destination` within it.
     */
    private static Rect fitRect(Rect source, Rect destination) {
        int sourceWidth = source.width();
        int sourceHeight = source.height();

        int destinationWidth = destination.width();
        int destinationHeight = destination.height();

        // Example: source 200x100, destination aspect 4:3 gives fittedHeight 150, too tall, so
        // width becomes round(100*4/3) = 133 at height 100.
        int fittedHeight = scaleRound(sourceWidth, destinationHeight, destinationWidth);
        int fittedWidth;
        if (fittedHeight > sourceHeight) {
            // Too tall. Fit the width to the full source height instead.
            fittedWidth = scaleRound(sourceHeight, destinationWidth, destinationHeight);
            fittedHeight = sourceHeight;
        } else {
            // Go with fittedHeight as calculated above.
            fittedWidth = sourceWidth;
        }

        // Center the fitted rect within source
        int left = source.left + (sourceWidth - fittedWidth) / 2;
        // Integer halving puts an odd leftover pixel on the right or bottom side.
        int top = source.top + (sourceHeight - fittedHeight) / 2;

        return new Rect(left, top, left + fittedWidth, top + fittedHeight);
    }

    /**
     * Maps a point relative to `destinationRect` into `sourceRect`, scaling by the ratio of
     * their sizes.
     *
     * @param sourcePoint   The point to map
     * @param sourceRect    The rect the returned point is mapped into.
     * @param destinationRect The rect `sourcePoint` is taken relative to.
     * @return a copy of sourcePoint mapped into `sourceRect`.
     */
    private static Point mapPointBetween(Rect sourceRect, Rect destinationRect, Point sourcePoint) {
        int sourceWidth = sourceRect.width();
        int sourceHeight = sourceRect.height();
        int destinationWidth = destinationRect.width();
        int destinationHeight = destinationRect.height();

        // Offsets are taken relative to destinationRect and then scaled by the size ratio; a
        // zero-width or zero-height destinationRect makes scaleRound divide by zero.
        int x = sourcePoint.x - destinationRect.left;
        int y = sourcePoint.y - destinationRect.top;
        // Math.round here only widens the already rounded int and changes nothing.
        x = Math.round(scaleRound(x, sourceWidth, destinationWidth));
        y = Math.round(scaleRound(y, sourceHeight, destinationHeight));

        Point mappedPoint = new Point(x,y);
        mappedPoint.offset(sourceRect.left, sourceRect.top);

        return mappedPoint;
    }

    static Rect mapRectBetween(Rect source, Rect destination, Rect sourceRect){

        Point leftTop = mapPointBetween(source,destination,new Point(sourceRect.left,sourceRect.top));
        Point rightBottom = mapPointBetween(source,destination,new Point(sourceRect.right,sourceRect.bottom));

        Rect destinationRect = new Rect(leftTop.x,leftTop.y,rightBottom.x,rightBottom.y);

        return destinationRect;
    }

    /**
     * Override to provide the source rectangle for map/unmap operations.
     *
     * @return The rect to use in {@linkplain #mapPoint(Point)} and
     * {@linkplain #unmapPoint(Point)}
     */
    abstract protected Rect getSourceRect();

    /**
     * Simple caching rect getter. Returns a cached fitted rect if it's there, getting
     * the source rect fresh and fitting if it's not.
     *
     * @param fresh Whether to ignore the cached result.
     * @return the (potentially cached) fitted rect
     */
    private Rect resolveRect(boolean fresh) {
        // The destination is (0, 0, width, height), so its aspect is
        // width:height; with the default size 0 it is 0x0.
        if (fresh || cachedRect == null) {
            Rect source = getSourceRect();
            Rect destination = new Rect(0, 0, width, height);
            cachedRect = fitRect(source, destination);
        }
        return cachedRect;
    }
}
