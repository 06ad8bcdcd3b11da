package com.ak.base.event.core;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.event.core.EventSubscriber), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public interface EventSubscriber {
}
