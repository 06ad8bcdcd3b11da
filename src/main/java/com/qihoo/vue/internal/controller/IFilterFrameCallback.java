package com.qihoo.vue.internal.controller;

/**
 * Receives one saved frame per successful filter, on the worker thread.
 */
public interface IFilterFrameCallback {

    /**
     * Called when a filtered frame has been saved.
     *
     * @param index    Index of the filter.
     * @param filePath Frame path.
     */
    void onFilterFrame(int index, String filePath);
}
