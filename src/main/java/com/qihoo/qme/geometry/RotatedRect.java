/*
 * Describes a rectangle by its center, size, per-axis scale and a rotation in degrees. From these
 * it derives the four rotated corner points and the axis-aligned rect that bounds them. The
 * Rect-based constructors take the center and size from an android Rect. copy, and clone through
 * it, build a new instance that shares the same center Point and Size objects. equals and hashCode
 * look at center, size and rotation only, so two instances that differ only in scale are equal.
 */
package com.qihoo.qme.geometry;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

public class RotatedRect {
    public Point center;
    public Size size;
    public double rotation;//角度，单位为度
    public double scaleX;
    public double scaleY;



    /**
     * Never throws the declared exception; it returns the result of copy().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Unrotated and unscaled: rotation 0 and both scales 1. For example, Rect(0,0,10,4) gives
     * center (5,2) and size 10x4.
     */
    public RotatedRect(Rect src){
        center = new Point(src.centerX(),src.centerY());
        size = new Size(src.width(),src.height());
        rotation=0;
        scaleX=1;
        scaleY=1;
    }

    /**
     * Constructor
     * @param center 中心点
     * @param size 尺寸
     * @param scaleX x轴缩放
     * @param scaleY y轴缩放
     * @param rotation 旋转角度，单位为度
     */
    public RotatedRect(Point center, Size size,double scaleX,double scaleY,double rotation) {
        this.center = center;
        this.size = size;
        this.rotation = rotation;
        this.scaleX=scaleX;
        this.scaleY=scaleY;

    }

    /**
     * Same as the Rect constructor, but with explicit scales and a rotation in degrees.
     */
    public RotatedRect(Rect rect,double scaleX,double scaleY,double rotation){
        this.center = new Point(rect.centerX(),rect.centerY());
        this.size = new Size(rect.width(),rect.height());
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * The half-extents are rotated by the angle: b is half the cosine and a is half the sine, and
     * both are applied to the scaled width w and height h. For center (5,2), size 10x4, scales 1
     * and rotation 0, the corners come out as (0,4), (0,0), (10,0) and (10,4).
     */
    public Point[] getCorners() {
        final double angleInDegrees = this.rotation;
        double alpha = Math.PI * angleInDegrees / 180.0;
        double b = Math.cos(alpha) * 0.5;
        double a =  Math.sin(alpha) * 0.5;

        //应用缩放参数
        double w = this.size.getWidth() * scaleX;
        double h = this.size.getHeight() * scaleY;

        Point corners[] = new Point[4];

        // The int cast truncates each coordinate toward zero rather than rounding it.
        corners[0] = new Point((int) (center.x - a * h - b * w),
                (int) (center.y + b * h - a * w));
        corners[1] = new Point((int) (center.x + a * h - b * w),
                (int) (center.y - b * h - a * w));
        //对称
        corners[2] = new Point(2*center.x - corners[0].x, 2*center.y - corners[0].y);
        corners[3] = new Point(2*center.x - corners[1].x, 2*center.y - corners[1].y);

        return corners;
    }

    /**
     * Takes the min and max over the four integer corners; floor and ceil leave those int values
     * as they are. For the 10x4 example at rotation 0, this gives Rect(0,0,10,4).
     */
    public Rect getBoundingRect(){
        Point[] corners = this.getCorners();
        return new Rect((int) Math.floor(Math.min(
                        Math.min(Math.min(corners[0].x, corners[1].x),
                                corners[2].x), corners[3].x)),
                (int) Math.floor(Math.min(
                        Math.min(Math.min(corners[0].y, corners[1].y),
                                corners[2].y), corners[3].y)),
                (int) Math.ceil(Math.max(Math.max(Math.max(
                        corners[0].x, corners[1].x), corners[2].x),
                        corners[3].x)),
                (int) Math.ceil(Math.max(Math.max(Math.max(
                        corners[0].y, corners[1].y), corners[2].y),
                        corners[3].y)));
    }

    public RotatedRect copy(){
        RotatedRect rect = new RotatedRect(this.center,this.size,this.scaleX,this.scaleY,this.rotation);
        return rect;
    }

    /**
     * Folds the double bit patterns of center x, center y, width, height and rotation with
     * multiplier 31. Scale is left out, which matches equals.
     */
    @Override
    public int hashCode(){
        int result = 1;
        long l = Double.doubleToLongBits(center.x);
        result = result * 31 + (int)(l ^ (l>>>32));
        long l2 = Double.doubleToLongBits(center.y);
        result = result * 31 + (int)(l2 ^ (l2>>>32));
        long l3 = Double.doubleToLongBits(size.getWidth());
        result = result * 31 + (int)(l3 ^ (l3>>>32));
        long l4 = Double.doubleToLongBits(size.getHeight());
        result = result * 31 + (int)(l4 ^ (l4>>>32));
        long l5 = Double.doubleToLongBits(this.rotation);
        return result * 31 + (int)(l5 ^ (l5 >>> 32));
    }

    @Override
    public boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(!(other instanceof RotatedRect)){
            return false;
        }
        RotatedRect rect = (RotatedRect)other;
        // Center and size are compared by value through their equals methods, and rotation with
        // ==.
        boolean pointEquals = this.center.equals(rect.center);
        boolean sizeEquals = this.size.equals(rect.size);
        boolean angleEquals = this.rotation == rect.rotation;
        return pointEquals && sizeEquals && angleEquals;
    }

    @Override
    public String toString(){
        // Scale is not included in the text.
        return "{ " + this.center + " " + this.size + " * " + this.rotation + " }";
    }
}
