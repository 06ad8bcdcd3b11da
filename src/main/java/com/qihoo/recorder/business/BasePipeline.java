package com.qihoo.recorder.business;

/**
 * A MediaTask that renders the frames through the effect pipeline (filters, subtitles,
 * effects) before encoding; what callers hold to set up, start and stop such a job.
 */
public abstract class BasePipeline extends MediaTask {
}
