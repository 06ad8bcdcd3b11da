package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.fragment.EditFragment;
import com.media.editor.uiInterface.MediaData;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.Locale;

/**
 * Effect-sticker editor panel that EditFragment.openStickerEditor opens in its flContainer.
 * EditFragment hands it the clip, the time range the effect was placed at and, when an existing
 * effect is being replaced, the sticker tag and its cached filter. Confirming writes the filter to
 * the clip as an effect sticker over that range; cancelling leaves the project unchanged.
 *
 * The class has to be a fragment (not a plain listener interface) because EditFragment obtains it
 * through getInstance() and shows it in a container.
 */
public class OnDecorationSelectedListener extends Fragment {

    private static final String TAG = "OnDecorationSelectedListener";

    /**
     * True once an effect was confirmed in the open editor; reset whenever the editor is shown.
     * The language page clears it before recreating the activity so no stale selection survives.
     */
    public static boolean decorationSelected = false;

    private static OnDecorationSelectedListener instance;

    private EditFragment editFragment;
    /** True when an effect sticker already on the timeline (tag) is being replaced. */
    private boolean isInCache;
    private MediaData clip;
    private long startTime;
    private long endTime;
    /** Sticker index of the effect being replaced, or -1 for a new effect. */
    private int stickerTag = -1;
    private QhEffectFilter filter;

    private FragmentManager hostManager;
    private TextView rangeView;

    public static OnDecorationSelectedListener getInstance() {
        if (instance == null) {
            instance = new OnDecorationSelectedListener();
        }
        return instance;
    }

    public void setCallback(EditFragment editFragment, boolean isInCache) {
        this.editFragment = editFragment;
        this.isInCache = isInCache;
    }

    public void setData(MediaData clip, long startTime, Long endTime) {
        this.clip = clip;
        this.startTime = startTime;
        // A missing end time leaves the range empty (start == end).
        this.endTime = endTime == null ? startTime : endTime;
        updateRangeText();
    }

    public void setFilter(int tag, QhEffectFilter cacheData) {
        this.stickerTag = tag;
        this.filter = cacheData;
    }

    /**
     * Adds the panel to containerViewId of fm, or shows it again if it is already there.
     */
    public void show(FragmentManager fm, String tag, int containerViewId) {
        if (fm == null) {
            return;
        }
        decorationSelected = false;
        hostManager = fm;
        FragmentTransaction transaction = fm.beginTransaction();
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(containerViewId, this, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Removes the panel and gives the editor back its save-draft controls. */
    public void hide() {
        FragmentManager fm = hostManager != null ? hostManager : (isAdded() ? getParentFragmentManager() : null);
        if (fm != null && isAdded()) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        EditFragment.setSaveDraftVisible(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF1E1E1E);
        root.setClickable(true);

        rangeView = new TextView(inflater.getContext());
        rangeView.setTextColor(0xFFFFFFFF);
        rangeView.setGravity(Gravity.CENTER);
        rangeView.setPadding(24, 24, 24, 24);
        root.addView(rangeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton(inflater, "\u2715");
        cancel.setOnClickListener(v -> hide());
        TextView confirm = makeButton(inflater, "\u2713");
        confirm.setOnClickListener(v -> confirm());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        updateRangeText();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next getInstance() builds a fresh panel.
        if (instance == this) {
            instance = null;
        }
        editFragment = null;
        hostManager = null;
    }

    private TextView makeButton(LayoutInflater inflater, String text) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    private void updateRangeText() {
        if (rangeView == null) {
            return;
        }
        String name = filter != null && filter.showName != null ? filter.showName + "  " : "";
        rangeView.setText(name + formatTime(startTime) + " - " + formatTime(endTime));
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Writes the filter to the clip over [startTime, endTime]. A replaced effect's old sticker is
     * removed first. Without a clip, filter or editor there is nothing to apply and the panel only
     * closes.
     */
    private void confirm() {
        if (editFragment != null && clip != null && filter != null) {
            if (isInCache && stickerTag != -1) {
                editFragment.removeEffectSticker(stickerTag, null, null);
            }
            QhEffectFilter applied = new QhEffectFilter(filter);
            applied.beginTime = startTime;
            applied.endTime = Math.max(startTime, endTime);
            if (editFragment.addEffectSticker(clip, applied, startTime, true) != null) {
                decorationSelected = true;
            }
        }
        hide();
    }
}
