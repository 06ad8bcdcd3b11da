package com.dratalia.videoplayer.videomanage.player;

/**
 * Process-wide player switches: autoResume resumes a paused feed video when its page shows again
 * (otherwise it starts over).
 */
public class PlayerFlags {
    public static boolean autoResume = true;
}
