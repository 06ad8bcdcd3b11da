/*
 * Abstract fragment base that inflates the layout named by getLayoutId and sets a
 * TouchConsumeListener on the root view. Subclasses get their style type, style name, indexes,
 * title, padding and a touch flag through setters. bindTouchHelper passes a subtitle view, a list
 * of indexes and a callback on to the BatchSubtitleHelper that each instance creates for itself.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.SubtitleView;

import java.util.List;

public abstract class BaseSubtitleDialogFragment extends Fragment {
    protected SubtitleEditStyleEnum styleType;
    protected String title;
    protected String styleName;
    protected List<Integer> styleIndexes;
    protected int paddingPx;
    protected boolean touchEnabled = false;
    
    private BatchSubtitleHelper touchHelper = new BatchSubtitleHelper();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment machinery
        // adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The touch listener is installed before super.onViewCreated runs.
        view.setOnTouchListener(new TouchConsumeListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract int getLayoutId();
    
    public boolean isTouchEnabled() {
        return touchEnabled;
    }
    
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }
    
    public void setStyleIndexes(List<Integer> indexes) {
        styleIndexes = indexes;
    }
    
    public void setStyleType(SubtitleEditStyleEnum type) {
        styleType = type;
    }

    /**
     * A null or empty name is ignored, so the previous styleName is kept.
     */
    public void setStyleName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        styleName = name;
    }

    /**
     * A negative dp is ignored and keeps the old paddingPx; otherwise the value is converted to
     * pixels using the application context.
     */
    public void setPaddingDp(int dp) {
        if (dp < 0) {
            return;
        }
        paddingPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), dp);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Forwards the same three arguments to applyStyleToStickers; does nothing if touchHelper is
     * null.
     */
    public void bindTouchHelper(SubtitleView view, List<Integer> indexes, StickerCallback callback) {
        if (touchHelper != null) {
            touchHelper.applyStyleToStickers(view, indexes, callback);
        }
    }
}
