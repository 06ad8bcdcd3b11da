package com.qihoo.qmev3.base;

import com.qihoo.qmeengine.core.engine;

/**
 * Base of the engine API objects (animation, transform, volume): holds the engine they act on
 * (null for a detached object) and checks their frame arguments.
 */
public class ThreadCheck {
    private final engine engine;

    protected ThreadCheck(engine engine) {
        this.engine = engine;
    }

    protected engine getEngine() {
        return engine;
    }

    /** A frame position or length must not be negative. */
    protected static void checkArgument(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("参数不能为负数: " + value);
        }
    }
}
