package com.ak.base.file;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.file.FileVerifier), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class FileVerifier {
}
