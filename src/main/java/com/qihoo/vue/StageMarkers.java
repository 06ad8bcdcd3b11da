/*
 * Static marker methods with empty bodies, so calling any of them does nothing.
 */
package com.qihoo.vue;

public class StageMarkers {

    public static void end() {}

    public static final void waiting(){}

    public static void markFirst(){}

    public static void markSecond(){}

    public static void markThird(){}

    public static void had() {}

    public static void start() {
    }
}
