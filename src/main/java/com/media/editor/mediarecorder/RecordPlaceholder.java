package com.media.editor.mediarecorder;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class RecordPlaceholder {
}
