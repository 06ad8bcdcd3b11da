/*
 * Holds a 2D float point and static geometry helpers. rotateRect and scaleRotateRect build a
 * rectangle's four corners and pass them to rotateBounds, which turns each corner about the
 * rectangle's center with rotateAround and returns the top-left of their bounding box. Angles are
 * in degrees throughout, and intersect overlaps two axis-aligned bounds.
 */
package com.media.editor.view;

public class Vec2 {
    /**
     * min and max need not be ordered; intersect takes the smaller and larger of each coordinate
     * itself.
     */
    public static class PointBounds{
        public Vec2 min;
        public Vec2 max;
        public PointBounds(Vec2 min,Vec2 max){
            this.min = min;
            this.max = max;
        }
    }
    public float x;
    public float y;

    public Vec2(){

    }
    public Vec2(float x,float y){
        this.x = x;
        this.y = y;
    }


    /**
     * Rotates about the origin, so a positive angle turns +x toward +y: (1,0) at 90 degrees gives
     * about (0,1), with tiny float error. In screen coordinates, where y points down, this looks
     * clockwise.
     */
    public static Vec2 rotatePoint(Vec2 point, double angle) {
        double radians = Math.toRadians(angle); // 将角度转换为弧度
        Vec2 center = new Vec2(0, 0);// 旋转中心

        Vec2 rotatedPoint = new Vec2();
        rotatedPoint.x = (float) ((point.x - center.x) * Math.cos(radians) - (point.y - center.y) * Math.sin(radians) + center.x);
        rotatedPoint.y = (float) ((point.x - center.x) * Math.sin(radians) + (point.y - center.y) * Math.cos(radians) + center.y);

        return rotatedPoint;
    }

    public static Vec2 rotateAround(Vec2 point, Vec2 center, double angle) {
        double radians = Math.toRadians(angle); // 将角度转换为弧度

        Vec2 rotatedPoint = new Vec2();
        rotatedPoint.x = (float) ((point.x - center.x) * Math.cos(radians) - (point.y - center.y) * Math.sin(radians) + center.x);
        rotatedPoint.y = (float) ((point.x - center.x) * Math.sin(radians) + (point.y - center.y) * Math.cos(radians) + center.y);

        return rotatedPoint;
    }

    /**
     * 旋转的矩形的几何中心是不变的
     */
    public static Vec2 rotateRect(float left,float top,float width,float height,double angle){
        Vec2 p1 = new Vec2(left,top);
        Vec2 p2 = new Vec2(left + width,top);
        Vec2 p3 = new Vec2(left + width,top + height);
        Vec2 p4 = new Vec2(left,top + height);
       return rotateBounds(p1,p2,p3,p4,angle);
    }
    /**
     * The rectangle grows or shrinks about its center before rotating. For example, left 10 and
     * width 100 at rate 2 give wDiff 50, so the new left is -40 and the width 200, and the center
     * stays at x=60. Rate 1 behaves like rotateRect.
     */
    public static Vec2 scaleRotateRect(float left,float top,float width,float height,float rate,double angle){
        float wDiff = width *(rate - 1)/2;
        float hDiff = height *(rate - 1)/2;
        return rotateRect(left - wDiff,top - hDiff,width * rate,height * rate,angle);
    }

    // Top-left corner of the bounding box of the four corners rotated around their center
    public static Vec2 rotateBounds(Vec2 p1,Vec2 p2,Vec2 p3,Vec2 p4,double angle){
        // The center is taken from p2.x and p4.y, so p1, p2 and p4 must be the top-left, top-right
        // and bottom-left corners of an axis-aligned rectangle.
        Vec2 center = new Vec2((p2.x - p1.x)/2f + p1.x,(p4.y - p1.y)/2f + p1.y);

        Vec2 vec1 = rotateAround(p1,center,angle);
        Vec2 vec2= rotateAround(p2,center,angle);
        Vec2 vec3= rotateAround(p3,center,angle);
        Vec2 vec4= rotateAround(p4,center,angle);

        float minX = minOf4(vec1.x,vec2.x,vec3.x,vec4.x);
        float minY = minOf4(vec1.y,vec2.y,vec3.y,vec4.y);

       // Only the min corner is returned. For example, a 100x50 rectangle at (0,0) turned 90
       // degrees about (50,25) has corners spanning x 25..75 and y -25..75, which gives (25,-25).
       return new Vec2(minX,minY);
    }
    private static float minOf4(float f1,float f2,float f3,float f4){
        float r = f1;
        r = Math.min(r,f2);
        r = Math.min(r,f3);
        r = Math.min(r,f4);

        return r;
    }


    public static float cosDeg(double angle){
        return (float) Math.cos(Math.toRadians(angle));
    }
    public static float sinDeg(double angle){
        return (float) Math.sin(Math.toRadians(angle));
    }

    /**
     * Overlap of [0,10] and [5,20] on x is 5..10. Disjoint inputs are not flagged: [0,2] and [5,8]
     * give min.x 5 and max.x 2, so callers must check that min does not exceed max.
     */
    public static PointBounds intersect(PointBounds a1,PointBounds a2){
        Vec2 a1min = a1.min;
        Vec2 a1max = a1.max;
        Vec2 a2min = a2.min;
        Vec2 a2max = a2.max;

        float x1 = Math.max(Math.min(a1min.x, a1max.x), Math.min(a2min.x, a2max.x));
        float y1 = Math.max(Math.min(a1min.y, a1max.y), Math.min(a2min.y, a2max.y));
        float x2 = Math.min(Math.max(a1min.x, a1max.x), Math.max(a2min.x, a2max.x));
        float y2 = Math.min(Math.max(a1min.y, a1max.y), Math.max(a2min.y, a2max.y));

        return  new PointBounds(new Vec2(x1,y1),new Vec2(x2,y2));
    }
}
