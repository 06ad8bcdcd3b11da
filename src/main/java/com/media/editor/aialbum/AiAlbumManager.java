package com.media.editor.aialbum;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaAIBean;
import com.media.editor.scan.MediaBean;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AI 相册管理：加载分类模型（assets 里的 ai_model.tflite 和 ai_labels.txt），
 * 把相册扫描出的媒体交给 AiScanThread 分类，保存分类结果（分类名 → 媒体），给 AI 相册页提供相册列表。
 * <p>
 * Label lines are "label\tcategory"; a label without a category is not put in any album.
 * Without the model files the feature reports unsupported and no scan starts.
 */
public class AiAlbumManager implements AiAlbumService {
    private static final String TAG = "AiAlbumManager";
    private static final String MODEL_FILE = "ai_model.tflite";
    private static final String LABEL_FILE = "ai_labels.txt";
    private static final String PREF_NAME = "ai_album";
    private static final String KEY_SWITCH = "ai_album_switch";
    private static final int INPUT_SIZE = 224;

    private static volatile AiAlbumManager instance;

    /** the media the last AI-album scan of the gallery found; refresh() classifies them */
    public final List<MediaAIBean> mediaAiBeans = new ArrayList<>();
    public volatile boolean scanning;

    private Context context;
    private MappedByteBuffer model;
    private final List<String> labels = new ArrayList<>();
    private final Map<String, String> labelCategories = new HashMap<>();
    private final LinkedHashMap<String, AiAlbum> albums = new LinkedHashMap<>();
    private AiScanThread scanThread;
    private volatile boolean cancelled;
    private volatile boolean scanFinished;
    private volatile boolean aiEnabled;

    public static AiAlbumManager getInstance() {
        if (instance == null) {
            synchronized (AiAlbumManager.class) {
                if (instance == null) {
                    instance = new AiAlbumManager();
                }
            }
        }
        return instance;
    }

    /** loads the model and the labels once */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (model != null) {
            return;
        }
        try {
            try (AssetFileDescriptor fd = this.context.getAssets().openFd(MODEL_FILE);
                 FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                model = channel.map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength());
            }
            try (InputStream labelIn = this.context.getAssets().open(LABEL_FILE);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(labelIn, "UTF-8"))) {
                String line;
                labels.clear();
                labelCategories.clear();
                while ((line = reader.readLine()) != null) {
                    labels.add(line);
                    String[] parts = line.split("\t");
                    labelCategories.put(parts[0], parts.length > 1 ? parts[1] : "");
                }
            }
        } catch (Exception e) {
            model = null;
            CourseLogger.log(TAG, "init-no-model->" + e);
        }
    }

    public boolean isSupported() {
        return model != null && !labels.isEmpty();
    }

    public boolean isSwitchOn() {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SWITCH, true);
    }

    /** classifies mediaAiBeans on a scan thread */
    public synchronized void refresh() {
        if (!isSupported() || !isSwitchOn() || (scanThread != null && scanThread.isAlive())) {
            return;
        }
        cancelled = false;
        scanFinished = false;
        synchronized (albums) {
            albums.clear();
        }
        ByteBuffer input = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 3 * 4);
        input.order(ByteOrder.nativeOrder());
        scanThread = new AiScanThread();
        scanThread.setContext(context);
        scanThread.setMediaBeans(new ArrayList<MediaBean>(mediaAiBeans));
        scanThread.setModel(model, labels, new Interpreter(model), input,
                new int[INPUT_SIZE * INPUT_SIZE], new float[1][labels.size()]);
        scanThread.setAlbumService(this);
        scanThread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isScanAllowed() {
        return isSwitchOn();
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void setScanFinished(boolean finished) {
        this.scanFinished = finished;
    }

    /** true once a scan has finished */
    public boolean isReady() {
        return scanFinished;
    }

    @Override
    public void onScanFinished() {
        scanning = false;
    }

    public void setAiEnabled(boolean enabled) {
        this.aiEnabled = enabled;
    }

    public boolean isEnabled() {
        return aiEnabled && isSwitchOn();
    }

    public boolean hasResult() {
        synchronized (albums) {
            return !albums.isEmpty();
        }
    }

    /** @return the category of a model label, "" when the label belongs to none */
    public String getCategory(String label) {
        String category = labelCategories.get(label == null ? "" : label.trim());
        return category == null ? "" : category;
    }

    /** @return true when the category holds media after this call */
    public boolean addCategory(String category, MediaBean bean) {
        if (category == null || category.isEmpty()) {
            return hasResult();
        }
        synchronized (albums) {
            if (!albums.containsKey(category)) {
                albums.put(category, new AiAlbum(category));
            }
            return true;
        }
    }

    public void addMedia(String category, MediaBean bean) {
        if (category == null || category.isEmpty() || bean == null) {
            return;
        }
        synchronized (albums) {
            AiAlbum album = albums.get(category);
            if (album == null) {
                album = new AiAlbum(category);
                albums.put(category, album);
            }
            if (!album.getMediaBeans().contains(bean)) {
                album.getMediaBeans().add(bean);
            }
        }
    }

    public List<AiAlbum> getAlbums() {
        synchronized (albums) {
            return new ArrayList<>(albums.values());
        }
    }

    public String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            CourseLogger.log(TAG, "getFileMd5-fail->" + e);
            return "";
        }
    }
}
