package com.media.editor.helper.select;

import com.media.editor.helper.MediaCallbacks;

/**
 * The media pick callback under the name this package's callers import; see MediaCallbacks.MediaPickListener.
 */
public interface MediaPickListener extends MediaCallbacks.MediaPickListener {
}
