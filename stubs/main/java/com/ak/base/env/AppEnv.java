package com.ak.base.env;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.env.AppEnv), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class AppEnv {
}
