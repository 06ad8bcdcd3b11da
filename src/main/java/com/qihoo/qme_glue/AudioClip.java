/*
 * Adopts an existing native clip handle, tagged as ClipType.AUDIO.
 */
package com.qihoo.qme_glue;

public class AudioClip extends Clip {

    public AudioClip(long ptr) {
        super(ClipType.AUDIO, ptr);
    }
}
