package com.media.editor.xunfeiWebapi.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The speech upload names its slices with these ids, in order, one generator per upload. */
public class SliceIdGeneratorTest {

    @Test
    public void idsCountUpInBase26AndCarry() {
        SliceIdGenerator ids = new SliceIdGenerator();
        assertEquals("aaaaaaaaaa", ids.getNextSliceId());
        assertEquals("aaaaaaaaab", ids.getNextSliceId());
        for (int i = 2; i < 26; i++) {
            ids.getNextSliceId();
        }
        assertEquals("aaaaaaaaba", ids.getNextSliceId());
        assertEquals("aaaaaaaaaa", new SliceIdGenerator().getNextSliceId());
    }
}
