package com.qihoo.vue.configs;

/**
 * One request of a QhTrimGroup: a frame of a video to take out (see QhVideoTrimmer).
 */
public class QhTrim {
}
