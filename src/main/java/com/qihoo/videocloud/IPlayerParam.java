package com.qihoo.videocloud;

/**
 * Keys of the values a player can be asked for.
 */
public interface IPlayerParam {
    /** Value blocks of PlayerControl.scrollPrevTsData. */
    final class ValueBlock {
        /** How much of the next HLS stream is buffered during a seamless switch (percent). */
        public static final int hls_seamless_switch_check_interval = 0;

        private ValueBlock() {
        }
    }
}
