package com.qihoo.livecloud.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's file loggers: each createLogger(name) gets an id and writes to name.log in the SDK log
 * folder; getLogFiles lists those files for the log upload.
 */
public final class LogEntry {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};
    private static final List<String> sNames = new ArrayList<>();

    private LogEntry() {
    }

    public static synchronized int createLogger(String name) {
        int id = sNames.indexOf(name);
        if (id < 0) {
            sNames.add(name);
            id = sNames.size() - 1;
        }
        return id;
    }

    private static File logDir() {
        String dir = DirUtil.getLogDir(Stats.getContext(), null);
        return dir == null ? null : new File(dir);
    }

    static synchronized void write(int loggerId, int level, String tag, String msg) {
        if (loggerId < 0 || loggerId >= sNames.size()) {
            return;
        }
        File dir = logDir();
        if (dir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String lvl = LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))];
        try (FileWriter w = new FileWriter(new File(dir, sNames.get(loggerId) + ".log"), true)) {
            w.write(time + " " + lvl + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignore) {
            // logging must never break the caller
        }
    }

    /** All log files, newest first. */
    public static File[] getLogFiles() {
        File dir = logDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /** Paths of the newest num log files. */
    public static String[] getLogFiles(int num) {
        File[] files = getLogFiles();
        int n = Math.max(0, Math.min(num, files.length));
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
}
