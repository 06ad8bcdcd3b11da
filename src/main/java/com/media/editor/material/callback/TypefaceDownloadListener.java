package com.media.editor.material.callback;

import java.util.ArrayList;

/**
 * Told when a font file has been downloaded and unzipped: its name, the font files it holds,
 * and its id.
 */
public interface TypefaceDownloadListener {

    void onTypefaceDownloaded(String typefaceName, ArrayList<String> filePaths, String fontId);
}
