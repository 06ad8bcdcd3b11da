package com.ak.worker.task;

/**
 * Stand-in for the torch ad SDK core (com.ak.worker.task.TaskRunner), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class TaskRunner {
}
