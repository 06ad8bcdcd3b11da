package com.qihoo.render.effect.boom;

/**
 * What the "boom" text overlay shows (BoomEffectRender): the text, its centre as a fraction of
 * the frame (0..1 from the left / top), its colour and the video time (ms) it pops in at.
 */
public class EffectState {

    public String text;
    public float x = 0.5f;
    public float y = 0.5f;
    public int color = 0xFFFFFFFF;
    public long startTimeMs;

    public EffectState() {
    }

    public EffectState(EffectState other) {
        if (other != null) {
            text = other.text;
            x = other.x;
            y = other.y;
            color = other.color;
            startTimeMs = other.startTimeMs;
        }
    }

    @Override
    public String toString() {
        return "EffectState{" + text + " (" + x + "," + y + ") #" + Integer.toHexString(color) + " @" + startTimeMs + "}";
    }
}
