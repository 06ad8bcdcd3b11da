/*
 * Filters a directory listing down to entries whose name is exactly 32 characters long, accepted
 * only when the listed directory itself is a directory.
 */
package com.media.editor.scan;

import java.io.File;
import java.io.FilenameFilter;

final class HexFolderFilter implements FilenameFilter{
	public boolean accept(File dir, String filename) {
		if(filename.length()==32 &&dir.isDirectory())return true;
		return false;
	}
}
