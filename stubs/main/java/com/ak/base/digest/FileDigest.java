package com.ak.base.digest;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.digest.FileDigest), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class FileDigest {
}
