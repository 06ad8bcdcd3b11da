package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.adpter.PIPSettingMixAdapter;
import com.media.editor.material.bean.PIPSettingMixBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.vip.VipManager;
import com.qihoo.vue.configs.QhLayerCombine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picture-in-picture "mix" panel: how the sticker is blended onto the video (the engine's
 * layer-combine modes) and how strongly (0-100). Changes show at once; cancel restores the
 * values the sticker had when the panel opened.
 */
public class PipMixFragment extends Fragment {

    private static final String TAG = "PipMixFragment";

    /** Shows or hides the editor's VIP sign (show, source). */
    public interface StateListener {
        void onStateChanged(boolean show, String from);
    }

    public StateListener stateListener;
    private PIPVideoSticker sticker;
    private EditFragment host;
    private int containerId;
    private QhLayerCombine originalCombine = QhLayerCombine.NORMAL;
    private int originalIntensity = 100;
    private PIPSettingMixAdapter adapter;
    private final List<PIPSettingMixBean.MixBean> items = new ArrayList<>();
    private SeekBar intensityBar;

    public static PipMixFragment newInstance() {
        PipMixFragment fragment = new PipMixFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setSticker(PIPVideoSticker sticker) {
        this.sticker = sticker;
        if (sticker != null) {
            originalCombine = sticker.getLayerCombine();
            originalIntensity = sticker.getLayerIntensity();
        }
    }

    public void setCallback(final EditFragment host) {
        this.host = host;
        stateListener = new StateListener() {
            @Override
            public void onStateChanged(boolean show, String from) {
                host.showVipTopSign(show, from);
            }
        };
    }

    /** Adds the panel to the editor's container. */
    public void showIn(EditFragment host, int containerId) {
        this.host = host;
        this.containerId = containerId;
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        transaction.replace(containerId, this, TAG);
        transaction.commitAllowingStateLoss();
    }

    private void close() {
        if (host != null && isAdded()) {
            FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /** The player moved; the panel keeps showing the sticker's current values. */
    public void updateProgress(int timelineIndex, long currentTimeMs) {
        if (sticker != null && intensityBar != null) {
            intensityBar.setProgress(sticker.getLayerIntensity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pip_mix, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.materialfrag_mix));
        titleBar.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMix(originalCombine, originalIntensity);
                close();
            }
        });
        titleBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        items.clear();
        QhLayerCombine[] modes = QhLayerCombine.values();
        int selected = 0;
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == QhLayerCombine.LAYER_COMBINE_MAX) {
                continue;
            }
            PIPSettingMixBean.MixBean bean = new PIPSettingMixBean.MixBean();
            bean.localLanguageName = modeName(modes[i]);
            bean.setDrawableId(R.drawable.materialfrag_placeholder);
            bean.setVip(Arrays.asList(VipManager.getInstance().layerCombines).contains(modes[i]));
            items.add(bean);
            if (modes[i] == originalCombine) {
                selected = items.size() - 1;
            }
        }
        RecyclerView list = view.findViewById(R.id.rvMix);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new PIPSettingMixAdapter(items).setSelectable(true);
        adapter.selectedPosition = selected;
        adapter.setMixListener(this);
        list.setAdapter(adapter);

        intensityBar = view.findViewById(R.id.seekBarMix);
        intensityBar.setMax(100);
        intensityBar.setProgress(sticker == null ? 100 : sticker.getLayerIntensity());
        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && sticker != null) {
                    applyMix(sticker.getLayerCombine(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private static String modeName(QhLayerCombine mode) {
        String s = mode.name().replace('_', ' ').toLowerCase();
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /** A new mode was tapped (the old position is -1 at first). */
    public void onMixSelectionChanged(int position, int oldPosition) {
        CourseLogger.log("dev02", TAG + "-onMixSelectionChanged-" + oldPosition + "->" + position);
        int index = -1;
        QhLayerCombine[] modes = QhLayerCombine.values();
        for (int i = 0, n = 0; i < modes.length; i++) {
            if (modes[i] == QhLayerCombine.LAYER_COMBINE_MAX) {
                continue;
            }
            if (n == position) {
                index = i;
                break;
            }
            n++;
        }
        if (index >= 0 && sticker != null) {
            applyMix(modes[index], sticker.getLayerIntensity());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onMixItemClick(PIPSettingMixBean.MixBean bean) {
        if (stateListener != null) {
            stateListener.onStateChanged(bean != null && bean.isVip(), "mix");
        }
    }

    private void applyMix(QhLayerCombine combine, int intensity) {
        if (sticker == null) {
            return;
        }
        sticker.setLayerCombine(combine);
        sticker.setLayerIntensity(intensity);
        editor_context.getInstance().updateSticker2(sticker, false);
    }
}
