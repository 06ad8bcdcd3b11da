package com.ak.torch.core.report;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.report.ErrorReport), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class ErrorReport {
}
