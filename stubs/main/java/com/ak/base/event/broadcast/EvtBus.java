package com.ak.base.event.broadcast;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.event.broadcast.EvtBus), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class EvtBus {
}
