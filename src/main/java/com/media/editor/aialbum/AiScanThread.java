/*
 * Classifies a list of images and videos on a background thread with a TensorFlow Lite interpreter
 * and files each item under an album category. For every item, scanMediaList first looks for
 * earlier results in the local SQLite table and reuses them when path, size and MD5 still match.
 * Otherwise scanMedia decodes the image or grabs video frames, and classifyBitmap scales each one
 * to 224x224, fills the float input buffer, runs the model, takes the top label, maps it through
 * AiAlbumManager and saves a new row. The quit flag, currentIndex, the input and output buffers
 * and topResults are reused across items, so one scan must stay on one thread. Callers set the
 * media list, the model and the service before start(); the thread closes the interpreter and the
 * database when it ends.
 */
package com.media.editor.aialbum;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.scan.MediaBean;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI 扫描线程，负责遍历媒体文件并使用 TFLite 模型进行分类。
 */
public class AiScanThread extends Thread {
    private static final String TAG = "xxxxxx";

    /**
     * Items to classify, in order; its size also decides which index counts as the last one for
     * completion.
     */
    private List<MediaBean> mediaBeans;
    /**
     * Scratch array for Bitmap.getPixels; it must hold at least 224 * 224 = 50176 ints, one per
     * input pixel.
     */
    private int[] pixelBuffer;
    private Context context;

    // 模型相关
    private MappedByteBuffer tfliteModel;
    /**
     * One label per output score; only the text before the first tab is used as the category key.
     */
    private List<String> labels;
    private Interpreter interpreter;
    /**
     * fillInputBuffer writes 3 floats per pixel, so this buffer needs 224 * 224 * 3 * 4 = 602112
     * bytes.
     */
    private ByteBuffer inputBuffer;

    // 数据库
    private SQLiteDatabase database;
    private AiDbHelper dbHelper;

    private AiAlbumService albumService;
    /**
     * Set by finish; once true, the loop stops before the next item and the last-item check after
     * scanMedia no longer completes the scan.
     */
    private AtomicBoolean quit = new AtomicBoolean(false);
    /**
     * Loop index of the item being classified, read by classifyBitmap to detect the last item.
     */
    private int currentIndex;

    private static final int INPUT_WIDTH = 224;
    private static final int INPUT_HEIGHT = 224;
    private static final int CHANNEL_COUNT = 4;
    private static final int SYNC_OPTION = 3;

    /**
     * Shape [1][n]; buildResultText reads outputs[0][i] for every label, so n must be at least
     * labels.size().
     */
    private float[][] outputs = null;
    /**
     * Kept to three entries by buildResultText; the comparator sorts ascending, so the head is the
     * lowest score and is polled first.
     */
    private PriorityQueue<Map.Entry<String, Float>> topResults = new PriorityQueue<>(3, new ScoreComparator(this));
    /**
     * Reused for the three frames taken from a long video.
     */
    private List<Bitmap> frames = new ArrayList<>();

    public void setMediaBeans(List<MediaBean> list) {
        this.mediaBeans = list;
    }

    /**
     * The interpreter passed here is closed by release, and a null model makes run finish without
     * scanning.
     */
    public void setModel(MappedByteBuffer model, List<String> labels,
                         Interpreter interpreter, ByteBuffer buffer,
                         int[] pixels, float[][] results) {
        this.tfliteModel = model;
        this.labels = labels;
        this.interpreter = interpreter;
        this.inputBuffer = buffer;
        this.pixelBuffer = pixels;
        this.outputs = results;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // A null list or a null model ends the run at once through finish(true) without
            // setting the scanning flag; any exception during the scan closes the interpreter and
            // the database through release.
            if (mediaBeans != null) {
                Log.d(TAG, "mediaBeans.size=" + mediaBeans.size());
                try {
                    if (tfliteModel == null) {
                        Log.d(TAG, "tfliteModel=null");
                        finish(true);
                    } else {
                        AiAlbumManager.getInstance().setScanning(true);
                        scanMediaList(mediaBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());
                    release();
                }
            } else {
                Log.d(TAG, "mediaBeans null");
                finish(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Notifies the service first, then stores the flag; every completion and cancel path passes
     * true.
     */
    public void finish(boolean quit) {
        if (albumService != null) {
            albumService.onScanFinished();
        }
        this.quit.set(quit);
    }

    /**
     * After this, classifyBitmap returns at once because release set the interpreter to null.
     */
    private void completeScan() {
        finish(true);
        AiAlbumManager.getInstance().setScanFinished(true);
        release();
    }

    /**
     * The finish, setScanFinished and release steps run once when the last index is reached: on
     * the cached path, in classifyBitmap, or after a last item that was skipped or not classified;
     * an empty list returns without any of them.
     */
    private void scanMediaList(List<MediaBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Log.d(TAG, "startScanAi");
        for (int i = 0; i < list.size(); i++) {
            // Checked before each item, so a cancel, a finish call, or the manager no longer
            // allowing scans stops the scan between items and still releases resources.
            if (AiAlbumManager.getInstance().isCancelled() || quit.get() || !AiAlbumManager.getInstance().isScanAllowed()) {
                Log.d(TAG, "setquit");
                finish(true);
                release();
                return;
            }
            MediaBean bean = list.get(i);
            // Null beans and images whose path ends in gif are skipped; every other item, videos
            // included, is processed.
            if (bean != null && (bean.type != MediaBean.TYPE_IMAGE || !bean.path.endsWith("gif"))) {
                Log.d(TAG, "mediaBean valide");
                currentIndex = i;
                boolean cached = false;
                // An item counts as cached only if its first stored record matches the current
                // path and size, and its stored MD5 is non-empty and equals the file's current
                // MD5, so any change to the file forces a rescan.
                List<AiRecord> records = queryRecords(bean.path);
                if (records != null && records.size() >= 1) {
                    AiRecord rec = records.get(0);
                    if (rec != null && rec.getLength() == bean.size && rec.getPath().equals(bean.path)) {
                        boolean md5Equal = rec.getMd5() != null && !rec.getMd5().isEmpty()
                                && rec.getMd5().equals(AiAlbumManager.getInstance().getFileMd5(new File(bean.path)));
                        if (md5Equal) {
                            cached = true;
                        }
                    }
                }
                if (cached) {
                    Log.d(TAG, "跳过");
                    boolean b = false;
                    // A path can have several rows, one per saved classification, so every stored
                    // title is applied; b keeps only the last addCategory result.
                    for (AiRecord r : records) {
                        bean.AIType = r.getTitle();
                        b = AiAlbumManager.getInstance().addCategory(r.getTitle(), bean);
                        AiAlbumManager.getInstance().addMedia(r.getTitle(), bean);
                    }
                    if (i == list.size() - 1) {
                        setAiEnabled(b);
                        completeScan();
                    }
                } else {
                    Log.d(TAG, "扫描");
                    scanMedia(bean);
                    // If classifyBitmap already completed the scan on this last item, finish has
                    // set quit to true and this check prevents a second completeScan. If
                    // classifyBitmap returned early, for example with no category or a missing
                    // file, quit is still false and the scan is completed here.
                    if (i == list.size() - 1 && !quit.get()) {
                        completeScan();
                    }
                }
            } else {
                Log.d(TAG, "mediaBean null");
                if (i == list.size() - 1) {
                    completeScan();
                }
            }
        }
    }

    private void scanMedia(MediaBean bean) {
        if (bean.type == MediaBean.TYPE_IMAGE) {
            Bitmap img = BitmapFactory.decodeFile(bean.path);
            classifyBitmap(bean, img);
        } else if (bean.type == MediaBean.TYPE_VIDEO) {
            if (bean.duration == 0) {
                return;
            }
            // Durations are in milliseconds: 10 * 1000 is the ten-second limit, and frame times
            // are multiplied by 1000 to get microseconds.
            if (bean.duration <= 10 * 1000) {
                try {
                    Bitmap img = extractFrame(bean.path, 1L);
                    if (img == null) {
                        return;
                    }
                    classifyBitmap(bean, img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For a 30000 ms video, frames are requested at the default position, at
                    // 15000000 µs and at 30000000 µs. Each non-null frame is classified and saved
                    // on its own, so one video can land in several categories.
                    frames.clear();
                    frames.add(extractFrame(bean.path, 1L));
                    frames.add(extractFrame(bean.path, bean.duration / 2 * 1000));
                    frames.add(extractFrame(bean.path, bean.duration * 1000));
                    for (Bitmap bm : frames) {
                        if (bm == null) {
                            continue;
                        }
                        classifyBitmap(bean, bm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void classifyBitmap(MediaBean bean, Bitmap bitmap) {
        // These early returns also skip the last-item completion at the end of this method, which
        // leaves it to scanMediaList.
        if (interpreter == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // resizeBitmap recycles the bitmap it is given, so the caller's bitmap must not be used
        // after this call.
        Bitmap resized = resizeBitmap(bitmap);
        fillInputBuffer(resized);
        runInference();
        SpannableStringBuilder text = new SpannableStringBuilder();
        buildResultText(text);
        if (resized != null && !resized.isRecycled()) {
            resized.recycle();
        }
        if (text.toString() != null) {
            // The highest-scoring line comes first, so the text before the first colon is the top
            // label. Example: scores A 0.70, B 0.20 and C 0.05 build "A: 0.70\nB: 0.20\nC:
            // 0.05\n", so res is "A". With no labels the text is empty and nothing is saved.
            String res = text.toString().split(":")[0];
            if (res != null && !res.isEmpty()) {
                Log.d(TAG, res);
                // An empty result means this label has no album; the method returns without saving
                // or completing.
                String enName = AiAlbumManager.getInstance().getCategory(res);
                if (enName.isEmpty()) {
                    return;
                }
                // These three names are merged into the single album name 人像.
                if (enName.equals("男") || enName.equals("女") || enName.equals("儿童")) {
                    enName = "人像";
                }
                bean.AIType = enName;

                // If the file has been deleted since it was listed, nothing is recorded, although
                // AIType is already set on the bean.
                File file = new File(bean.path);
                if (!file.exists()) {
                    return;
                }
                // A new row is inserted for each classification, even when the path already has
                // rows in the table.
                AiRecord aiRecord = new AiRecord().setPath(bean.path).setTitle(enName).setLength(bean.size);
                aiRecord.setMd5(AiAlbumManager.getInstance().getFileMd5(file));
                saveRecord(aiRecord);
                setAiEnabled(AiAlbumManager.getInstance().addCategory(enName, bean));
                AiAlbumManager.getInstance().addMedia(enName, bean);
            }
        }

        if (currentIndex == mediaBeans.size() - 1) {
            completeScan();
        }
    }

    public Bitmap extractFrame(String filePath, long timeUs) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                Bitmap frame;
                // The value 1 marks "any frame": the no-argument call lets the retriever choose a
                // frame instead of seeking to an exact time.
                if (timeUs == 1) {
                    frame = retriever.getFrameAtTime();
                } else {
                    frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                }
                // Released on both paths; any failure to open or read returns null, which callers
                // skip.
                retriever.release();
                return frame;
            } catch (Exception e) {
                e.printStackTrace();
                retriever.release();
                return null;
            }
        } catch (Throwable thrown) {
            // Anything thrown outside the inner catch, such as from the constructor or from the
            // release in the catch, is rethrown unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    private void fillInputBuffer(Bitmap resized) {
        if (resized == null || inputBuffer == null) {
            return;
        }
        ((Buffer) inputBuffer).rewind();
        // Expects a 224x224 bitmap; the loops then read exactly 224 * 224 pixels from pixelBuffer,
        // in row order.
        resized.getPixels(pixelBuffer, 0, resized.getWidth(), 0, 0,
                resized.getWidth(), resized.getHeight());
        int idx = 0;
        for (int i = 0; i < INPUT_WIDTH; ++i) {
            for (int j = 0; j < INPUT_HEIGHT; ++j) {
                final int pixel = pixelBuffer[idx++];
                putPixel(pixel);
            }
        }
    }

    protected void putPixel(int pixel) {
        // Pixels are ARGB ints: alpha is dropped and red, green and blue are each scaled to 0..1.
        // Example: 0xFF8040C0 gives 128/255 ≈ 0.502, 64/255 ≈ 0.251 and 192/255 ≈ 0.753.
        inputBuffer.putFloat(((pixel >> 16) & 0xFF) / 255f);
        inputBuffer.putFloat(((pixel >> 8) & 0xFF) / 255f);
        inputBuffer.putFloat((pixel & 0xFF) / 255f);
    }

    private void runInference() {
        // Fills outputs with the scores for this input, which buildResultText reads next.
        interpreter.run(inputBuffer, outputs);
        int size = outputs[0].length;
        for (int i = 0; i < size; ++i) {
        }
    }

    private void buildResultText(SpannableStringBuilder text) {
        for (int i = 0; i < labels.size(); ++i) {
            // topResults is empty on entry because the previous call polled every entry out of it.
            String label = labels.get(i).split("\t")[0];
            topResults.add(new AbstractMap.SimpleEntry<>(label, outputs[0][i]));
            // Polling when the size goes above three drops the current lowest score, so the three
            // highest remain.
            if (topResults.size() > 3) {
                topResults.poll();
            }
        }
        final int size = topResults.size();
        // Polling yields scores in ascending order; inserting each line at position 0 puts the
        // highest first.
        for (int i = 0; i < size; ++i) {
            Map.Entry<String, Float> label = topResults.poll();
            SpannableString span = new SpannableString(
                    String.format("%s: %4.2f\n", label.getKey(), label.getValue()));
            // 仅放大得分最高的一项
            if (i == (size - 1)) {
                float sizeScale = (i == (size - 1)) ? 1.25f : 0.8f;
                span.setSpan(new RelativeSizeSpan(sizeScale), 0, span.length(), 0);
            }
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length(), 0);
            text.insert(0, span);
        }
    }

    private Bitmap resizeBitmap(Bitmap bitmap) {
        // Each axis is scaled on its own, so the aspect ratio is not kept: for 1920x1080 the
        // factors are 224/1920 ≈ 0.117 and 224/1080 ≈ 0.207.
        Bitmap result = scaleBitmap(bitmap, INPUT_WIDTH, INPUT_HEIGHT);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // The original is recycled after the copy is made, so this method consumes its input just
        // as resizeBitmap does.
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    public void release() {
        // Every step checks for null first, so repeated calls do nothing more; the database is
        // reopened by initDatabase on the next query or save.
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
        tfliteModel = null;
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        Log.d(TAG, "close");
    }

    private void initDatabase() {
        // Opened lazily on the first query or save, using the application instance as the context.
        dbHelper = new AiDbHelper(MediaApplication.getInstance());
        database = dbHelper.getWritableDatabase();
    }

    private List<AiRecord> queryRecords(String path) {
        List<AiRecord> list = new ArrayList<>();
        if (database == null) {
            initDatabase();
        }
        // Binds the path as a query parameter instead of writing it into the SQL text.
        Cursor cursor = database.rawQuery(
                "select * from ai_table  where path=?", new String[]{"" + path});
        // When no rows match, the method returns null rather than an empty list, and scanMediaList
        // treats that as not cached.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String path2 = cursor.getString(cursor.getColumnIndex("path"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String length = cursor.getString(cursor.getColumnIndex("length"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                // If length holds text that is not a number, this throws NumberFormatException;
                // run catches it and calls release.
                list.add(new AiRecord().setPath(path2).setTitle(title).setLength(Long.parseLong(length)).setMd5(md5));
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    private void saveRecord(AiRecord r) {
        if (r == null) {
            return;
        }
        if (database == null) {
            initDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("path", r.getPath());
        values.put("title", r.getTitle());
        // Written as text to match the column type.
        values.put("length", "" + r.getLength());
        values.put("md5", r.getMd5());
        database.insert(AiDbHelper.TABLE_NAME, null, values);
    }

    public void setAlbumService(AiAlbumService service) {
        this.albumService = service;
    }

    /**
     * Called with the result of addCategory after each saved or cached item.
     */
    public void setAiEnabled(boolean enabled) {
        AiAlbumManager.getInstance().setAiEnabled(enabled);
    }

    // 将受检异常（如 release() 声明的 IOException）原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without being declared; the
        // RuntimeException return type exists only so that callers can write throw rethrow(...),
        // and no value is ever returned.
        throw (T) thrown;
    }
}
