package com.ak.downloader;

/**
 * Stand-in for the torch ad SDK core (com.ak.downloader.AudioPanel), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class AudioPanel {
}
