package com.qihoo.recorder.business;

/**
 * A pipeline used to re-encode a video (size, bitrate, GOP, frame-rate limit) — the converter
 * of light-video and format conversion.
 */
public abstract class MediaTranscoder extends BasePipeline {
}
