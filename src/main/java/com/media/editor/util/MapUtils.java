/*
 * Reverse lookups on HashMaps that scan every entry for values equal to the given one.
 */
package com.media.editor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapUtils {
    public static String findKeyByValue(HashMap<String, String> map, String value) {
        String key = null;
        // Keeps scanning after a match, so with duplicate values the last key in HashMap order,
        // which is unspecified, wins; null if none matches.
        for (String keyStr : map.keySet()) {
            if (map.get(keyStr).equals(value)) {
                key = keyStr;
            }
        }
        return key;
    }

    public static Integer findKeyByValue(HashMap<Integer, Integer> map, Integer value) {
        Integer key = null;
        for (Integer keyStr : map.keySet()) {
            if (map.get(keyStr).equals(value)) {
                key = keyStr;
            }
        }
        return key;
    }

    public static List<String> findKeysByValue(HashMap<String, String> map, String value) {
        List<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            // A null value stored in the map throws NullPointerException at equals.
            if (map.get(key).equals(value)) {
                keys.add(key);
            }
        }
        return keys;
    }
}
