package com.ak.base.event.core;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.event.core.Event), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class Event {
    public final Object data;

    public Event(Object data) {
        this.data = data;
    }
}
