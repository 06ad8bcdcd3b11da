package com.qihoo.render.effect.face;

import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.common.mt.MTUtils;
import com.qihoo.render.ve.boom.BoomConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The config of a face sticker ("FaceU gift") folder for MTImageManager: the folder's "config"
 * file lists the frame groups (same format as the boom config), and buildUrlLists gives one list
 * of existing frame files per group, dir/name/name+index.png.
 */
public class FaceUInfoManager {

    private static final String TAG = "FaceUInfoManager";

    private String baseDir;
    private BoomConfig config;
    private final List<Object> urlLists = new ArrayList<Object>();

    /** Reads dir/config; 0, -19 for a bad folder, -65553 when it cannot be read or has no groups. */
    public int loadFromFile(String configDir) {
        if (!MTUtils.isValidPath(configDir)) {
            return -19;
        }
        clear3();
        this.baseDir = configDir;
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(MTUtils.joinPath(configDir, "config")), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            this.config = new BoomConfig(text.toString());
        } catch (Exception e) {
            Logger2.error(TAG, "loadFromFile " + configDir + ": " + e);
            this.config = null;
            return -65553;
        }
        if (config.groups.isEmpty()) {
            return -65553;
        }
        return 0;
    }

    /** One list of frame paths per group (missing files skipped); null before a config is loaded. */
    public List<Object> buildUrlLists() {
        if (config == null) {
            return null;
        }
        urlLists.clear();
        for (BoomConfig.Group group : config.groups) {
            List<String> frames = new ArrayList<String>();
            String groupDir = MTUtils.joinPath(baseDir, group.name);
            for (int i = 0; i < group.frameCount; i++) {
                String path = MTUtils.joinPath(groupDir, group.name + i + ".png");
                if (MTUtils.fileExists(path)) {
                    frames.add(path);
                } else {
                    Logger2.error(TAG, "frame missing: " + path);
                }
            }
            urlLists.add(frames);
        }
        return urlLists;
    }

    public BoomConfig getConfig() {
        return config;
    }

    /** Forgets the lists (the config stays until the next load). */
    public void clear3() {
        urlLists.clear();
    }

    public void release() {
        clear3();
        config = null;
        baseDir = null;
    }
}
