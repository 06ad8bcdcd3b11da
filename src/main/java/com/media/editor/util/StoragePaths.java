package com.media.editor.util;

import java.io.File;

/** Root folder (with a trailing separator) under which downloaded materials are cached. */
public class StoragePaths {

    public static final String rootDir = FileUtil.getDirPath("materials") + File.separator;
}
