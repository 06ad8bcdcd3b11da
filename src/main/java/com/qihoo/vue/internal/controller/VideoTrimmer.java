/*
 * Declares an empty class with no fields or methods.
 */
package com.qihoo.vue.internal.controller;

public class VideoTrimmer {
}
