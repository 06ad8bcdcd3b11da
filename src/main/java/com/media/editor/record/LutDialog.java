package com.media.editor.record;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.material.lut.LutItem;
import com.media.editor.material.lut.LutItemAdapter;
import com.media.editor.material.lut.LutViewHolder;
import com.qihoo.recorder.business.EffectChainView;
import com.qihoo.vue.configs.QhLut;

import java.util.List;

/**
 * The filter panel of the record pages (RecordFragment2, RecordFragment3): a row of the filters
 * LutDataHelper loaded; a tap (or a swipe on the camera, switchFilter) picks one, which is shown
 * on the camera at once and reported to the select listener. Closing the panel reports to the
 * cancel listener.
 */
public class LutDialog extends RecordPanelFragment {

    public interface OnLutCancelListener {
        boolean onResult(boolean bRet);
    }

    public interface OnLutSelectListener {
        void onLutSelected(QhLut lut);
    }

    /** Static single instance, cleared in onDestroy so the next getInstance creates a new one. */
    protected static LutDialog instance;

    private OnLutCancelListener cancelListener;
    private OnLutSelectListener selectListener;
    private EffectChainView effectView;
    private final QhLut lut = new QhLut();
    private LutItemAdapter lutAdapter;
    private RecyclerView lutList;

    public static LutDialog getInstance() {
        if (instance == null) {
            instance = new LutDialog();
            instance.isNewInstance = true;
        } else {
            instance.isNewInstance = false;
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_lut_dialog;
    }

    /** The camera view the picked filter is shown on. */
    public void setEffectView(EffectChainView effectView) {
        this.effectView = effectView;
    }

    /** The page's current filter (highlighted when the panel opens). */
    public void setLut(QhLut current) {
        if (current != null) {
            lut.deepCopy(current);
        }
        if (lutAdapter != null) {
            lutAdapter.selectLut(-1, lut);
        }
    }

    public void setOnLutCancleListener(OnLutCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnLutSelectListener(OnLutSelectListener listener) {
        this.selectListener = listener;
    }

    /** RecordFragment3's name of setOnLutSelectListener. */
    public void setLutListener(OnLutSelectListener listener) {
        setOnLutSelectListener(listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        animEnabled = true;
        dismissOnTouchOutside = true;
        super.onViewCreated(view, savedInstanceState);
        LutDataHelper.getInstance().setRecordMode(true);
        LutDataHelper.getInstance().loadLuts();
        lutList = view.findViewById(R.id.rvLut);
        lutAdapter = new LutItemAdapter(lutList.getContext());
        lutAdapter.setSelectable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(lutList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        lutList.setLayoutManager(layoutManager);
        lutAdapter.setLayoutManager(layoutManager);
        lutList.setAdapter(lutAdapter);
        lutAdapter.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof LutViewHolder) {
                    selectFilter(((LutViewHolder) tag).position);
                }
            }
        });
        lutAdapter.selectLut(-1, lut);
        setOnDismissListener(dialog -> notifyCancel());
    }

    /** Next (up) or previous filter of the list, wrapping around. */
    public void switchFilter(boolean up) {
        List<LutItem> items = LutDataHelper.getInstance().getLutItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        int current = lutAdapter != null ? lutAdapter.getSelectedIndex() : 0;
        int next = up ? current + 1 : current - 1;
        next = (next % items.size() + items.size()) % items.size();
        selectFilter(next);
    }

    /** Shows filter index on the camera and reports it. */
    final void selectFilter(int index) {
        List<LutItem> items = LutDataHelper.getInstance().getLutItems();
        if (items == null || index < 0 || index >= items.size()) {
            return;
        }
        LutItem item = items.get(index);
        if (index == 0) {
            // The first item is the original picture: no filter.
            lut.clear();
        } else {
            lut.sLutPath = item.filename;
            lut.is_gray = item.gray;
            lut.dbLutIntensity = item.dbLutIntensity;
            lut.intensity = item.intensity;
            lut.isVip = item.isVip;
        }
        if (lutAdapter != null) {
            lutAdapter.setSelectedIndex(index);
            if (lutList != null) {
                lutList.smoothScrollToPosition(index);
            }
        }
        if (effectView != null) {
            effectView.setLut(lut.sLutPath, lut.is_gray, (float) lut.dbLutIntensity);
        }
        if (selectListener != null) {
            selectListener.onLutSelected(new QhLut(lut));
        }
    }

    private void notifyCancel() {
        if (cancelListener != null) {
            cancelListener.onResult(true);
        }
    }

    @Override
    public void dismissPanel() {
        boolean wasShowing = isShowing();
        super.dismissPanel();
        if (wasShowing) {
            notifyCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lutAdapter != null) {
            lutAdapter.release();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
