/*
 * Process-wide mutable state kept in static fields; every caller in the process reads and
 * overwrites the same values.
 */
package com.media.editor.material.bean;

public class CommonData {
    public static String templateId;
    public static String videoTitle;
    public static String courseId;
    public static String courseVideoId;
    public static String playCourseTag;
    public static boolean isUploadCourse = false;
    public static int templateVideoNum = 0;
    public static int templatePicNum = 0;
    public static boolean templateHaveWaterMark = true;
}
