/*
 * Video media data type with no members beyond those of MediaData.
 */
package com.media.editor.video.data;

import com.media.editor.uiInterface.MediaData;

public class QEVideo extends MediaData {
}
