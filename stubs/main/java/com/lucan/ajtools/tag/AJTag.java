package com.lucan.ajtools.tag;

/**
 * Stand-in for the ajtools value types of AJDebug (no registry serves them).
 */
public class AJTag {
    public static final String INT = "int";
    public static final String LONG = "long";
    public static final String STRING = "string";
    public static final String BOOLEAN = "boolean";
}
