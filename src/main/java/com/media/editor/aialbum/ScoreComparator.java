/*
 * Orders score entries by ascending value, so a PriorityQueue built with it keeps the lowest score
 * at its head.
 */
package com.media.editor.aialbum;

import java.util.Comparator;
import java.util.Map;

class ScoreComparator implements Comparator<Map.Entry<String, Float>> {
    final AiScanThread scanThread;

    ScoreComparator(AiScanThread aiScanThread) {
        this.scanThread = aiScanThread;
    }

    @Override
    public int compare(Map.Entry<String, Float> left, Map.Entry<String, Float> right) {
        return left.getValue().compareTo(right.getValue());
    }
}
