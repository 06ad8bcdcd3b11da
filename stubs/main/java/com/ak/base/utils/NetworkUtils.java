package com.ak.base.utils;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.utils.NetworkUtils), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class NetworkUtils {
}
