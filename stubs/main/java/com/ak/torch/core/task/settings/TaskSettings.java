package com.ak.torch.core.task.settings;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.task.settings.TaskSettings), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class TaskSettings {
}
