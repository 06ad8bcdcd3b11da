/*
 * Lists the editor scenes, each with an int code. A static block fills a map once so that
 * valueOf(int) can turn codes back into constants.
 */
package com.qihoo.qme.biz;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe different the scene in clip software.
 */
public enum Scene {

    SKETCH(0),
    EDITING(1),
    EXPORT(2),
    ;

    private static Map map = new HashMap();

    private final int value;

    static {
        for (Scene pageType : values()){
            map.put(pageType.value,pageType);
        }
    }

    Scene(int val) {
        this.value = val;
    }

    /**
     * Returns null for a code that has no constant: valueOf(1) gives EDITING, while valueOf(5)
     * gives null.
     */
    public static Scene valueOf(int pageType) {
        return (Scene) map.get(pageType);
    }

    public int intValue() {
        return value;
    }
}
