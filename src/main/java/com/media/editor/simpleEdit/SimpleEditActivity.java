package com.media.editor.simpleEdit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.SortFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易编辑页：素材选择后（SelectResFragment.exportSelected，带 AddResListener 时）先在这里逐个预览、裁剪，
 * 点"下一步"再把素材列表交给监听者。
 * <p>
 * Top: the shared simple-mode preview (PlayerLayoutControler); middle: the trim axis of the current
 * media (SlideAxisFragment); bottom: one thumbnail per media (MediaImageView, a tap switches the
 * current media through ImageItemClickListener). The menu offers reset (the current media's crop
 * back to the whole clip) and refresh.
 */
public class SimpleEditActivity extends AppCompatActivity {

    /** the media being edited, in order; SimpleEditConfig.curIndex is the current one */
    static List<MediaBean> mediaList = new ArrayList<>();

    /* handed over by start(..) */
    private static ArrayList<MaterialItem.SelectedItem> pendingItems;
    private static AddResListener pendingListener;
    private static AddResListener pendingDefaultListener;
    private static boolean pendingAutoPlay;

    Context context;
    LinearLayout imageContainer;
    FrameLayout adContainer;
    PlayerLayoutControler player;
    SlideAxisFragment axisFragment;
    MenuPopup menuPopup;
    Handler handler;

    private final List<MediaData> mediaDatas = new ArrayList<>();
    private ArrayList<MaterialItem.SelectedItem> selectedItems;
    private AddResListener resultListener;
    private AddResListener defaultListener;
    private boolean autoPlay;

    /**
     * Opens the simple editor on the picked media.
     *
     * @param listener        gets the media and items on "next"
     * @param defaultListener used when listener is null
     * @param autoPlay        start playing the current media once it is loaded
     */
    public static void start(Context context, List<MediaBean> medias,
                             ArrayList<MaterialItem.SelectedItem> items, AddResListener listener,
                             AddResListener defaultListener, boolean autoPlay) {
        if (context == null || medias == null || medias.isEmpty()) {
            return;
        }
        mediaList = new ArrayList<>(medias);
        SimpleEditConfig.curIndex = 0;
        pendingItems = items;
        pendingListener = listener;
        pendingDefaultListener = defaultListener;
        pendingAutoPlay = autoPlay;
        Intent intent = new Intent(context, SimpleEditActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edit);
        context = this;
        handler = new MessageHandler(this, Looper.getMainLooper());
        selectedItems = pendingItems != null ? pendingItems : new ArrayList<MaterialItem.SelectedItem>();
        resultListener = pendingListener;
        defaultListener = pendingDefaultListener;
        autoPlay = pendingAutoPlay;

        imageContainer = findViewById(R.id.ll_simple_edit_images);
        adContainer = findViewById(R.id.fl_simple_edit_ad);
        menuPopup = new MenuPopup();

        for (MediaBean bean : mediaList) {
            MediaData data = new MediaData();
            if (bean.isImage()) {
                SortFragment.fillImageMediaData(data, bean);
            } else {
                SortFragment.fillMediaData(data, bean);
            }
            mediaDatas.add(data);
            MediaImageView imageView = new MediaImageView(this, bean);
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 8;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new ImageItemClickListener(this, imageView));
            imageContainer.addView(imageView, lp);
            Glide.with(this).load(bean.path).into(imageView);
        }

        FrameLayout previewContainer = findViewById(R.id.fl_simple_edit_preview);
        player = PlayerLayoutControler.getInstanceSimple();
        View previewView = player.getView();
        if (previewView.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewView.getParent()).removeView(previewView);
        }
        previewContainer.addView(previewView);

        axisFragment = new SlideAxisFragment();
        axisFragment.setContext(this);
        axisFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_simple_edit_axis, axisFragment).commitNow();

        findViewById(R.id.iv_simple_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_simple_edit_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.show(v);
            }
        });
        findViewById(R.id.tv_simple_edit_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        handler.post(new ShowAdRunnable(this));
        switchToCurrent();
    }

    /** Loads the current media into the trim axis, marks its thumbnail and seeks the preview. */
    void switchToCurrent() {
        int index = SimpleEditConfig.curIndex;
        if (index < 0 || index >= mediaDatas.size()) {
            return;
        }
        CourseLogger.log("dev02", "SimpleEditActivity--switchToCurrent-index->" + index);
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            View child = imageContainer.getChildAt(i);
            child.setAlpha(i == index ? 1f : 0.5f);
            child.setBackgroundColor(i == index ? Color.parseColor("#FFFFC107") : Color.TRANSPARENT);
        }
        axisFragment.loadMedia(mediaDatas.get(index));
        player.setCurrentPlayIndex(index);
        // the axis builds its clip on load; seek once it stands
        handler.post(new SeekRunnable(this));
        if (autoPlay) {
            player.play(index);
        }
    }

    /** The current media's crop goes back to the whole clip. */
    void reset() {
        int index = SimpleEditConfig.curIndex;
        if (index < 0 || index >= mediaDatas.size()) {
            return;
        }
        MediaData data = mediaDatas.get(index);
        axisFragment.setCropTimes(0, data.beginTimeOld, data.endTimeOld);
        switchToCurrent();
    }

    /** Hands the media (with their edited clip data) to the listener and closes. */
    private void deliver() {
        for (int i = 0; i < selectedItems.size() && i < mediaDatas.size(); i++) {
            selectedItems.get(i).mediaData = mediaDatas.get(i);
        }
        AddResListener listener = resultListener != null ? resultListener : defaultListener;
        if (listener != null) {
            listener.OnAddResList(new ArrayList<>(mediaList), selectedItems);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        menuPopup.hide();
        // a recreated page (e.g. after a rotation) reads the hand-over again; only a closed one drops it
        if (isFinishing()) {
            pendingItems = null;
            pendingListener = null;
            pendingDefaultListener = null;
        }
        if (player != null && player.getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getView().getParent()).removeView(player.getView());
        }
        super.onDestroy();
    }

    /** A thumbnail in the bottom row; it knows its media. */
    static class MediaImageView extends ImageView {
        final MediaBean media;

        MediaImageView(Context context, MediaBean media) {
            super(context);
            this.media = media;
        }
    }

    /** The "..." menu: reset / refresh. */
    class MenuPopup {
        private PopupWindow window;

        void show(View anchor) {
            if (window == null) {
                LinearLayout content = new LinearLayout(context);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setBackgroundColor(Color.parseColor("#FF333333"));
                content.addView(item(R.string.simple_edit_menu_reset,
                        new ResetClickListener(SimpleEditActivity.this)));
                content.addView(item(R.string.simple_edit_menu_refresh,
                        new RefreshClickListener(SimpleEditActivity.this)));
                window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
            window.showAsDropDown(anchor);
        }

        private TextView item(int textRes, View.OnClickListener listener) {
            TextView view = new TextView(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(Color.WHITE);
            view.setText(textRes);
            view.setOnClickListener(listener);
            return view;
        }

        void hide() {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
    }
}
